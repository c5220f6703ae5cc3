/*
 * One points record: a source type, the points and the time created, all read-only once parsed.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;

/* 积分记录数据 */

public class InterEntity implements Serializable {
	private int style; // 积分来源类型
	private int point;
	private String createtime;

	public int getStyle() {
		return style;
	}

	public int getPoint() {
		return point;
	}

	public String getCreatetime() {
		return createtime;
	}
}
