/*
 * Common response shape whose result and desc fields are read through getters by its subclasses'
 * users.
 */
package com.android.xnassistant.business.entity;

/**
 * 接口返回：result为"0"时成功，desc为说明
 */
public class BaseResponse {

	private String result;
	private String desc;

	public String getResult() {
		return result;
	}

	public String getDesc() {
		return desc;
	}
}
