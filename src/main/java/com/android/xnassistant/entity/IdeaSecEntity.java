/*
 * One feedback item with its reply. readstate 0 means the reply is unread and 1 means read, as
 * given by its field comment; comment and dealtime hold the reply text and time.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;

/* 意见反馈数据 */

public class IdeaSecEntity implements Serializable {
	private String suggestionid;
	private String content;
	private String createtime;
	private String comment; // 回复
	private String dealtime; // 回复时间
	private int readstate; // 0回复未读 1已读

	public String getSuggestionid() {
		return suggestionid;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getComment() {
		return comment;
	}

	public String getDealtime() {
		return dealtime;
	}

	public int getReadstate() {
		return readstate;
	}
}
