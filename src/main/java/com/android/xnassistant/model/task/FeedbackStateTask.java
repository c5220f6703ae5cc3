/*
 * Asks for the current user's feedback read state, sending only the stored member id and session
 * code with no other parameters.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 意见反馈 已读
 */

public class FeedbackStateTask extends BaseRequestTask {
    public FeedbackStateTask(Context context, RequestCallBack<String> callback) {
        super(context, callback);
        // Both values come from SPUtil when the task is built.
        params.addBodyParameter("memberid", new SPUtil(context).getUserId());
        params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/getreadstate.check";
    }
}
