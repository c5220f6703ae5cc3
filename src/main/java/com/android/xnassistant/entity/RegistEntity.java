/*
 * Holds the verification code string from the obj field; RegistCodeAsy passes it to its listener.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;

/* 图片验证码 */

public class RegistEntity implements Serializable {
	private String obj;

	public String getObj() {
		return obj;
	}
}
