/*
 * Static user-guide screen: it sets the title, closes on the back icon and hides the right title
 * icon.
 */
package com.android.xnassistant.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 用户指南
 */
public class ProblemActivity extends BaseActivity {

	private TextView title_center;
	private LinearLayout left_icon;
	private ImageView right_icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_problem);

		title_center = (TextView) findViewById(R.id.title_text);
		title_center.setText("用户指南");
		left_icon = (LinearLayout) findViewById(R.id.title_left_icon);
		left_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		right_icon = (ImageView) findViewById(R.id.title_right_icon);
		// GONE, unlike INVISIBLE, also frees the icon's space in the title bar.
		right_icon.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The start and end of each visit are reported to the analytics agent from onResume and
		// onPause.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
