/*
 * Serializable flat record for one job's details: IDs, title, pay range, headcount, contact,
 * timing, places and description text, all stored as strings. Each field has a plain getter and
 * setter with no checks, and toString joins them into one line for logging.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;

/* 职位详情数据 */

public class JobDetailsEntity implements Serializable {
	/**
	 * Tags are one string; any splitting into separate tags is left to the caller.
	 */
	private String tags;
	/**
	 * Headcount is text, so numeric use needs parsing first.
	 */
	private String recruitnumbers;
	/**
	 * The phone number is stored exactly as set, without format checks.
	 */
	private String phone;
	/**
	 * Working time is free text; nothing here parses it.
	 */
	private String workingtime;
	/**
	 * Stored as text, so comparing needs parsing first: as strings, "9000" sorts after "10000".
	 */
	private String salarymax; // 薪水最大
	private String workplace; // 公司地址（详细）
	private String intro;
	/**
	 * The IDs are kept as strings, so the exact text, leading zeros included, survives.
	 */
	private String positionid; // 职位ID
	private String salarymin; // 薪水最小
	private String principal;
	private String publishtime; // 职位发布时间
	private String address; // 公司地址（省市）
	private String logoimg; // 公司Logo
	private String description; // 职位描述
	private String name;
	private String sortid;

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWorkingtime() {
		return workingtime;
	}

	public void setWorkingtime(String workingtime) {
		this.workingtime = workingtime;
	}

	public String getWorkplace() {
		return workplace;
	}

	public void setWorkplace(String workplace) {
		this.workplace = workplace;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getPositionid() {
		return positionid;
	}

	public void setPositionid(String positionid) {
		this.positionid = positionid;
	}

	public String getPrincipal() {
		return principal;
	}

	public String getRecruitnumbers() {
		return recruitnumbers;
	}

	public void setRecruitnumbers(String recruitnumbers) {
		this.recruitnumbers = recruitnumbers;
	}

	public String getSalarymax() {
		return salarymax;
	}

	public void setSalarymax(String salarymax) {
		this.salarymax = salarymax;
	}

	public String getSalarymin() {
		return salarymin;
	}

	public void setSalarymin(String salarymin) {
		this.salarymin = salarymin;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getPublishtime() {
		return publishtime;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLogoimg() {
		return logoimg;
	}

	public void setLogoimg(String logoimg) {
		this.logoimg = logoimg;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortid() {
		return sortid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	/**
	 * One-line dump of the fields; a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "JobDetailsEntity [tags=" + tags + ", recruitnumbers="
				+ recruitnumbers + ", phone=" + phone + ", workingtime="
				+ workingtime + ", salarymax=" + salarymax + ", workplace="
				+ workplace + ", intro=" + intro + ", positionid="
				+ positionid + ", category=" + ", salarymin=" + salarymin
				+ ", principal=" + principal + ", publishtime=" + publishtime
				+ ", address=" + address + ", logoimg=" + logoimg
				+ ", description=" + description + ", name=" + name
				+ ", sortid=" + sortid + "]";
	}
}
