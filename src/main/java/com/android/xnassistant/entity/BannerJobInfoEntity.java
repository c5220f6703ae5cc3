/*
 * Serializable holder for a job-detail response: msg and code strings plus one nested JobInfoBase
 * with the position's fields. JobInfoBase is a static nested class, so it can be built and
 * serialized without an outer instance. Every value is kept as a string behind plain getters and
 * setters that do no checks.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;

/* 职位详情数据 */

public class BannerJobInfoEntity implements Serializable {

	/**
	 * Kept as received; nothing here reads or interprets msg or code.
	 */
	private String msg;

	private String code;

	/**
	 * Null until setPosition is called, and getPosition returns it as it is.
	 */
	private JobInfoBase position;

	public JobInfoBase getPosition() {
		return position;
	}

	public void setPosition(JobInfoBase position) {
		this.position = position;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Static, so instances hold no reference to the outer entity; both types are Serializable, so
	 * a whole response can be written out together.
	 */
	public static class JobInfoBase implements Serializable {

		private String tags; // 热门、标签
		private String recruitnumbers; // 招聘数
		/**
		 * Phone and workplace are stored as given, with no format check.
		 */
		private String phone;
		/**
		 * Pay bounds stay text, so any comparison or arithmetic must parse them first; no order
		 * between min and max is enforced here.
		 */
		private String salarymin;
		private String publishtime; // 发布日期
		private String principal; // 跟进人
		private String workingtime; // 工作时间
		private String description; // 职位描述
		private String logoimg; // 公司logo
		private String name; // 职位名
		private String salarymax;
		private String workplace;
		private String intro; // 简介

		/**
		 * Prints every field, phone and description included, on one line.
		 */
		@Override
		public String toString() {
			return "JobInfoBase [tags=" + tags + ", recruitnumbers="
					+ recruitnumbers + ", phone=" + phone + ", salarymin="
					+ salarymin + ", publishtime=" + publishtime
					+ ", principal=" + principal + ", workingtime="
					+ workingtime + ", description=" + description
					+ ", logoimg=" + logoimg + ", name=" + name
					+ ", salarymax=" + salarymax + ", workplace=" + workplace
					+ ", intro=" + intro + "]";
		}

		public String getTags() {
			return tags;
		}

		public void setTags(String tags) {
			this.tags = tags;
		}

		public String getRecruitnumbers() {
			return recruitnumbers;
		}

		public void setRecruitnumbers(String recruitnumbers) {
			this.recruitnumbers = recruitnumbers;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getSalarymin() {
			return salarymin;
		}

		public void setSalarymin(String salarymin) {
			this.salarymin = salarymin;
		}

		public String getPublishtime() {
			return publishtime;
		}

		public void setPublishtime(String publishtime) {
			this.publishtime = publishtime;
		}

		public String getPrincipal() {
			return principal;
		}

		public void setPrincipal(String principal) {
			this.principal = principal;
		}

		public String getWorkingtime() {
			return workingtime;
		}

		public void setWorkingtime(String workingtime) {
			this.workingtime = workingtime;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getLogoimg() {
			return logoimg;
		}

		public void setLogoimg(String logoimg) {
			this.logoimg = logoimg;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSalarymax() {
			return salarymax;
		}

		public void setSalarymax(String salarymax) {
			this.salarymax = salarymax;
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
	}
}
