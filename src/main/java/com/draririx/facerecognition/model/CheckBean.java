/*
 * A mutable request bean for one check task: a task id, account, ship name, position and several
 * identity lists, followed by eleven parallel role groups that share a prefix, each made of one
 * level string, one level list and one plain list. Every list field except crewidlist starts as an
 * empty ArrayList, so its getter returns a usable list until a setter replaces it. Getters hand
 * out the live list and setters keep the given reference, so the bean and its caller share one
 * list object. Three properties have two accessor pairs that write the same field.
 */
package com.draririx.facerecognition.model;

import java.util.ArrayList;
import java.util.List;

public class CheckBean {
    /**
     * Starts empty rather than null, so callers may add ids straight away; passing null to its
     * setter removes that guarantee.
     */
    private List<String> idnumberlist = new ArrayList<>();


    /**
     * Both strings are stored as given and read back only through their own accessors; nothing in
     * the bean derives them from other fields.
     */
    private String cbzldm;
    private String distanceoutreason;

    /**
     * Another list that starts empty; it is independent of idnumberlist and crewidlist, so an id
     * added to one does not appear in the others.
     */
    private List<String> tscbyycyidlist = new ArrayList<>();

    /**
     * One level list per role group, in the same order as the level strings and plain lists below;
     * the bean does not link the three fields of a group, so any agreement between them is up to
     * the caller.
     */
    private List<String> czsx_level_list = new ArrayList<>();
    private List<String> dfsx_level_list = new ArrayList<>();
    private List<String> efsx_level_list = new ArrayList<>();
    private List<String> sfsx_level_list = new ArrayList<>();
    private List<String> jsysx_level_list = new ArrayList<>();
    private List<String> ljzsx_level_list = new ArrayList<>();
    private List<String> dglsx_level_list = new ArrayList<>();
    private List<String> eglsx_level_list = new ArrayList<>();
    private List<String> sglsx_level_list = new ArrayList<>();
    private List<String> ljysx_level_list = new ArrayList<>();
    private List<String> ptcysx_level_list = new ArrayList<>();


    private String account;
    /**
     * taskid is reachable as both Taskid and TaskID, and shipname as both Shipname and ShipName;
     * either setter overwrites the same field, so the last call wins.
     */
    private String taskid;
    private String shipname;
    /**
     * Longitude and latitude are strings, not numbers; no range or parse check happens, so any
     * text, numeric or not, is stored as is.
     */
    private String longitude;
    private String latitude;
    /**
     * Unlike the other lists this one has no initializer and is null until setCrewidlist or
     * setCrewIdList runs, so readers need a null check before iterating.
     */
    private List<String> crewidlist;//船员身份证信息

    /**
     * Single-value level per role group; these eleven strings share their prefixes with the
     * matching level lists above and plain lists below, and all start null.
     */
    private String czsx_level;//船长
    private String dfsx_level;//大副
    private String efsx_level;//二副
    private String sfsx_level;//三副
    private String jsysx_level;
    private String ljzsx_level; //轮机长
    private String dglsx_level; //大管轮
    private String eglsx_level; //二管轮
    private String sglsx_level; //三管轮
    private String ljysx_level; //轮机员
    private String ptcysx_level; //普通船员


    /**
     * Eleven plain lists, one per role group, each starting empty and, like the other lists,
     * returned and stored by reference.
     */
    private List<String> cz_list = new ArrayList<>();
    private List<String> df_list = new ArrayList<>();
    private List<String> ef_list = new ArrayList<>();
    private List<String> sf_list = new ArrayList<>();
    private List<String> jsy_list = new ArrayList<>();
    private List<String> ljz_list = new ArrayList<>();
    private List<String> dgl_list = new ArrayList<>();
    private List<String> egl_list = new ArrayList<>();
    private List<String> sgl_list = new ArrayList<>();
    private List<String> ljy_list = new ArrayList<>();
    private List<String> ptcy_list = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so adding to the result changes this bean's content.
     */
    public List<String> getIdnumberlist() {
        return idnumberlist;
    }

    /**
     * Keeps the caller's list object, so later changes the caller makes to it show up here, and
     * null replaces the empty default.
     */
    public void setIdnumberlist(List<String> idnumberlist) {
        this.idnumberlist = idnumberlist;
    }

    public String getCbzldm() {
        return cbzldm;
    }

    public void setCbzldm(String cbzldm) {
        this.cbzldm = cbzldm;
    }

    public String getDistanceoutreason() {
        return distanceoutreason;
    }

    public void setDistanceoutreason(String distanceoutreason) {
        this.distanceoutreason = distanceoutreason;
    }

    public List<String> getTscbyycyidlist() {
        return tscbyycyidlist;
    }

    public void setTscbyycyidlist(List<String> tscbyycyidlist) {
        this.tscbyycyidlist = tscbyycyidlist;
    }

    /**
     * Each group accessor from here on follows the same pattern: the getter returns the stored
     * list object and the setter swaps in the given one without copying.
     */
    public List<String> getCzsx_level_list() {
        return czsx_level_list;
    }

    public void setCzsx_level_list(List<String> czsx_level_list) {
        this.czsx_level_list = czsx_level_list;
    }

