/*
 * A static terms-of-service page with a fixed title bar. Only the back area does anything, closing
 * the screen; resume and pause are reported to the analytics agent.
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
 * 服务条款页面，只有标题栏的返回按钮可点
 */
public class LawsActivity extends BaseActivity {
	private TextView center_tv;
	private LinearLayout left_title;
	private ImageView right_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laws);
		center_tv=(TextView)findViewById(R.id.title_text);
		left_title=(LinearLayout)findViewById(R.id.title_left_icon);
		right_title=(ImageView)findViewById(R.id.title_right_icon);
		center_tv.setText("服务条款");
		// No right-side action exists here, so the icon is removed from the layout.
		right_title.setVisibility(View.GONE);
		left_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so each analytics session is opened and closed.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
