/*
 * Serializable wrapper whose one field is a list of BannerEntity under obj, null until set.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;
import java.util.List;

public class BannerListEntity implements Serializable {
	private List<BannerEntity> obj;

	public List<BannerEntity> getObj() {
		return obj;
	}

	public void setObj(List<BannerEntity> obj) {
		this.obj = obj;
	}

	@Override
	public String toString() {
		return "BannerListEntity [obj=" + obj + "]";
	}
}