    public List<String> getDfsx_level_list() {
        return dfsx_level_list;
    }

    public void setDfsx_level_list(List<String> dfsx_level_list) {
        this.dfsx_level_list = dfsx_level_list;
    }

    public List<String> getEfsx_level_list() {
        return efsx_level_list;
    }

    public void setEfsx_level_list(List<String> efsx_level_list) {
        this.efsx_level_list = efsx_level_list;
    }

    public List<String> getSfsx_level_list() {
        return sfsx_level_list;
    }

    public void setSfsx_level_list(List<String> sfsx_level_list) {
        this.sfsx_level_list = sfsx_level_list;
    }

    public List<String> getJsysx_level_list() {
        return jsysx_level_list;
    }

    public void setJsysx_level_list(List<String> jsysx_level_list) {
        this.jsysx_level_list = jsysx_level_list;
    }

    public List<String> getLjzsx_level_list() {
        return ljzsx_level_list;
    }

    public void setLjzsx_level_list(List<String> ljzsx_level_list) {
        this.ljzsx_level_list = ljzsx_level_list;
    }

    public List<String> getDglsx_level_list() {
        return dglsx_level_list;
    }

    public void setDglsx_level_list(List<String> dglsx_level_list) {
        this.dglsx_level_list = dglsx_level_list;
    }

    public List<String> getEglsx_level_list() {
        return eglsx_level_list;
    }

    public void setEglsx_level_list(List<String> eglsx_level_list) {
        this.eglsx_level_list = eglsx_level_list;
    }

    public List<String> getSglsx_level_list() {
        return sglsx_level_list;
    }

    public void setSglsx_level_list(List<String> sglsx_level_list) {
        this.sglsx_level_list = sglsx_level_list;
    }

    public List<String> getLjysx_level_list() {
        return ljysx_level_list;
    }

    public void setLjysx_level_list(List<String> ljysx_level_list) {
        this.ljysx_level_list = ljysx_level_list;
    }

    public List<String> getPtcysx_level_list() {
        return ptcysx_level_list;
    }

    public void setPtcysx_level_list(List<String> ptcysx_level_list) {
        this.ptcysx_level_list = ptcysx_level_list;
    }

    /**
     * Reads the same field as getTaskID below.
     */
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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * May return null when no crew list was set, since crewidlist has no default.
     */
    public List<String> getCrewidlist() {
        return crewidlist;
    }

    public void setCrewidlist(List<String> crewidlist) {
        this.crewidlist = crewidlist;
    }

    /**
     * Alias over the same taskid field: setTaskid("A") followed by getTaskID() returns "A".
     */
    public String getTaskID() {
        return taskid;
    }

    public void setTaskID(String taskID) {
        this.taskid = taskID;
    }

    /**
     * Alias of getShipname and setShipname; both pairs read and write shipname.
     */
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

    /**
     * Alias of getCrewidlist, returning the same possibly null reference.
     */
    public List<String> getCrewIdList() {
        return crewidlist;
    }

    public void setCrewIdList(List<String> crewIdList) {
        this.crewidlist = crewIdList;
    }

    /**
     * Level strings are plain text with no allowed-value check, so any string may be stored for
     * any role.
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

    /**
     * First of the eleven plain-list accessors; each mirrors the level-list accessors above in
     * storing references without copies.
     */
    public List<String> getCz_list() {
        return cz_list;
    }

    public void setCz_list(List<String> cz_list) {
        this.cz_list = cz_list;
    }

    public List<String> getDf_list() {
        return df_list;
    }

    public void setDf_list(List<String> df_list) {
        this.df_list = df_list;
    }

    public List<String> getEf_list() {
        return ef_list;
    }

    public void setEf_list(List<String> ef_list) {
        this.ef_list = ef_list;
    }

    public List<String> getSf_list() {
        return sf_list;
    }

    public void setSf_list(List<String> sf_list) {
        this.sf_list = sf_list;
    }

    public List<String> getJsy_list() {
        return jsy_list;
    }

    public void setJsy_list(List<String> jsy_list) {
        this.jsy_list = jsy_list;
    }

    public List<String> getLjz_list() {
        return ljz_list;
    }

    public void setLjz_list(List<String> ljz_list) {
        this.ljz_list = ljz_list;
    }

    public List<String> getDgl_list() {
        return dgl_list;
    }

    public void setDgl_list(List<String> dgl_list) {
        this.dgl_list = dgl_list;
    }

    public List<String> getEgl_list() {
        return egl_list;
    }

    public void setEgl_list(List<String> egl_list) {
        this.egl_list = egl_list;
    }

    public List<String> getSgl_list() {
        return sgl_list;
    }

    public void setSgl_list(List<String> sgl_list) {
        this.sgl_list = sgl_list;
    }

    public List<String> getLjy_list() {
        return ljy_list;
    }

    public void setLjy_list(List<String> ljy_list) {
        this.ljy_list = ljy_list;
    }

    public List<String> getPtcy_list() {
        return ptcy_list;
    }

    /**
     * As with the other setters, passing null here leaves getPtcy_list returning null.
     */
    public void setPtcy_list(List<String> ptcy_list) {
        this.ptcy_list = ptcy_list;
    }
}
