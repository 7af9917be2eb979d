/*
 * A mutable holder for one face-feature request: the fields named in the block comment plus a
 * picture file path, each with a getter and setter and no validation.
 */
package com.draririx.facerecognition.model;

public class FaceFeatureRequest {
    /**
     Authorization
     请求的授权字段：安检系统的Token
     ShipName
     船名
     faceInfo
     人脸照片
     idcard
     身份证号
     name
     用户姓名
     account
     用户登陆时的账户名
     encoding
     图片编码方式
     */
    private String Authorization;
    private String shipname;
    private String faceinfo;
    private String account;
    private String idcard;
    private String name;
    private String encoding;
    /**
     * Not listed in the block comment; it sits alongside faceinfo, and the bean does not keep the
     * two in agreement.
     */
    private String facePicFilePath;

    public String getFacePicFilePath() {
        return facePicFilePath;
    }

    public void setFacePicFilePath(String facePicFilePath) {
        this.facePicFilePath = facePicFilePath;
    }

    public String getShipname() {
        return shipname;
    }

    public void setShipname(String shipname) {
        this.shipname = shipname;
    }

    public String getFaceinfo() {
        return faceinfo;
    }

    public void setFaceinfo(String faceinfo) {
        this.faceinfo = faceinfo;
    }

    public String getAuthorization() {
        return Authorization;
    }

    /**
     * The field name starts with a capital letter, so the assignment needs no this prefix; the
     * parameter differs from it only in case.
     */
    public void setAuthorization(String authorization) {
        Authorization = authorization;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    /**
     * faceinfo is stored as given and never decoded here, so matching it to this encoding value is
     * left to whoever reads the request.
     */
    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

}
