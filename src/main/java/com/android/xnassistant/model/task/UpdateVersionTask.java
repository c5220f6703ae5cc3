/*
 * Version check request that posts source android and the installed versionCode, made a string by
 * appending an empty string, to updateVision.
 */
package com.android.xnassistant.model.task;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class UpdateVersionTask extends BaseRequestTask {// 检测版本更新

	public UpdateVersionTask(Context context, RequestCallBack<String> callBack) {
		super(context, callBack);
		try {
			super.params.addBodyParameter("source", "android");
			super.params.addBodyParameter(
					"version",
					context.getPackageManager().getPackageInfo(
							context.getPackageName(), 0).versionCode
							+ "");
			super.url = "https://www.api-host.example/calf/api/updateVision";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
