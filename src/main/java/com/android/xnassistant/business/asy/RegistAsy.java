package com.android.xnassistant.business.asy;

import android.content.Context;
import android.os.AsyncTask;

import com.android.xnassistant.business.net.CNetHelper;
import com.android.xnassistant.business.net.CNetHelperException;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.ParseUtil;

import java.util.HashMap;

/**
 * 请求短信验证码，并提示服务器的答复
 */
public class RegistAsy extends AsyncTask<String, Void, String> {

	private Context context;
	private HashMap<String, String> params;

	public RegistAsy(Context context, HashMap<String, String> params) {
		this.context = context;
		this.params = params;
	}

	@Override
	protected String doInBackground(String... urls) {
		try {
			return new CNetHelper().doPostData(context, urls[0], params, null);
		} catch (CNetHelperException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		String message = result == null ? null : ParseUtil.parseMessage(result);
		ActivityUtil.showShortToast(context, message == null ? "验证码获取失败" : message);
	}
}
