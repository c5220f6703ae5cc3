/*
 * Third-party login request: sends the caller's open_id and type unchanged as body parameters and
 * targets thirdParty, reading nothing from SPUtil.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class ThirdPartyTask extends BaseRequestTask {// 第三方登录

	public ThirdPartyTask(Context context, String open_id, String type,
			RequestCallBack<String> callBack) {
		super(context, callBack);
		super.params.addBodyParameter("open_id", open_id);
		super.params.addBodyParameter("type", type);
		super.url = "https://www.api-host.example/calf/api/thirdParty";
	}
}
