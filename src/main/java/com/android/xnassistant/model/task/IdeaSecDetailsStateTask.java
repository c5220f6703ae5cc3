/*
 * Updates the read state of one feedback entry: the caller's string is sent as suggestionid
 * together with the stored session code.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 意见反馈
 */

public class IdeaSecDetailsStateTask extends BaseRequestTask {
    public IdeaSecDetailsStateTask(Context context, String paramters, RequestCallBack<String> callback) {
        super(context, callback);
        params.addBodyParameter("suggestionid",paramters);
        // No member id is added, unlike the feedback list request.
        params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/updatereadstate.check";
    }
}
