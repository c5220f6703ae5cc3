/*
 * Shows the app name and the installed version name under a fixed title bar, closes on the back
 * area, and reports each resume and pause to the analytics agent.
 */
package com.android.xnassistant.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends BaseActivity {
	private TextView center_tv;
	private LinearLayout left_title;
	private ImageView right_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		center_tv=(TextView)findViewById(R.id.title_text);
		left_title=(LinearLayout)findViewById(R.id.title_left_icon);
		right_title=(ImageView)findViewById(R.id.title_right_icon);
		center_tv.setText("关于");
		// The right title icon has no action on this screen, so it is removed from the layout
		// rather than just hidden.
		right_title.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_about)).setText(R.string.app_name);
		// The version comes from the package manager for this app's own package; if that lookup
		// fails, the version view keeps its layout text and only a stack trace is printed.
		try {
			((TextView) findViewById(R.id.version_co)).setText("版本 "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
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
		// Must stay paired with the onPause call so the analytics agent can close each session it
		// opens.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
