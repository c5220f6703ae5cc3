/*
 * Keeps the running Application and its context in static fields for code that has no Context of
 * its own. It starts the sharing SDK with its app key once, when the process starts.
 */
package com.android.xnassistant;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

/**
 * Application类
 * 
 * 
 */
public class ApplicationXN extends Application{
	/**
	 * Set in onCreate. It is null until the Application has been created.
	 */
	public static ApplicationXN mApplication;// ApplicationXN实例
	public static Context applicationContext;
	public static boolean isCollect = false;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this.getApplicationContext();
		mApplication = this;
		
		// 初始化ShareSDK
		ShareSDK.initSDK(applicationContext, "YOUR_SHARESDK_APP_KEY");
	}
}
