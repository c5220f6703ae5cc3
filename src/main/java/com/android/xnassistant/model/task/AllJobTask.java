/*
 * Builds the job-list query: both constructors post paging and sort fields, and the second also a
 * salary range, to the same list endpoint. All values are strings passed through unchanged, so any
 * formatting or validation must happen in the caller.
 */
package com.android.xnassistant.model.task;

import android.content.Context;
import android.util.Log;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 所有职位任务
 */

public class AllJobTask extends BaseRequestTask {

    /**
     * The page number is sent under the key currentpage; the order and direction fields are
     * forwarded as given.
     */
    public AllJobTask(Context context, String pagenumber, String pagesize, String sortid, String orderProperty, String orderDirection, RequestCallBack<String> callback) {
        super(context, callback);
        params.addBodyParameter("currentpage", pagenumber);
        params.addBodyParameter("pagesize", pagesize);
        params.addBodyParameter("sortid", sortid);
        params.addBodyParameter("orderProperty", orderProperty);
        params.addBodyParameter("orderDirection", orderDirection);
        // Only stored here; nothing is sent until excute, which reads url and params at that time.
        url = "https://www.jobs-portal.example/calf/api/getjoblistbycond";
    }

    /**
     * Same request as the first constructor plus salarymin and salarymax.
     */
    public AllJobTask(Context context, String pagenumber, String pagesize, String sortid, String orderProperty, String orderDirection, String salarymin, String salarymax, RequestCallBack<String> callback) {
        super(context, callback);
        // Each argument is written to the error log under one fixed tag before the body is built.
        Log.e("<<<<<<<<<<<<<<<<<<<<,",pagenumber);
        Log.e("<<<<<<<<<<<<<<<<<<<<,",pagesize);
        Log.e("<<<<<<<<<<<<<<<<<<<<,",sortid);
        Log.e("<<<<<<<<<<<<<<<<<<<<,",orderProperty);
        Log.e("<<<<<<<<<<<<<<<<<<<<,",orderDirection);
        Log.e("<<<<<<<<<<<<<<<<<<<<,",salarymin);
        Log.e("<<<<<<<<<<<<<<<<<<<<,",salarymax);
        // Keys match the first constructor, so the server sees the same paging and sort fields
        // whichever form is used.
        params.addBodyParameter("currentpage", pagenumber);
        params.addBodyParameter("pagesize", pagesize);
        params.addBodyParameter("sortid", sortid);
        params.addBodyParameter("orderProperty", orderProperty);
        params.addBodyParameter("orderDirection", orderDirection);
        params.addBodyParameter("salarymin", salarymin);
        params.addBodyParameter("salarymax", salarymax);
        url = "https://www.jobs-portal.example/calf/api/getjoblistbycond";
    }
}
