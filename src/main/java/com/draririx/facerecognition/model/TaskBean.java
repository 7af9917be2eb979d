/*
 * Carries one task's summary: account, id, send and complete times, status, ship name, the
 * logged-in user's position, a query-mode flag and a verification result, all set and read through
 * accessors. Unlike the certificate bean, it is not Serializable.
 */
package com.draririx.facerecognition.model;

public class TaskBean{


    String account;
    String taskid;
    String sendtime;
    String completetime;
    String taskstatus;
    String shipname;
    String longitude;//登陆用户的经度
    String latitude;//登陆用户的纬度

    /**
     * Starts at 0 when no setter is called, and the class itself attaches no meaning to any value.
     */
    int mytasktype = 0;//用于区分我的任务查询的任务状态
    String verificationresult;//验证结果

    public String getVerificationresult() {
        return verificationresult;
    }

    public void setVerificationresult(String verificationresult) {
        this.verificationresult = verificationresult;
    }

    public int getMytasktype() {
        return mytasktype;
    }

    public void setMytasktype(int mytasktype) {
        this.mytasktype = mytasktype;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
    /**
     * Accessor names differ from field names. Under JavaBeans naming this pair exposes the
     * property taskID, and the send time is exposed as startTime, so a tool that maps by accessors
     * and one that maps by fields see different keys.
     */
    public String getTaskID() {
        return taskid;
    }

    public void setTaskID(String taskID) {
        this.taskid = taskID;
    }
    public String getStartTime() {
        return sendtime;
    }

    public void setStartTime(String time) {
        this.sendtime = time;
    }

    public String getCompleteTime() {
        return completetime;
    }

    public void setCompleteTime(String time) {
        this.completetime= time;
    }
    public String getTaskStatus() {
        return taskstatus;
    }

    public void setTaskStatus(String status) {
        this.taskstatus = status;
    }
    public String getShipName() {
        return shipname;
    }

    public void setShipName(String shipName) {
        this.shipname = shipName;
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

}
