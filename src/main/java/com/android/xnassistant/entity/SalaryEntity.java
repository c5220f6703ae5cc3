/*
 * Serializable holder for one salary cell: its date, a column title, an ID-card number and the
 * cell's value, all strings, with plain getters and setters.
 */
package com.android.xnassistant.entity;

import java.io.Serializable;

public class SalaryEntity implements Serializable {
	private String wagedate; // 工资产生的日期
	private String celltitle; // 工资列列表头
	private String idcard; // 身份证号
	private String cellvalue; // 子列表具体值

	public void setWagedate(String wagedate) {
		this.wagedate = wagedate;
	}

	public String getWagedate() {
		return wagedate;
	}

	public void setCelltitle(String celltitle) {
		this.celltitle = celltitle;
	}

	public String getCelltitle() {
		return celltitle;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setCellvalue(String cellvalue) {
		this.cellvalue = cellvalue;
	}

	public String getCellvalue() {
		return cellvalue;
	}

	/**
	 * Includes the ID-card number in plain text, so logging this output exposes that number.
	 */
	@Override
	public String toString() {
		return "SalaryEntity [wagedate=" + wagedate + ", celltitle="
				+ celltitle + ", idcard=" + idcard + ", cellvalue=" + cellvalue
				+ "]";
	}
}
