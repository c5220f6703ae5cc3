package com.android.xnassistant.entity;

import java.io.Serializable;

/* 新版本信息 */

public class VersionEntity implements Serializable {
	private int verid;
	private String code;
	private String desc;
	private String app;
	private String version;
	private String description;
	private String downloadurl;
	/**
	 * An int flag read as a number, not as a string like most fields here.
	 */
	private int forceupgrade;
	private String indate;
	private String mod_date;

	public void setVerid(int verid) {
		this.verid = verid;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	/**
	 * There is no getter for this flag, so code outside this class cannot read it back.
	 */
	public void setForceupgrade(int forceupgrade) {
		this.forceupgrade = forceupgrade;
	}

	public void setIndate(String indate) {
		this.indate = indate;
	}

	public void setMod_date(String mod_date) {
		this.mod_date = mod_date;
	}
}
