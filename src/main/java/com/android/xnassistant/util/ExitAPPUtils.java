/*
 * Lazily created singleton that keeps activities as weak references, so holding them in the list
 * does not stop a finished activity from being garbage collected.
 */
package com.android.xnassistant.util;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class ExitAPPUtils extends Application {
	// 集合
	private List activityList;
	// 单例
	private static ExitAPPUtils instance;
	// 构造
	private ExitAPPUtils() {
		activityList = new LinkedList();
	}
	// 单例模式中获取唯一的ExitAPPUtils实例
	public static ExitAPPUtils getInstance() {
		if (null == instance) {
			instance = new ExitAPPUtils();
		}
		return instance;
	}
	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		// An entry's get() may later return null once the activity is collected, so any reader
		// must check it before use.
		activityList.add(new WeakReference<Activity>(activity));
	}

}
