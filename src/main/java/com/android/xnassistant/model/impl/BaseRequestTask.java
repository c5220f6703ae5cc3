/*
 * Task that POSTs the subclass's url and params through xUtils, with the response going to the
 * stored callback.
 */
package com.android.xnassistant.model.impl;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 基础请求任务
 */
public class BaseRequestTask extends BaseTask {

	public BaseRequestTask(Context context, RequestCallBack<String> callback) {
		super(context, callback);
	}

	public BaseRequestTask(Context context, RequestCallBack<String> callback,
			RequestParams params) {
		super(context, callback, params);
	}

	@Override
	public void excute() {
		// Each call builds a new HttpUtils with a 5000 ms timeout; url must already be set, as
		// subclass constructors do.
		httpUtils = new HttpUtils(5000);
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callback);
	}

	/**
	 * Needs excute to have run first, since only excute assigns httpHandler.
	 */
	public void cancelTask() {
		httpUtils = null;
		httpHandler.cancel(httpHandler.isCancelled());
	}
}
