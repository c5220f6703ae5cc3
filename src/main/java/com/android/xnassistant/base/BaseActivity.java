/*
 * Base activity that logs the class name, hides the title bar, injects annotated views and events
 * with xUtils ViewUtils, and keeps itself in instance.
 */
package com.android.xnassistant.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.lidroid.xutils.ViewUtils;

public class BaseActivity extends Activity {

	public Context instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("..............当前activity类名：" + getClass().getName());
		// requestWindowFeature has to run before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		// 注入view和事件
		ViewUtils.inject(this);
		instance = this;
	}
	
	public void addCurrentLayout(){
		
	}
	

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

}
