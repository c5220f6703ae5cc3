/*
 * Serializable wrapper whose one field is a list of MessageEntity under obj, null until set.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;
import java.util.List;

public class MessageListEntity implements Serializable {

	private List<MessageEntity> obj;

	public List<MessageEntity> getObj() {
		return obj;
	}

	public void setObj(List<MessageEntity> obj) {
		this.obj = obj;
	}

	@Override
	public String toString() {
		return "MessageListEntity [obj=" + obj + "]";
	}
}
