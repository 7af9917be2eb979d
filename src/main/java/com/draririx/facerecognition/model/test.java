/*
 * Holds an id number and a face info string as a plain pair, set and read through getters and
 * setters, with fields left at package access.
 */
package com.draririx.facerecognition.model;

public class test {
    String idNumber;
    String faceinfo;
    public String getFaceinfo() {
        return faceinfo;
    }
    public void setFaceinfo(String faceinfo) {
        this.faceinfo = faceinfo;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }
}
