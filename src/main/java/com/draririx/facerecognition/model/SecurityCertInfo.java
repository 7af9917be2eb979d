/*
 * Holds one record of ship and certificate data as package-private string fields, each with a
 * getter and setter that read or write it directly. Every field starts as "", so a getter returns
 * "" rather than null until a caller passes null to its setter. For each of eleven prefixes there
 * is one field ending in lb, one ending in rs and one ending in _level. toString lists most fields
 * in declaration order but leaves out the _level fields, ptcyzslb, account, readyforsend,
 * cert_file_path and synsource.
 */
package com.draririx.facerecognition.model;

import java.io.Serializable;

/**
 * Only String fields, so default Java serialization needs no extra handling; with no equals or
 * hashCode declared, two records holding equal values are still unequal under equals.
 */
public class SecurityCertInfo implements Serializable {
    /**
     * No access modifier, so code in the same package can set these fields directly and bypass the
     * setters.
     */
    String shipname = "";
    /**
     * Longitude and latitude are kept as text; a caller that converts them with Double.parseDouble
     * gets a NumberFormatException on the default "".
     */
    String longitude = "";
    String latitude = "";
    String registrationid = "";
    String cbsbh = "";
    String cbdjh = "";
    String cjg = "";
    String cjgdm = "";
    String cbzl = "";
    String cbzldm = "";
    String zdw = "";
    String zjzgl = "";
    String zkde = "";
    String shhq = "";
    /**
     * Starts the prefix groups: czzslb pairs with czsxrs and with czsx_level further down, and the
     * same three-way pattern repeats for df, ef, sf, jsy, ljz, dgl, egl, sgl, ljy and ptcy, with
     * ef and sf using sxlb instead of zslb.
     */
    String czzslb = "";
    String czsxrs = "";
    String dfzslb = "";
    String dfsxrs = "";
    String efsxlb = "";
    String efsxrs = "";
    String sfsxlb = "";
    String sfsxrs = "";
    String jsyzslb = "";
    String jsysxrs = "";
    String ljzzslb = "";
    String ljzsxrs = "";
    String dglzslb = "";
    String dglsxrs = "";
    String eglzslb = "";
    String eglsxrs = "";
    String sglzslb = "";
    String sglsxrs = "";
    String ljyzslb = "";
    String ljysxrs = "";
    String ptcyzslb = "";
    String ptcysxrs = "";
    String syfw = "";
    String tsyqsm = "";
    /**
     * Held as plain strings with no parsing or range check here, so callers comparing these two
     * values must agree on one text format.
     */
    String zsyxqkssj = "";
    String zsyxqjssj = "";
    String fzjg = "";
    String qfrq = "";
    /**
     * The empty body adds nothing: Java runs every field initializer as part of construction, so
     * all fields already hold "" when this constructor finishes.
     */
    public SecurityCertInfo(){
    }
    /**
     * Declared after the constructor but still set to "" on creation, because Java applies field
     * initializers in declaration order no matter where the constructor sits.
     */
    String czsx_level = "";
    String dfsx_level = "";
    String efsx_level = "";
    String sfsx_level = "";
    String jsysx_level = "";
    String ljzsx_level = "";
    String dglsx_level = "";
    String eglsx_level = "";
    String sglsx_level = "";
    String ljysx_level = "";
    String ptcysx_level = "";

    /**
     * Reads synsource, which is declared further down; a method may refer to a field declared
     * later in the class body.
     */
    public String getSynsource() {
        return synsource;
    }

    public void setSynsource(String synsource) {
        this.synsource = synsource;
    }

    /**
     * These four fields also start as "" but are left out of toString, so a printed record does
     * not show them.
     */
    String account = "";
    String readyforsend = "";
    String cert_file_path = "";
    String synsource = "";

    /**
     * Sits apart from the other prefix accessors; toString prints ptcysxrs but not this field.
     */
    public String getPtcyzslb() {
        return ptcyzslb;
    }

    public void setPtcyzslb(String ptcyzslb) {
        this.ptcyzslb = ptcyzslb;
    }

    public String getCert_file_path() {
        return cert_file_path;
    }

