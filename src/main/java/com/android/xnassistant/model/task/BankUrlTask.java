/*
 * Request with no body parameters aimed at the bankurl endpoint; the response goes straight to the
 * given callback.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class BankUrlTask extends BaseRequestTask {
    public BankUrlTask(Context context, RequestCallBack<String> callback) {
        super(context, callback);
        url = "https://www.jobs-portal.example/calf/api/bankurl";
    }
}
