/*
 * Plain mutable holder. key, englishName, value and texttype start null, and nothing here checks
 * that texttype is one of the listed kinds.
 */
package com.draririx.facerecognition.model;

/**
 * 证书信息的一行：key 为中文名，englishName 为字段名，texttype 为输入类型（text、number、level、date），
 * necessary 为是否必填。证书上传成功后也作为 EventBus 事件发送。
 */
public class BaseCertItemBean {
    private String key;
    private String englishName;
    private String value;
    private String texttype;
    private boolean necessary = false;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTexttype() {
        return texttype;
    }

    public void setTexttype(String texttype) {
        this.texttype = texttype;
    }

    /**
     * The boolean accessor is named getNecessary rather than isNecessary. necessary starts false,
     * so a row is optional unless setNecessary(true) is called.
     */
    public boolean getNecessary() {
        return necessary;
    }

    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
    }
}
