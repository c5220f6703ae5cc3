/*
 * Requests one page of the current user's score list, sending page number and size as given along
 * with the stored member id and session code.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 获取积分列表
 */
public class MineInterTask extends BaseRequestTask {
    public MineInterTask(Context context, String pageNumber, String pageSize, RequestCallBack<String> callback) {
        super(context, callback);
        // Takes the page number as a string, unlike the message and feedback list tasks, which
        // take an int.
        params.addBodyParameter("currentpage", pageNumber);
        params.addBodyParameter("pagesize", pageSize);
        params.addBodyParameter("memberid",new SPUtil(context).getUserId());
        params.addBodyParameter("sessioncode",new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/getscorelist.check";

    }
}
