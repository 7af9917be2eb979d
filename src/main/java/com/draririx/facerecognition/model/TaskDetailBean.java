/*
 * Carries the full detail of one task as private string fields: who owns it, its status and
 * verification result, position and distance, timing and send readiness, ship data, and a count
 * plus a level for each of eleven crew categories. Nothing is computed here. Every accessor just
 * stores or returns its field, so each value is null until set. Numeric-looking values such as
 * counts, coordinates and distance stay strings, so callers must parse them and handle empty or
 * non-numeric text themselves.
 */
package com.draririx.facerecognition.model;

public class TaskDetailBean {

    /**
     * Unlike TaskBean, these fields are private, so values reach other classes only through the
     * accessors below.
     */
    private String account;
    private String taskstatus;
    private String verificationresult;
    private String longitude;
    private String latitude;

    /**
     * The task id and send time use the accessors getTaskid and getSendtime, giving the properties
     * taskid and sendtime. TaskBean exposes the same data as taskID and startTime, so copying
     * between the two by property name will not match these.
     */
    private String taskid;
    private String shipname;
    /**
     * The eleven fields ending in rs pair one to one with the eleven _level fields below by shared
     * prefix, for example czsxrs with czsx_level. Keep both lists in step when adding or removing
     * a category.
     */
    private String czsxrs;
    private String dfsxrs;
    private String efsxrs;
    private String sfsxrs;
    private String jsysxrs;
    private String ljzsxrs;
    private String dglsxrs;
    private String eglsxrs;
    private String sglsxrs;
    private String ljysxrs;//轮机员上岗人数
    private String ptcysxrs;//普通船员上岗人数
    private String registrationid;
    private String sendtime;
    private String completetime;
    /**
     * Held as a string, so whatever flag values callers use are not limited to true or false here.
     */
    private String readyforsend;
    /**
     * Distance is held as text, with no unit or format fixed here.
     */
    private String distance;
    /**
     * Under JavaBeans naming the underscore is kept, so the accessor getCzsx_level yields the
     * property czsx_level rather than a camel-case name.
     */
    private String czsx_level;
    private String dfsx_level;
    private String efsx_level;
    private String sfsx_level;
    private String jsysx_level;
    private String ljzsx_level;
    private String dglsx_level;
    private String eglsx_level;
    private String sglsx_level;
    private String ljysx_level;
    private String ptcysx_level;
    /**
     * The upload reason, task source, ship type and ship type code are not tied to one another
     * here. Setting cbzl does not set cbzldm.
     */
    private String needuploadreason;//允许上传的原因
    private String createsource;//任务来源
    private String cbzl;//船型
    private String cbzldm;//船型码
    private String tscbpxzsnum;

    public String getCreatesource() {
        return createsource;
    }

    public void setCreatesource(String createsource) {
        this.createsource = createsource;
    }

    public String getNeeduploadreason() {
        return needuploadreason;
    }

    public void setNeeduploadreason(String needuploadreason) {
        this.needuploadreason = needuploadreason;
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

    public String getTscbpxzsnum() {
        return tscbpxzsnum;
    }

    public void setTscbpxzsnum(String tscbpxzsnum) {
        this.tscbpxzsnum = tscbpxzsnum;
    }

    /**
     * The setter for completetime sits here while its getter sits further down. Both act on the
     * one completetime field.
     */
    public void setCompletetime(String completetime) {
        this.completetime = completetime;
    }

    public String getReadyforsend() {
        return readyforsend;
    }

    public void setReadyforsend(String readyforsend) {
        this.readyforsend = readyforsend;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTaskstatus() {
        return taskstatus;
    }

    public void setTaskstatus(String taskstatus) {
        this.taskstatus = taskstatus;
    }

    public String getVerificationresult() {
        return verificationresult;
    }

    public void setVerificationresult(String verificationresult) {
        this.verificationresult = verificationresult;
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

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getShipname() {
        return shipname;
    }

    public void setShipname(String shipname) {
        this.shipname = shipname;
    }

    /**
     * Like every count field, this returns the stored string unchanged. A caller that totals
     * counts must convert each one and decide how to treat null or empty entries.
     */
    public String getCzsxrs() {
        return czsxrs;
    }

    public void setCzsxrs(String czsxrs) {
        this.czsxrs = czsxrs;
    }

    public String getDfsxrs() {
        return dfsxrs;
    }

    public void setDfsxrs(String dfsxrs) {
        this.dfsxrs = dfsxrs;
    }

    public String getEfsxrs() {
        return efsxrs;
    }

    public void setEfsxrs(String efsxrs) {
        this.efsxrs = efsxrs;
    }

    public String getSfsxrs() {
        return sfsxrs;
    }

    public void setSfsxrs(String sfsxrs) {
        this.sfsxrs = sfsxrs;
    }

    public String getJsysxrs() {
        return jsysxrs;
    }

    public void setJsysxrs(String jsysxrs) {
        this.jsysxrs = jsysxrs;
    }

    public String getLjzsxrs() {
        return ljzsxrs;
    }

    public void setLjzsxrs(String ljzsxrs) {
        this.ljzsxrs = ljzsxrs;
    }

    public String getDglsxrs() {
        return dglsxrs;
    }

    public void setDglsxrs(String dglsxrs) {
        this.dglsxrs = dglsxrs;
    }

    public String getEglsxrs() {
        return eglsxrs;
    }

    public void setEglsxrs(String eglsxrs) {
        this.eglsxrs = eglsxrs;
    }

    public String getSglsxrs() {
        return sglsxrs;
    }

    public void setSglsxrs(String sglsxrs) {
        this.sglsxrs = sglsxrs;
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

    public String getRegistrationid() {
        return registrationid;
    }

    public void setRegistrationid(String registrationid) {
        this.registrationid = registrationid;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    /**
     * Returns the value last given to setCompletetime, or null if none was set.
     */
    public String getCompletetime() {
        return completetime;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Level getters return the text as stored. The bean does not check that a level agrees with
     * its matching count field.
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
}
