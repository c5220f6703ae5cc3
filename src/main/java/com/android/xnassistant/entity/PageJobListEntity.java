/*
 * Serializable wrapper for a list of PageJobEntity; its toString prints no list contents.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;
import java.util.List;

/* 职位列表数据 */

public class PageJobListEntity implements Serializable {
	private List<PageJobEntity> obj;

	public List<PageJobEntity> getObj() {
		return obj;
	}

	public void setObj(List<PageJobEntity> obj) {
		this.obj = obj;
	}

	@Override
	public String toString() {
		return "PageJobListEntity []";
	}
}
