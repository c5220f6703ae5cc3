/*
 * Year-and-month picker dialog. Both constructors run init, which loads date_choose_dialog and
 * sets both pickers to the current year and month. A click on queding writes the choice into the
 * TextView given to setTextView, so setTextView must be called first for any text to appear. Every
 * click closes the dialog.
 */
package com.android.xnassistant.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.xnassistant.R;

import java.util.Calendar;

/**
 * 选择年月，初始为当前年月；确定后把所选年月写入setTextView给出的TextView
 */
public class DateChooseDialog extends Dialog implements View.OnClickListener {

	private NumberPicker yearPicker, monthPicker;
	private TextView textView;

	public DateChooseDialog(Context context) {
		super(context);
		init();
	}

	public DateChooseDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	private void init() {
		setContentView(R.layout.date_choose_dialog);
		Calendar now = Calendar.getInstance();
		yearPicker = (NumberPicker) findViewById(R.id.year);
		// For a current year Y the range is Y-10 to Y, eleven values, starting on Y.
		yearPicker.setMinValue(now.get(Calendar.YEAR) - 10);
		yearPicker.setMaxValue(now.get(Calendar.YEAR));
		yearPicker.setValue(now.get(Calendar.YEAR));
		monthPicker = (NumberPicker) findViewById(R.id.month);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		// Calendar.MONTH counts from 0, so adding 1 fits it to the picker's range of 1 to 12.
		monthPicker.setValue(now.get(Calendar.MONTH) + 1);
		findViewById(R.id.queding).setOnClickListener(this);
		findViewById(R.id.quxiao).setOnClickListener(this);
	}

	public String getYears() {
		return String.valueOf(yearPicker.getValue());
	}

	/** 两位的月份，如"03" */
	public String getMonth() {
		return String.format("%02d", monthPicker.getValue());
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.queding && textView != null) {
			// The text is the year, then 年, then the two-digit month from getMonth, then 月.
			textView.setText(getYears() + "年" + getMonth() + "月");
		}
		// Any other clicked view, quxiao included, only closes the dialog.
		dismiss();
	}
}
