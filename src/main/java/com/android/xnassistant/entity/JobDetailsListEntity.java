/*
 * Serializable wrapper whose one field is a list of JobDetailsEntity under obj; toString prints
 * that list through each item's toString.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;
import java.util.List;

/* 职位列表数据 */

public class JobDetailsListEntity implements Serializable {
	private List<JobDetailsEntity> obj;

	public List<JobDetailsEntity> getObj() {
		return obj;
	}

	public void setObj(List<JobDetailsEntity> obj) {
		this.obj = obj;
	}

	@Override
	public String toString() {
		return "JobDetailsListEntity [obj=" + obj + "]";
	}
}
