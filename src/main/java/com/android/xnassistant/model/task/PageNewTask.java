/*
 * Fetches the general job list with no parameters, unlike AllJobTask, which posts paging and sort
 * fields to a different list endpoint.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class PageNewTask extends BaseRequestTask {
    public PageNewTask(Context context, RequestCallBack<String> callback) {
        super(context, callback);
        url = "https://www.jobs-portal.example/calf/api/getjoblist";
    }
}
