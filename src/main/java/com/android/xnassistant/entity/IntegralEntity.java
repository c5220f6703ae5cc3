/*
 * Holds the point total returned in the response's obj field.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;

/* 积分总数 */

public class IntegralEntity implements Serializable {
	private int obj;

	public int getObj() {
		return obj;
	}
}
