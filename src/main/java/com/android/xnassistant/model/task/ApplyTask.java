/*
 * Two enrollment requests: one submits an application for a position with the applicant's details
 * plus the stored member id and session code; the other posts a message id and status to the
 * batch-message endpoint.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 申请、修改申请
 */

public class ApplyTask extends BaseRequestTask {

    public ApplyTask(Context context, String positionid, String nick_name, String phonenumber, String gender, String education, RequestCallBack<String> callback) {
        super(context, callback);
        params.addBodyParameter("positionid", positionid);
        // nick_name is sent under the key name and phonenumber under mobilephone.
        params.addBodyParameter("name", nick_name);
        params.addBodyParameter("gender", gender);
        params.addBodyParameter("mobilephone", phonenumber);
        params.addBodyParameter("education", education);
        // Each read creates a new SPUtil, and the values are copied into params at construction.
        params.addBodyParameter("memberid", new SPUtil(context).getUserId());
        params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/enroll.check";
    }

    public ApplyTask(Context context, String messageid, String status, RequestCallBack<String> callback) {
        super(context, callback);
        // The id goes under the key paramters as spelled; no member id is sent, only the session
        // code.
        params.addBodyParameter("paramters", messageid);
        params.addBodyParameter("status", status);
        params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/batchMessage.check";
    }
}
