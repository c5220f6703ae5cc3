/*
 * Reports whether the device has an active network that is also available.
 */
package com.android.xnassistant.util;

import android.content.Context;
import android.net.ConnectivityManager;

//联网判断
public class IsConnect {

	/**
	 * 检测网络连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isConnect(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the method returns false; otherwise the availability of that
		// network decides the result.
		if (connManager.getActiveNetworkInfo() != null)
			return connManager.getActiveNetworkInfo().isAvailable();// 获取网络连接对象
		return false;
	}
}
