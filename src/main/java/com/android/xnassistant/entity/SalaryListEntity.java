/*
 * Holds the list of pay-slip entries parsed from the response's obj field.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;
import java.util.List;

/* 工资条数据 */

public class SalaryListEntity implements Serializable {
	private List<SalaryEntity> obj;

	public List<SalaryEntity> getObj() {
		return obj;
	}
}
