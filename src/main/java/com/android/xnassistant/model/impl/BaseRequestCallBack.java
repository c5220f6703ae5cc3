/*
 * xUtils string callback that pulls a status code and message out of each successful response and
 * passes them, with the raw body and an optional parsed object, to onResult.
 */
package com.android.xnassistant.model.impl;

import com.android.xnassistant.util.ParseUtil;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public abstract class BaseRequestCallBack extends RequestCallBack<String> {

    protected Class classOfT = null;

    protected Object obj = null;

    public BaseRequestCallBack() {
        super();
    }

    public BaseRequestCallBack(Class classOfT) {
        this.classOfT = classOfT;
    }

    public BaseRequestCallBack setClassOfT(Class cls) {
        this.classOfT = cls;
        return this;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        String result = responseInfo.result;
        int code = ParseUtil.parseCode(result);
        String message = ParseUtil.parseMessage(result);
        // Parses into classOfT only when a class is set and code is 0; otherwise obj keeps its
        // earlier value, null on first use.
        if (classOfT != null && code == 0) {
            obj = ParseUtil.parseResultObj(result, classOfT);
        }

        onResult(result, message, code, obj);

    }

    public abstract void onResult(String result, String message, int code, Object obj);

}
