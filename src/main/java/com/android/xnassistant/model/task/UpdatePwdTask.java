/*
 * Password change request: posts memberid and sessioncode from SPUtil together with the caller's
 * new password, sent under the key password, to changepwd.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class UpdatePwdTask extends BaseRequestTask {// 修改密码

	public UpdatePwdTask(Context context, String Newpassword,
			RequestCallBack<String> callBack) {
		super(context, callBack);
		super.params.addBodyParameter("memberid", new SPUtil(context).getUserId());
		super.params.addBodyParameter("password", Newpassword);
		super.params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
		super.url = "https://www.api-host.example/calf/api/changepwd.check";
	}

}
