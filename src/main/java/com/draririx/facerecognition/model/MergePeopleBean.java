/*
 * Extends PeopleBean with six text fields whose names carry a merge prefix, each with a plain
 * getter and setter. It is marked serializable; if PeopleBean itself is not, Java skips
 * PeopleBean's fields when writing and needs an accessible no-arg PeopleBean constructor when
 * reading.
 */
package com.draririx.facerecognition.model;

import java.io.Serializable;

public class MergePeopleBean extends PeopleBean implements Serializable {
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly, bypassing the setters.
     */
    String mergeCertapplicablerules;
    String mergeCerfacepicfile;
    String mergeOrganization;
    /**
     * The special-ship picture and deadline are separate fields, each updated only by its own
     * setter.
     */
    String mergeCertspecialshipfacepicfile;
    String mergeCertspecialshipdeadline;
    /**
     * Deadline kept as text; no date parsing happens here.
     */
    String mergeCertdeadline;

    public String getMergeCertdeadline() {
        return mergeCertdeadline;
    }

    public void setMergeCertdeadline(String mergeCertdeadline) {
        this.mergeCertdeadline = mergeCertdeadline;
    }

    public String getMergeCertapplicablerules() {
        return mergeCertapplicablerules;
    }

    public void setMergeCertapplicablerules(String mergeCertapplicablerules) {
        this.mergeCertapplicablerules = mergeCertapplicablerules;
    }

    public String getMergeCerfacepicfile() {
        return mergeCerfacepicfile;
    }

    public void setMergeCerfacepicfile(String mergeCerfacepicfile) {
        this.mergeCerfacepicfile = mergeCerfacepicfile;
    }

    public String getMergeOrganization() {
        return mergeOrganization;
    }

    public void setMergeOrganization(String mergeOrganization) {
        this.mergeOrganization = mergeOrganization;
    }

    public String getMergeCertspecialshipfacepicfile() {
        return mergeCertspecialshipfacepicfile;
    }

    public void setMergeCertspecialshipfacepicfile(String mergeCertspecialshipfacepicfile) {
        this.mergeCertspecialshipfacepicfile = mergeCertspecialshipfacepicfile;
    }

    public String getMergeCertspecialshipdeadline() {
        return mergeCertspecialshipdeadline;
    }

    public void setMergeCertspecialshipdeadline(String mergeCertspecialshipdeadline) {
        this.mergeCertspecialshipdeadline = mergeCertspecialshipdeadline;
    }
}
