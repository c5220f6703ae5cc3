/*
 * Holds what one request needs, namely context, callback, body params and url, plus the handle and
 * client a subclass creates in excute. Subclass constructors set url and add params before excute
 * is called.
 */
package com.android.xnassistant.model.impl;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class BaseTask {

	protected Context context;

	/**
	 * 回调
	 */
	protected RequestCallBack<String> callback;

	/**
	 * 请求参数
	 */
	protected RequestParams params;

	/** 请求的URL */
	protected String url;

	/**
	 * 请求句柄
	 */
	protected HttpHandler<String> httpHandler;

	protected HttpUtils httpUtils;

	public BaseTask(Context context, RequestCallBack<String> callback) {
		this.context = context;
		this.callback = callback;
		// Starts with empty params for subclasses to fill; the three-argument constructor instead
		// uses the caller's params as given.
		this.params = new RequestParams();// 默认参数
	}

	public BaseTask(Context context, RequestCallBack<String> callback,
			RequestParams params) {
		this.context = context;
		this.callback = callback;
		this.params = params;
	}

	/**
	 * 执行请求任务
	 */
	public abstract void excute();

}
