/*
 * Asks for the unread count: posts the memberid and sessioncode taken from SPUtil to
 * getunreadcount, with only the callback coming from the caller.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class UnReadTask extends BaseRequestTask {// 未读

	public UnReadTask(Context context, RequestCallBack<String> callBack) {
		super(context, callBack);
		super.params.addBodyParameter("memberid", new SPUtil(context).getUserId());
		super.params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
		super.url = "https://www.api-host.example/calf/api/getunreadcount.check";
	}
}
