/*
 * Extends Alias with two text fields, a task id and a read time, each stored exactly as its setter
 * receives it.
 */
package com.draririx.facerecognition.model;

public class JpushReadBean extends Alias {
    private String taskid;

    private String readtime;

    public String getReadtime() {
        return readtime;
    }

    public void setReadtime(String readtime) {
        this.readtime = readtime;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }
}
