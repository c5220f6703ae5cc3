/*
 * Requests a verification code for a phone number; type is passed through as given and no session
 * data is sent.
 */
package com.android.xnassistant.model.task;

import android.content.Context;
import android.util.Log;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class GetverifycodeTask extends BaseRequestTask {
    public GetverifycodeTask(Context context, String phoneNmber, String type, RequestCallBack<String> callback) {
        super(context, callback);
        params.addBodyParameter("mobilephone", phoneNmber);
        params.addBodyParameter("type", type);
        url = "https://www.jobs-portal.example/calf/api/getverifycode";
        // The endpoint is written to the error log each time a task is built.
        Log.e("<<<<<<<<<<<<<<<<<",url);
    }
}
