/*
 * Holds one person's name, face-photo, identity, certificate and special-ship-type certificate
 * data as plain string fields plus list fields, read and written by accessors that store and
 * return values with no checks. A field never set reads as null, except idnumber, mz, address and
 * sfzqfjg, which start as "", and checkstatus, whose getter turns null into "". The two list
 * setters each write one list into two fields, so after a set both fields refer to the same list
 * object. toString builds a one-line text form of most fields.
 */
package com.draririx.facerecognition.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable with no custom read or write methods, so default Java serialization
 * writes every field, including the four lists; the list contents must be serializable too or
 * writing fails.
 */
public class PeopleBean implements Serializable {
    private String name;
    private String facepicfile;
    private String idfacepicfile;
    /**
     * Starts as "" rather than null, as do mz, address and sfzqfjg, so getIdNumber on a fresh bean
     * returns "" and can be compared without a null check.
     */
    private String idnumber = "";
    private String mz = "";//民族
    private String address = "";//地址
    private String sfzqfjg = "";//身份证签发机关
    private String facepicsavename;//人脸照片名称
    private String idfacepicsavename;//证件照片名称

    /**
     * Package-private, like checkstatus and the certificate fields below, so code in this package,
     * such as SearchResponseBean, can read and write it without the accessors.
     */
    String postlevel;//职业等级
    String checkstatus;//校验状态
    private String shipname;
    /**
     * Maps null to "", so a fresh bean or one after setCheckstatus(null) yields "", while
     * setCheckstatus("abc") yields "abc".
     */
    public String getCheckstatus() {
        return checkstatus==null?"":checkstatus;
    }

    public void setCheckstatus(String checkstatus) {
        this.checkstatus = checkstatus;
    }

    public String getMz() {
        return mz;
    }

