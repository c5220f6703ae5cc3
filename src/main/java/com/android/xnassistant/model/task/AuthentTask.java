/*
 * Two authenticated posts share this class: identity verification with name and id number, and
 * feedback submission with free text; both add the stored member id and session code.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 认证任务
 */

public class AuthentTask extends BaseRequestTask {
    public AuthentTask(Context context, String name, String idnumber, RequestCallBack<String> callback) {
        super(context, callback);
        params.addBodyParameter("name", name);
        params.addBodyParameter("idnumber", idnumber);
        // Values are read from SPUtil when the task is built, so later changes there do not reach
        // a task already constructed.
        params.addBodyParameter("memberid", new SPUtil(context).getUserId());
        params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/authent.check";
    }

    /**
     * Told apart from the first constructor only by argument count; this one targets the feedback
     * endpoint.
     */
    public AuthentTask(Context context, String content, RequestCallBack<String> callback) {
        super(context, callback);
        params.addBodyParameter("memberid", new SPUtil(context).getUserId());
        params.addBodyParameter("content", content);
        params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/feedback.check";
    }
}
