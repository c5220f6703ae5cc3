/*
 * Registration request: puts the phone number, password and validation code into the inherited
 * params as body parameters and points the inherited url at the regist endpoint.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class RegistTask extends BaseRequestTask {// 注册

	public RegistTask(Context context, String phoneNmber, String password,
			String validateCode, RequestCallBack<String> callBack) {
		super(context, callBack);
		// The phoneNmber argument is sent under the key mobilephone.
		super.params.addBodyParameter("mobilephone", phoneNmber);
		super.params.addBodyParameter("password", password);
		super.params.addBodyParameter("validateCode", validateCode);
		super.url = "https://www.api-host.example/calf/api/regist";
	}

}
