/*
 * Extends PeopleBean with a flat set of private string fields for one search result plus its own
 * certificate list, each read and written by plain accessors. These fields are separate from the
 * inherited ones: getCrewid and setCrewid use this class's crewid while the inherited getCrewId
 * and setCrewId use PeopleBean's, and getShipName here is distinct from the inherited getShipname.
 */
package com.draririx.facerecognition.model;

import java.io.Serializable;
import java.util.List;

public class SearchResponseBean extends PeopleBean implements Serializable {
    /**
     * Separate from PeopleBean's private crewid: after setCrewid("7") on a fresh object,
     * getCrewId() still returns null.
     */
    private String crewid;
    private String crew_name;
    private String crew_idcard_num;
    private String certInfo_name;
    private String certInfo_num;
    private String certInfo_post;
    private String certInfo_end_time;
    private String certInfo_rule;
    private String shipName;
    /**
     * Starts as null, unlike PeopleBean's lists, and is independent of the inherited certinfolist,
     * so getCertInfoList does not see entries set here.
     */
    private List<CerInfoBean> cerInfoBeanList;

    public List<CerInfoBean> getCerInfoBeanList() {
        return cerInfoBeanList;
    }

    public void setCerInfoBeanList(List<CerInfoBean> cerInfoBeanList) {
        this.cerInfoBeanList = cerInfoBeanList;
    }

    public String getCrewid() {
        return crewid;
    }

    public void setCrewid(String crewid) {
        this.crewid = crewid;
    }

    public String getCrew_name() {
        return crew_name;
    }

    public void setCrew_name(String crew_name) {
        this.crew_name = crew_name;
    }

    public String getCrew_idcard_num() {
        return crew_idcard_num;
    }

    public void setCrew_idcard_num(String crew_idcard_num) {
        this.crew_idcard_num = crew_idcard_num;
    }

    public String getCertInfo_name() {
        return certInfo_name;
    }

    public void setCertInfo_name(String certInfo_name) {
        this.certInfo_name = certInfo_name;
    }

    public String getCertInfo_num() {
        return certInfo_num;
    }

    public void setCertInfo_num(String certInfo_num) {
        this.certInfo_num = certInfo_num;
    }

    public String getCertInfo_post() {
        return certInfo_post;
    }

    public void setCertInfo_post(String certInfo_post) {
        this.certInfo_post = certInfo_post;
    }

    public String getCertInfo_end_time() {
        return certInfo_end_time;
    }

    public void setCertInfo_end_time(String certInfo_end_time) {
        this.certInfo_end_time = certInfo_end_time;
    }

    public String getCertInfo_rule() {
        return certInfo_rule;
    }

    public void setCertInfo_rule(String certInfo_rule) {
        this.certInfo_rule = certInfo_rule;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }
}
