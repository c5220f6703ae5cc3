/*
 * Adds a position to the current user's collection by posting its id with the stored member id and
 * session code.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 收藏请求结果
 */

public class CollectTask extends BaseRequestTask {
    public CollectTask(Context context, String positionid, RequestCallBack<String> callback) {
        super(context, callback);
        params.addBodyParameter("positionid",positionid);
        // Each SPUtil call builds a new instance; both values are read once, at construction.
        params.addBodyParameter("memberid",new SPUtil(context).getUserId());
        params.addBodyParameter("sessioncode",new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/collect.check";
    }
}
