/*
 * User-info update request whose values all come from SPUtil: memberid, a nickname taken from the
 * stored user name, and sessioncode. Because they are read at construction, the stored name must
 * already be updated before this task is built.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class UpdateUserTask extends BaseRequestTask {// 修改用户信息

	public UpdateUserTask(Context context, RequestCallBack<String> callBack) {
		super(context, callBack);
		super.params.addBodyParameter("memberid", new SPUtil(context).getUserId());
		super.params.addBodyParameter("nickname", new SPUtil(context).getUserName());
		super.params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
		super.url = "https://www.api-host.example/calf/api/changeuserinfo";
	}

}
