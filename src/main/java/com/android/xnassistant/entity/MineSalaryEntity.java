/*
 * A serializable holder whose single string obj field has no accessor in this type.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;

/* 某月的一项工资 */

public class MineSalaryEntity implements Serializable {
	private String obj;
}
