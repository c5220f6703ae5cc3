/*
 * Shows a web page in an embedded WebView. The title bar takes its text from the "title" extra and
 * the page loads from the "url" extra; the back area closes the screen and analytics follow resume
 * and pause.
 */
package com.android.xnassistant.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.xnassistant.R;
import com.android.xnassistant.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 网页：标题取自"title"，地址取自"url"
 */
public class Banner_Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner);
		((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("title"));
		((ImageView) findViewById(R.id.title_right_icon)).setVisibility(View.GONE);
		findViewById(R.id.title_left_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		// JavaScript is enabled so pages that build their content with scripts still render.
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
