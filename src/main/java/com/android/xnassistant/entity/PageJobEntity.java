/*
 * Serializable record for one row of a job list, holding summary fields as strings with plain
 * getters and setters that do no checks.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;

/* 职位列表项数据 */

public class PageJobEntity implements Serializable {
	private String logoimg; // logo地址
	private String positionid; // 职位ID
	private String sortid; // 类别
	private String name; // 职位名
	/**
	 * Pay bounds are text; parse them before comparing or formatting them as numbers.
	 */
	private String salarymin; // 薪水最小
	private String salarymax; // 薪水最大
	/**
	 * The headcount is text, not a number.
	 */
	private String recruitnumbers; // 招聘人数
	/**
	 * Set and read like the other fields, but toString below leaves this one out.
	 */
	private String accounttype; // 账户类型

	public String getLogoimg() {
		return logoimg;
	}

	public void setLogoimg(String logoimg) {
		this.logoimg = logoimg;
	}

	public String getPositionid() {
		return positionid;
	}

	public void setPositionid(String positionid) {
		this.positionid = positionid;
	}

	public String getSortid() {
		return sortid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSalarymin() {
		return salarymin;
	}

	public void setSalarymin(String salarymin) {
		this.salarymin = salarymin;
	}

	public String getSalarymax() {
		return salarymax;
	}

	public void setSalarymax(String salarymax) {
		this.salarymax = salarymax;
	}

	public String getRecruitnumbers() {
		return recruitnumbers;
	}

	public void setRecruitnumbers(String recruitnumbers) {
		this.recruitnumbers = recruitnumbers;
	}

	public String getAccounttype() {
		return accounttype;
	}

	public void setAccounttype(String accounttype) {
		this.accounttype = accounttype;
	}

	@Override
	public String toString() {
		return "PageJobEntity [logoimg=" + logoimg + ", positionid="
				+ positionid + ", sortid=" + sortid + ", name=" + name
				+ ", salarymin=" + salarymin + ", salarymax=" + salarymax
				+ ", recruitnumbers=" + recruitnumbers + "]";
	}

}
