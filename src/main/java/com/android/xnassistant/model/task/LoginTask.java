/*
 * Two requests: a login posting phone number and password, and a nickname change for the stored
 * member that also sends the session code.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 登录任务
 */

public class LoginTask extends BaseRequestTask {
    public LoginTask(Context context, String phoneNmber, String password,  RequestCallBack<String> callback) {
        super(context, callback);
        // Login needs no stored data; only the caller's phone number and password go in the body.
        params.addBodyParameter("mobilephone",phoneNmber);
        params.addBodyParameter("password",password);
        url = "https://www.jobs-portal.example/calf/api/login";
    }

    /**
     * Three-argument form; unlike the login form, it reads the member id and session code from
     * SPUtil.
     */
    public LoginTask(Context context, String nickname, RequestCallBack<String> callback) {
        super(context, callback);
        params.addBodyParameter("memberid",new SPUtil(context).getUserId());
        params.addBodyParameter("nickname",nickname);
        params.addBodyParameter("sessioncode",new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/changeuserinfo";
    }
}
