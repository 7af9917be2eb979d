/*
 * A serializable summary of one qualification kind: its names, a level, counts kept as text, and
 * lists of people, certificate numbers and id numbers. Java serialization also writes each
 * PeopleBean in peopleInfoList, so those elements must be serializable for writing a non-empty
 * list to succeed.
 */
package com.draririx.facerecognition.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JobsBean implements Serializable {
    private String kind;
    private String ChineseKind;

    /**
     * Both counts are strings, so arithmetic needs parsing by the caller, and the bean never
     * relates one count to the other.
     */
    private String nubmer;//该适任类别下需要检查的船员人数

    private String checkedNumber;//该适任类别下已检查的船员人数

    /**
     * level, levelName and levelList are separate fields; setting one does not update the others.
     */
    private String levelName;

    private String level;
    /**
     * Three lists start empty, while idcardNumberList has no initializer and stays null until set.
     */
    private List<String> levelList = new ArrayList<>();
    private List<PeopleBean> peopleInfoList = new ArrayList<>();
    private List<String> cerNumberList = new ArrayList<>();
    private List<String> idcardNumberList;//该适任类别下需要检查的船员的证件号

    public List<String> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<String> levelList) {
        this.levelList = levelList;
    }

    public List<PeopleBean> getPeopleInfoList() {
        return peopleInfoList;
    }

    public void setPeopleInfoList(List<PeopleBean> peopleInfoList) {
        this.peopleInfoList = peopleInfoList;
    }

    public List<String> getCerNumberList() {
        return cerNumberList;
    }

    public void setCerNumberList(List<String> cerNumberList) {
        this.cerNumberList = cerNumberList;
    }

    public List<String> getIdcardNumberList() {
        return idcardNumberList;
    }

    public void setIdcardNumberList(List<String> idcardNumberList) {
        this.idcardNumberList = idcardNumberList;
    }

    public String getCheckedNumber() {
        return checkedNumber;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setCheckedNumber(String checkedNumber) {
        this.checkedNumber = checkedNumber;
    }

    public String getNubmer() {
        return nubmer;
    }

    public void setNubmer(String nubmer) {
        this.nubmer = nubmer;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getChineseKind() {
        return ChineseKind;
    }

    /**
     * The field starts with a capital letter, so it is assigned without a this prefix.
     */
    public void setChineseKind(String chineseKind) {
        ChineseKind = chineseKind;
    }
}
