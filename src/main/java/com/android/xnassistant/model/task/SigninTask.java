/*
 * Sign-in request that needs no input from the caller beyond the callback: it posts the memberid
 * and sessioncode held in SPUtil and targets the signin endpoint.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class SigninTask extends BaseRequestTask {// 签到

	public SigninTask(Context context, RequestCallBack<String> callBack) {
		super(context, callBack);
		super.params.addBodyParameter("memberid", new SPUtil(context)
				.getUserId());
		super.params.addBodyParameter("sessioncode", new SPUtil(context)
				.getSessionCode());
		super.url = "https://www.api-host.example/calf/api/signin.check";
	}

}
