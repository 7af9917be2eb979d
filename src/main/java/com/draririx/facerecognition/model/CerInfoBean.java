/*
 * A serializable holder for one certificate record: thirteen text fields, each with a plain getter
 * and setter, plus a toString that prints them all. Nothing is parsed, validated or copied, so
 * dates, numbers and picture references stay exactly as the caller set them, and every field is
 * null until its setter runs. No serialVersionUID is declared, so Java computes one from the class
 * shape, and adding, removing or retyping a field changes the id of the serialized form.
 */
package com.draririx.facerecognition.model;

import java.io.Serializable;

//证书信息
public class CerInfoBean implements Serializable {

    /**
     * The start time is kept as text with no format enforced here, so whatever string the caller
     * supplies is what toString and serialization carry.
     */
    private String certstarttime;

    private String organization;

    private String cerfacepicfile;//证件人脸图片

    private String idnumber;        //   身份证号

    private String account;

    private String certname;           //   证书名称
    private String certnumber;         //   证书编号
    private String certjobqualification;     //   职务等级 二副、船长等
    /**
     * Kept as text like the start time, so any comparison with certstarttime needs parsing by the
     * caller.
     */
    private String certdeadline;      //   证书有效期截止时间
    private String certapplicablerules; //   证书适用规则
    private String postleve;           //   从事岗位
    /**
     * Separate from cerfacepicfile, and the two are never kept in step, so setting one leaves the
     * other unchanged.
     */
    private String certfacepic;        //   证书人脸图像
    private String shipname;

    public String getCerfacepicfile() {
        return cerfacepicfile;
    }

    public void setCerfacepicfile(String cerfacepicfile) {
        this.cerfacepicfile = cerfacepicfile;
    }

    public String getCertdeadline() {
        return certdeadline;
    }

    public void setCertdeadline(String certdeadline) {
        this.certdeadline = certdeadline;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCertname() {
        return certname;
    }

    public void setCertname(String certname) {
        this.certname = certname;
    }

    public String getCertnumber() {
        return certnumber;
    }

    public void setCertnumber(String certnumber) {
        this.certnumber = certnumber;
    }

    public String getCertjobqualification() {
        return certjobqualification;
    }

    public void setCertjobqualification(String certjobqualification) {
        this.certjobqualification = certjobqualification;
    }

    public String getCertapplicablerules() {
        return certapplicablerules;
    }

    public void setCertapplicablerules(String certapplicablerules) {
        this.certapplicablerules = certapplicablerules;
    }

    public String getPostleve() {
        return postleve;
    }

    public void setPostleve(String postleve) {
        this.postleve = postleve;
    }

    public String getCertfacepic() {
        return certfacepic;
    }

    public void setCertfacepic(String certfacepic) {
        this.certfacepic = certfacepic;
    }

    public String getShipname() {
        return shipname;
    }

    public void setShipname(String shipname) {
        this.shipname = shipname;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getCertstarttime() {
        return certstarttime;
    }

    public void setCertstarttime(String certstarttime) {
        this.certstarttime = certstarttime;
    }

    /**
     * Prints all thirteen fields in an order different from their declaration, idnumber first and
     * organization last, with each value in single quotes; a null field appears as the word null,
     * so an unset account prints account='null'.
     */
    @Override
    public String toString() {
        return "CerInfoBean{" +
                "idnumber='" + idnumber + '\'' +
                ", account='" + account + '\'' +
                ", certname='" + certname + '\'' +
                ", certnumber='" + certnumber + '\'' +
                ", certjobqualification='" + certjobqualification + '\'' +
                ", certdeadline='" + certdeadline + '\'' +
                ", certstarttime='" + certstarttime + '\'' +
                ", certapplicablerules='" + certapplicablerules + '\'' +
                ", postleve='" + postleve + '\'' +
                ", certfacepic='" + certfacepic + '\'' +
                ", shipname='" + shipname + '\'' +
                ", cerfacepicfile='" + cerfacepicfile + '\'' +
                ", organization='" + organization + '\'' +
                '}';
    }
}