    public void setCert_file_path(String cert_file_path) {
        this.cert_file_path = cert_file_path;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getReadyforsend() {
        return readyforsend;
    }

    public void setReadyforsend(String readyforsend) {
        this.readyforsend = readyforsend;
    }

    /**
     * Each _level accessor stores and returns the given string unchanged, and no check ties a
     * level to its matching lb or rs field, so the three can be set independently.
     */
    public String getCzsx_level() {
        return czsx_level;
    }

    public void setCzsx_level(String czsx_level) {
        this.czsx_level = czsx_level;
    }

    public String getDfsx_level() {
        return dfsx_level;
    }

    public void setDfsx_level(String dfsx_level) {
        this.dfsx_level = dfsx_level;
    }

    public String getEfsx_level() {
        return efsx_level;
    }

    public void setEfsx_level(String efsx_level) {
        this.efsx_level = efsx_level;
    }

    public String getSfsx_level() {
        return sfsx_level;
    }

    public void setSfsx_level(String sfsx_level) {
        this.sfsx_level = sfsx_level;
    }

    public String getJsysx_level() {
        return jsysx_level;
    }

    public void setJsysx_level(String jsysx_level) {
        this.jsysx_level = jsysx_level;
    }

    public String getLjzsx_level() {
        return ljzsx_level;
    }

    public void setLjzsx_level(String ljzsx_level) {
        this.ljzsx_level = ljzsx_level;
    }

    public String getDglsx_level() {
        return dglsx_level;
    }

    public void setDglsx_level(String dglsx_level) {
        this.dglsx_level = dglsx_level;
    }

    public String getEglsx_level() {
        return eglsx_level;
    }

    public void setEglsx_level(String eglsx_level) {
        this.eglsx_level = eglsx_level;
    }

    public String getSglsx_level() {
        return sglsx_level;
    }

    public void setSglsx_level(String sglsx_level) {
        this.sglsx_level = sglsx_level;
    }

    public String getLjysx_level() {
        return ljysx_level;
    }

    public void setLjysx_level(String ljysx_level) {
        this.ljysx_level = ljysx_level;
    }

    public String getPtcysx_level() {
        return ptcysx_level;
    }

    public void setPtcysx_level(String ptcysx_level) {
        this.ptcysx_level = ptcysx_level;
    }

    public String getShipname() {
        return shipname;
    }

    /**
     * Setters accept null, which replaces the "" default; the matching getter then returns null
     * and toString prints the text null for that field.
     */
    public void setShipname(String shipname) {
        this.shipname = shipname;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRegistrationid() {
        return registrationid;
    }

    public void setRegistrationid(String registrationid) {
        this.registrationid = registrationid;
    }

    public String getCbsbh() {
        return cbsbh;
    }

    public void setCbsbh(String cbsbh) {
        this.cbsbh = cbsbh;
    }

    public String getCbdjh() {
        return cbdjh;
    }

    public void setCbdjh(String cbdjh) {
        this.cbdjh = cbdjh;
    }

    public String getCjg() {
        return cjg;
    }

    public void setCjg(String cjg) {
        this.cjg = cjg;
    }

    public String getCjgdm() {
        return cjgdm;
    }

    public void setCjgdm(String cjgdm) {
        this.cjgdm = cjgdm;
    }

    public String getCbzl() {
        return cbzl;
    }

    public void setCbzl(String cbzl) {
        this.cbzl = cbzl;
    }

    public String getCbzldm() {
        return cbzldm;
    }

    public void setCbzldm(String cbzldm) {
        this.cbzldm = cbzldm;
    }

    public String getZdw() {
        return zdw;
    }

    public void setZdw(String zdw) {
        this.zdw = zdw;
    }

    public String getZjzgl() {
        return zjzgl;
    }

    public void setZjzgl(String zjzgl) {
        this.zjzgl = zjzgl;
    }

    public String getZkde() {
        return zkde;
    }

    public void setZkde(String zkde) {
        this.zkde = zkde;
    }

    public String getShhq() {
        return shhq;
    }

    public void setShhq(String shhq) {
        this.shhq = shhq;
    }

    public String getCzzslb() {
        return czzslb;
    }

    public void setCzzslb(String czzslb) {
        this.czzslb = czzslb;
    }

    public String getCzsxrs() {
        return czsxrs;
    }

    public void setCzsxrs(String czsxrs) {
        this.czsxrs = czsxrs;
    }

    public String getDfzslb() {
        return dfzslb;
    }

    public void setDfzslb(String dfzslb) {
        this.dfzslb = dfzslb;
    }

    public String getDfsxrs() {
        return dfsxrs;
    }

    public void setDfsxrs(String dfsxrs) {
        this.dfsxrs = dfsxrs;
    }

    public String getEfsxlb() {
        return efsxlb;
    }

    public void setEfsxlb(String efsxlb) {
        this.efsxlb = efsxlb;
    }

    public String getEfsxrs() {
        return efsxrs;
    }

    public void setEfsxrs(String efsxrs) {
        this.efsxrs = efsxrs;
    }

    public String getSfsxlb() {
        return sfsxlb;
    }

    public void setSfsxlb(String sfsxlb) {
        this.sfsxlb = sfsxlb;
    }

    public String getSfsxrs() {
        return sfsxrs;
    }

    public void setSfsxrs(String sfsxrs) {
        this.sfsxrs = sfsxrs;
    }

    public String getJsyzslb() {
        return jsyzslb;
    }

    public void setJsyzslb(String jsyzslb) {
        this.jsyzslb = jsyzslb;
    }

    public String getJsysxrs() {
        return jsysxrs;
    }

    public void setJsysxrs(String jsysxrs) {
        this.jsysxrs = jsysxrs;
    }

    public String getLjzzslb() {
        return ljzzslb;
    }

    public void setLjzzslb(String ljzzslb) {
        this.ljzzslb = ljzzslb;
    }

    public String getLjzsxrs() {
        return ljzsxrs;
    }

    public void setLjzsxrs(String ljzsxrs) {
        this.ljzsxrs = ljzsxrs;
    }

    public String getDglzslb() {
        return dglzslb;
    }

    public void setDglzslb(String dglzslb) {
        this.dglzslb = dglzslb;
    }

    public String getDglsxrs() {
        return dglsxrs;
    }

    public void setDglsxrs(String dglsxrs) {
        this.dglsxrs = dglsxrs;
    }

    public String getEglzslb() {
        return eglzslb;
    }

    public void setEglzslb(String eglzslb) {
        this.eglzslb = eglzslb;
    }

    public String getEglsxrs() {
        return eglsxrs;
    }

    public void setEglsxrs(String eglsxrs) {
        this.eglsxrs = eglsxrs;
    }

    public String getSglzslb() {
        return sglzslb;
    }

    public void setSglzslb(String sglzslb) {
        this.sglzslb = sglzslb;
    }

    public String getSglsxrs() {
        return sglsxrs;
    }

    public void setSglsxrs(String sglsxrs) {
        this.sglsxrs = sglsxrs;
    }

    public String getLjyzslb() {
        return ljyzslb;
    }

    public void setLjyzslb(String ljyzslb) {
        this.ljyzslb = ljyzslb;
    }

    public String getLjysxrs() {
        return ljysxrs;
    }

    public void setLjysxrs(String ljysxrs) {
        this.ljysxrs = ljysxrs;
    }

    public String getPtcysxrs() {
        return ptcysxrs;
    }

    public void setPtcysxrs(String ptcysxrs) {
        this.ptcysxrs = ptcysxrs;
    }

    public String getSyfw() {
        return syfw;
    }

    public void setSyfw(String syfw) {
        this.syfw = syfw;
    }

    public String getTsyqsm() {
        return tsyqsm;
    }

    public void setTsyqsm(String tsyqsm) {
        this.tsyqsm = tsyqsm;
    }

    public String getZsyxqkssj() {
        return zsyxqkssj;
    }

    public void setZsyxqkssj(String zsyxqkssj) {
        this.zsyxqkssj = zsyxqkssj;
    }

    public String getZsyxqjssj() {
        return zsyxqjssj;
    }

    public void setZsyxqjssj(String zsyxqjssj) {
        this.zsyxqjssj = zsyxqjssj;
    }

    public String getFzjg() {
        return fzjg;
    }

    public void setFzjg(String fzjg) {
        this.fzjg = fzjg;
    }

    public String getQfrq() {
        return qfrq;
    }

    public void setQfrq(String qfrq) {
        this.qfrq = qfrq;
    }

    /**
     * Wraps each value in single quotes, so a field left at "" prints as cbsbh='' while one set to
     * null prints as cbsbh='null', which tells the default and a null apart.
     */
    @Override
    public String toString() {
        return "SecurityCertInfo{" +
                "shipname='" + shipname + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", registrationid='" + registrationid + '\'' +
                ", cbsbh='" + cbsbh + '\'' +
                ", cbdjh='" + cbdjh + '\'' +
                ", cjg='" + cjg + '\'' +
                ", cjgdm='" + cjgdm + '\'' +
                ", cbzl='" + cbzl + '\'' +
                ", cbzldm='" + cbzldm + '\'' +
                ", zdw='" + zdw + '\'' +
                ", zjzgl='" + zjzgl + '\'' +
                ", zkde='" + zkde + '\'' +
                ", shhq='" + shhq + '\'' +
                ", czzslb='" + czzslb + '\'' +
                ", czsxrs='" + czsxrs + '\'' +
                ", dfzslb='" + dfzslb + '\'' +
                ", dfsxrs='" + dfsxrs + '\'' +
                ", efsxlb='" + efsxlb + '\'' +
                ", efsxrs='" + efsxrs + '\'' +
                ", sfsxlb='" + sfsxlb + '\'' +
                ", sfsxrs='" + sfsxrs + '\'' +
                ", jsyzslb='" + jsyzslb + '\'' +
                ", jsysxrs='" + jsysxrs + '\'' +
                ", ljzzslb='" + ljzzslb + '\'' +
                ", ljzsxrs='" + ljzsxrs + '\'' +
                ", dglzslb='" + dglzslb + '\'' +
                ", dglsxrs='" + dglsxrs + '\'' +
                ", eglzslb='" + eglzslb + '\'' +
                ", eglsxrs='" + eglsxrs + '\'' +
                ", sglzslb='" + sglzslb + '\'' +
                ", sglsxrs='" + sglsxrs + '\'' +
                ", ljyzslb='" + ljyzslb + '\'' +
                ", ljysxrs='" + ljysxrs + '\'' +
                ", ptcysxrs='" + ptcysxrs + '\'' +
                ", syfw='" + syfw + '\'' +
                ", tsyqsm='" + tsyqsm + '\'' +
                ", zsyxqkssj='" + zsyxqkssj + '\'' +
                ", zsyxqjssj='" + zsyxqjssj + '\'' +
                ", fzjg='" + fzjg + '\'' +
                ", qfrq='" + qfrq + '\'' +
                '}';
    }
}
