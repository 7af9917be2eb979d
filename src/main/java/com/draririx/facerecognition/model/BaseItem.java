/*
 * Mutable id and value pair with plain getters and setters; both fields start null until set.
 */
package com.draririx.facerecognition.model;

/**
 * 下拉框选项：id 为代码，value 为显示的文字
 */
public class BaseItem {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
