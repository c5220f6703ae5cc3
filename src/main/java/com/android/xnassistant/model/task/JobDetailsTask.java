/*
 * Fetches the details of one position by posting its id; no member id or session code is sent.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 职位详情任务
 */

public class JobDetailsTask extends BaseRequestTask {
    public JobDetailsTask(Context context, String positionid, RequestCallBack<String> callback) {
        super(context, callback);
        params.addBodyParameter("positionid",positionid);
        url = "https://www.jobs-portal.example/calf/api/jobdetail";
    }
}
