/*
 * Upload counterpart of BaseTask: the same context, callback, params, url, handle and client
 * fields plus a file path, with excute left to subclasses.
 */
package com.android.xnassistant.model.impl;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class BaseUploadTask {

    protected Context context;

    /**
     * 回调
     */
    protected RequestCallBack<String> callback;

    /**
     * 请求参数
     */
    protected RequestParams params;

    /**
     * 请求的URL
     */
    protected String url;

    /**
     * 请求句柄
     */
    protected HttpHandler<String> httpHandler;

    protected HttpUtils httpUtils;
    /**
     * 路径
     */
    protected String file_path;


    /**
     * Stores only context and callback and creates empty params; url and file_path stay null until
     * something assigns them.
     */
    public BaseUploadTask(Context context,
                          RequestCallBack<String> callback) {
        this.context = context;
        this.callback = callback;
        this.params = new RequestParams();// 默认参数
    }

    /**
     * 执行请求任务
     */
    public abstract void excute();

}
