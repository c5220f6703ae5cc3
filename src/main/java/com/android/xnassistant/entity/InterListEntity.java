/*
 * Serializable wrapper whose one field is a list of InterEntity under obj, null until set.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;
import java.util.List;

public class InterListEntity implements Serializable {
	private List<InterEntity> obj;

	public List<InterEntity> getObj() {
		return obj;
	}

	public void setObj(List<InterEntity> obj) {
		this.obj = obj;
	}

	@Override
	public String toString() {
		return "InterListEntity [obj=" + obj + "]";
	}
}
