/*
 * Serializable wrapper whose one field is a list of IdeaSecEntity under obj, null until set.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;
import java.util.List;

public class IdeaSecListEntity implements Serializable {
	private List<IdeaSecEntity> obj;

	public List<IdeaSecEntity> getObj() {
		return obj;
	}

	public void setObj(List<IdeaSecEntity> obj) {
		this.obj = obj;
	}

	@Override
	public String toString() {
		return "IdeaSecListEntity [obj=" + obj + "]";
	}
}