    public void setMz(String mz) {
        this.mz = mz;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSfzqfjg() {
        return sfzqfjg;
    }

    public void setSfzqfjg(String sfzqfjg) {
        this.sfzqfjg = sfzqfjg;
    }

    public String getFacepicsavename() {
        return facepicsavename;
    }

    public void setFacepicsavename(String facepicsavename) {
        this.facepicsavename = facepicsavename;
    }

    public String getIdfacepicsavename() {
        return idfacepicsavename;
    }

    public void setIdfacepicsavename(String idfacepicsavename) {
        this.idfacepicsavename = idfacepicsavename;
    }

    public String getPostlevel() {
        return postlevel;
    }

    public void setPostlevel(String postlevel) {
        this.postlevel = postlevel;
    }

    public String getShipname() {
        return shipname;
    }

    public void setShipname(String shipname) {
        this.shipname = shipname;
    }

    /**
     * Private, so it is reached only through getCrewId and setCrewId; SearchResponseBean's own
     * crewid is a different variable.
     */
    private String crewid;
    private String facepic;
    private String idfacepic;
    private String idcardvalidperiod;//身份证有效期
    private String faceinfo;


    /*证书信息*/
    String account;
    /**
     * These single-certificate fields sit beside certinfolist, and nothing in this class copies
     * between them, so setting certname neither adds to nor changes the list.
     */
    String certname;
    String certnumber;
    String certjobqualification;
    String certdeadline;
    String certapplicablerules;

    String certfacepic;
    String cerfacepicfile;
    String organization;

    /*特殊船型信息*/
    String certspecialshipfacepicfile;
    String specialshiptype;
    String certspecialshipname;
    String certspecialshipnumber;
    String certspecialshipdeadline;




    /*数据来源*/
    String datasource;

    /**
     * Starts as an empty ArrayList, so getCertInfoList returns an empty list, not null, on a fresh
     * bean; until setCertInfoList runs this and certInfoList are two separate empty lists.
     */
    private List<CerInfoBean> certinfolist = new ArrayList<>();//证书列表
    private List<CerInfoBean> certInfoList = new ArrayList<>();//与certinfolist同步设置
    private List<SpecialCerInfoBean> certspecialshipinfolist = new ArrayList<>();//特殊船型证书列表
    private List<SpecialCerInfoBean> certSpecialShipInfoList = new ArrayList<>();//与certspecialshipinfolist同步设置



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

    public String getCertdeadline() {
        return certdeadline;
    }

    public void setCertdeadline(String certdeadline) {
        this.certdeadline = certdeadline;
    }

    public String getCertapplicablerules() {
        return certapplicablerules;
    }

    public void setCertapplicablerules(String certapplicablerules) {
        this.certapplicablerules = certapplicablerules;
    }

    public String getCertfacepic() {
        return certfacepic;
    }

    public void setCertfacepic(String certfacepic) {
        this.certfacepic = certfacepic;
    }

    public String getCerfacepicfile() {
        return cerfacepicfile;
    }

    public void setCerfacepicfile(String cerfacepicfile) {
        this.cerfacepicfile = cerfacepicfile;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getCertspecialshipfacepicfile() {
        return certspecialshipfacepicfile;
    }

    public void setCertspecialshipfacepicfile(String certspecialshipfacepicfile) {
        this.certspecialshipfacepicfile = certspecialshipfacepicfile;
    }

    public String getSpecialshiptype() {
        return specialshiptype;
    }

    public void setSpecialshiptype(String specialshiptype) {
        this.specialshiptype = specialshiptype;
    }

    public String getCertspecialshipname() {
        return certspecialshipname;
    }

    public void setCertspecialshipname(String certspecialshipname) {
        this.certspecialshipname = certspecialshipname;
    }

    public String getCertspecialshipnumber() {
        return certspecialshipnumber;
    }

    public void setCertspecialshipnumber(String certspecialshipnumber) {
        this.certspecialshipnumber = certspecialshipnumber;
    }

    public String getCertspecialshipdeadline() {
        return certspecialshipdeadline;
    }

    public void setCertspecialshipdeadline(String certspecialshipdeadline) {
        this.certspecialshipdeadline = certspecialshipdeadline;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the result changes this bean's
     * list.
     */
    public List<SpecialCerInfoBean> getCertspecialshipinfolist() {
        return certspecialshipinfolist;
    }

    /**
     * Stores the same reference in both special-ship list fields, so a change made through one is
     * seen through the other; a null argument leaves both null and the getter then returns null.
     */
    public void setCertspecialshipinfolist(List<SpecialCerInfoBean> certspecialshipinfolist) {
        this.certspecialshipinfolist = certspecialshipinfolist;
        this.certSpecialShipInfoList = certspecialshipinfolist;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFaceinfo() {
        return faceinfo;
    }

    public void setFaceinfo(String faceinfo) {
        this.faceinfo = faceinfo;
    }



    /**
     * Reads the lowercase certinfolist field, while the accessor names use certInfoList; the
     * stored list itself is returned.
     */
    public List<CerInfoBean> getCertInfoList() {
        return certinfolist;
    }

    /**
     * Assigns the argument to both certinfolist and certInfoList so they stay one object; passing
     * null sets both to null, which callers of getCertInfoList must then handle.
     */
    public void setCertInfoList(List<CerInfoBean> certinfolist) {
        this.certinfolist = certinfolist;
        this.certInfoList = certinfolist;
    }

    /**
     * Under JavaBeans naming these accessors expose the property idcardvalidPeriod, not the field
     * name idcardvalidperiod; idIdNumber, facePicFile and crewId below differ from their fields
     * the same way.
     */
    public String getIdcardvalidPeriod() {
        return idcardvalidperiod;
    }

    public void setIdcardvalidPeriod(String idcardvalidperiod) {
        this.idcardvalidperiod = idcardvalidperiod;
    }

    public String getIdFacePic() {
        return idfacepic;
    }

    public void setIdFacePic(String idfacepic) {
        this.idfacepic = idfacepic;
    }

    public String getFacePic() {
        return facepic;
    }

    public void setFacePic(String facepic) {
        this.facepic = facepic;
    }



    public String getIdNumber() {
        return idnumber;
    }

    public void setIdNumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getFacePicFile() {
        return facepicfile;
    }

    public void setFacePicFile(String facepicfile) {
        this.facepicfile = facepicfile;
    }

    public String getIdFacePicFile() {
        return idfacepicfile;
    }

    public void setIdFacePicFile(String idfacepicfile) {
        this.idfacepicfile = idfacepicfile;
    }

    public String getCrewId() {
        return crewid;
    }

    public void setCrewId(String crewid) {
        this.crewid = crewid;
    }

    public String getDatasource() {
        return datasource;
    }

    public void setDatasource(String datasource) {
        this.datasource = datasource;
    }

    /**
     * Joins fields with +, so a null field prints as the text null and each list prints through
     * its own toString; once a list setter has run, the paired list fields print the same content
     * twice. mz, address, sfzqfjg, checkstatus, datasource and the two save-name fields do not
     * appear in the output.
     */
    @Override
    public String toString() {
        return "PeopleBean{" +
                "shipname='" + shipname + '\'' +
                ", crewid='" + crewid + '\'' +
                ", name='" + name + '\'' +
                ", facepicfile='" + facepicfile + '\'' +
                ", idfacepicfile='" + idfacepicfile + '\'' +
                ", idnumber='" + idnumber + '\'' +
                ", faceinfo='" + faceinfo + '\'' +
                ", facepic='" + facepic + '\'' +
                ", idfacepic='" + idfacepic + '\'' +
                ", idcardvalidperiod='" + idcardvalidperiod + '\'' +
                ", account='" + account + '\'' +
                ", certname='" + certname + '\'' +
                ", certnumber='" + certnumber + '\'' +
                ", certjobqualification='" + certjobqualification + '\'' +
                ", certdeadline='" + certdeadline + '\'' +
                ", certapplicablerules='" + certapplicablerules + '\'' +
                ", postleve='" + postlevel + '\'' +
                ", certfacepic='" + certfacepic + '\'' +
                ", cerfacepicfile='" + cerfacepicfile + '\'' +
                ", organization='" + organization + '\'' +
                ", certspecialshipfacepicfile='" + certspecialshipfacepicfile + '\'' +
                ", specialshiptype='" + specialshiptype + '\'' +
                ", certspecialshipname='" + certspecialshipname + '\'' +
                ", certspecialshipnumber='" + certspecialshipnumber + '\'' +
                ", certspecialshipdeadline='" + certspecialshipdeadline + '\'' +
                ", certinfolist=" + certinfolist +
                ", certInfoList=" + certInfoList +
                ", certspecialshipinfolist=" + certspecialshipinfolist +
                ", certSpecialShipInfoList=" + certSpecialShipInfoList +
                '}';
    }
}
