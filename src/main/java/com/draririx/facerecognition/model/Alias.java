/*
 * Mutable holder with plain getters and setters. Each field stays null until its setter is called,
 * and the class does no checking of the values.
 */
package com.draririx.facerecognition.model;

/**
 * 推送别名绑定（registrationIdBind）等请求的船舶和账号
 */
public class Alias {
    private String registrationid;
    private String shipname;
    private String account;

    public String getRegistrationid() {
        return registrationid;
    }

    public void setRegistrationid(String registrationid) {
        this.registrationid = registrationid;
    }

    public String getShipname() {
        return shipname;
    }

    public void setShipname(String shipname) {
        this.shipname = shipname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
