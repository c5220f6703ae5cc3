/*
 * One message-centre item. msgtype runs from 1 to 5 and status is 0 for unread and 1 for read,
 * both as strings. The interview fields site, intetime, principal and phone belong to type 3.
 * status is the only field with a setter, so a read state can be changed locally without
 * refetching.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;

/* 消息中心数据 */

public class MessageEntity implements Serializable {
	private String messageid;
	private String memberid;
	private String msgtype; // 消息类型：1系统 2通知 3面试 4发工资 5广播
	private String title;
	private String content;
	private String createtime;
	private String status; // 0未读 1已读
	private String company;
	private String position;
	private String site; // 面试地点
	private String intetime; // 面试时间
	private String principal;
	private String phone;

	public String getMessageid() {
		return messageid;
	}

	public String getMemberid() {
		return memberid;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCompany() {
		return company;
	}

	public String getPosition() {
		return position;
	}

	public String getSite() {
		return site;
	}

	public String getIntetime() {
		return intetime;
	}

	public String getPrincipal() {
		return principal;
	}

	public String getPhone() {
		return phone;
	}
}
