/*
 * Static helpers shared by the screens: toasts, a session-expired dialog that sends the user to
 * LoginActivity for a result, network checks, and dp and screen-size lookups. isNetworkAvailable
 * and dip2px hand off to IsConnect and DensityUtil, while getAPNType reads ConnectivityManager
 * itself. No state is kept between calls.
 */
package com.android.xnassistant.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.xnassistant.activity.LoginActivity;

public class ActivityUtil {

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 会话失效时提示重新登录，确定后以请求码1打开登录页，登录页据loginTag把结果返回给来源页面
	 */
	public static void showInfoDialog(final Activity activity, final String loginTag) {
		// The dialog can't be cancelled, so the back key can't close it; the positive button is
		// the only way out and always opens the login screen.
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("登录已失效，请重新登录")
				.setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(activity, LoginActivity.class);
						intent.putExtra(LoginActivity.LOGIN_KEY, loginTag);
						// Android delivers the login result to this activity's onActivityResult
						// with request code 1.
						activity.startActivityForResult(intent, 1);
					}
				}).show();
	}

	public static boolean isNetworkAvailable(Context context) {
		return IsConnect.isConnect(context);
	}

	/**
	 * 当前网络类型：-1无网络，1 WIFI，2 移动网络
	 */
	public static int getAPNType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active; both that and an unconnected
		// network map to -1.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Any connected type other than TYPE_WIFI reports 2, not only mobile data.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static int dip2px(Context context, float dpValue) {
		return DensityUtil.dip2px(context, dpValue);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
