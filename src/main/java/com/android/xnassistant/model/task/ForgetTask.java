/*
 * Password reset request: posts the phone number, the new password and the verification code to
 * the find-password endpoint, with no stored session data.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 忘记密码
 */

public class ForgetTask extends BaseRequestTask {

    public ForgetTask(Context context, String phoneNmber, String password, String validateCode, RequestCallBack<String> callback) {
        super(context, callback);
        // Sent under mobilephone, the same key the login and verification-code requests use.
        params.addBodyParameter("mobilephone", phoneNmber);
        params.addBodyParameter("password", password);
        params.addBodyParameter("validateCode", validateCode);
        url = "https://www.jobs-portal.example/calf/api/findpwd";
    }
}
