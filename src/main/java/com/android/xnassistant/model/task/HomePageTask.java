/*
 * Fetches the home banner data with an empty parameter set and no member id or session code.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HomePageTask extends BaseRequestTask {
    public HomePageTask(Context context, RequestCallBack<String> callback) {
        super(context, callback);
        url = "https://www.jobs-portal.example/calf/api/homebanner";
    }
}
