/*
 * Holds one person's certificate record as eight plain strings, filled through setters and read
 * back through getters, with toString giving a one-line dump of every field. It implements
 * Serializable so the record can be written out as a whole. No field is checked, parsed or
 * defaulted, so each reads null until it is set.
 */
package com.draririx.facerecognition.model;

import java.io.Serializable;

public class SpecialCerInfoBean implements Serializable {
	/**
	 * Fields have package access, not private, so other classes in this package can read or write
	 * them directly without going through the setters.
	 */
	String idnumber;
	String account;	
	String certspecialshipfacepicfile;	
	
	String specialshiptype;//设备类型代码
	
	String certspecialshipname;	//证书名称
	String certspecialshipnumber;	//证书编号
	/**
	 * The deadline and start time are kept as raw strings and nothing here parses them, so
	 * comparing or ordering dates is left to callers.
	 */
	String certspecialshipdeadline;	//有效期限
	String certspecialshipstarttime;	//签发日期
	
	
	
	public String getCertspecialshipstarttime() {
		return certspecialshipstarttime;
	}

	public void setCertspecialshipstarttime(String certspecialshipstarttime) {
		this.certspecialshipstarttime = certspecialshipstarttime;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCertspecialshipfacepicfile() {
		return certspecialshipfacepicfile;
	}

	public void setCertspecialshipfacepicfile(String certspecialshipfacepicfile) {
		this.certspecialshipfacepicfile = certspecialshipfacepicfile;
	}

	public String getSpecialshiptype() {
		return specialshiptype;
	}

	public void setSpecialshiptype(String specialshiptype) {
		this.specialshiptype = specialshiptype;
	}

	public String getCertspecialshipname() {
		return certspecialshipname;
	}

	public void setCertspecialshipname(String certspecialshipname) {
		this.certspecialshipname = certspecialshipname;
	}

	public String getCertspecialshipnumber() {
		return certspecialshipnumber;
	}

	public void setCertspecialshipnumber(String certspecialshipnumber) {
		this.certspecialshipnumber = certspecialshipnumber;
	}

	public String getCertspecialshipdeadline() {
		return certspecialshipdeadline;
	}

	public void setCertspecialshipdeadline(String certspecialshipdeadline) {
		this.certspecialshipdeadline = certspecialshipdeadline;
	}

	@Override
	public String toString() {
		// Each value is wrapped in single quotes, in declaration order. An unset field prints as
		// 'null', which looks the same as a field holding the text null.
		return "SpecialCerInfoBean{" +
				"idnumber='" + idnumber + '\'' +
				", account='" + account + '\'' +
				", certspecialshipfacepicfile='" + certspecialshipfacepicfile + '\'' +
				", specialshiptype='" + specialshiptype + '\'' +
				", certspecialshipname='" + certspecialshipname + '\'' +
				", certspecialshipnumber='" + certspecialshipnumber + '\'' +
				", certspecialshipdeadline='" + certspecialshipdeadline + '\'' +
				", certspecialshipstarttime='" + certspecialshipstarttime + '\'' +
				'}';
	}
}
