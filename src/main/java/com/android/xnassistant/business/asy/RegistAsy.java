/*
 * Runs a form POST on a background thread through CNetHelper, using the first URL argument and the
 * given parameter map. On the main thread it then shows a toast: a failure message when the
 * request threw, a sent message when the parsed code is 0, and otherwise the server's message.
 */
package com.android.xnassistant.business.asy;

import android.content.Context;
import android.os.AsyncTask;

import com.android.xnassistant.business.net.CNetHelper;
import com.android.xnassistant.business.net.CNetHelperException;
import com.android.xnassistant.util.ActivityUtil;
import com.android.xnassistant.util.ParseUtil;

import java.util.HashMap;

/**
 * 请求短信验证码，提示已发送或服务器拒绝的原因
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
			// Only urls[0] is used. A null encoding makes CNetHelper send UTF-8.
			return new CNetHelper().doPostData(context, urls[0], params, null);
		} catch (CNetHelperException e) {
			// Any network or HTTP status failure becomes a null result, which onPostExecute treats
			// as a failed request.
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			ActivityUtil.showShortToast(context, "验证码获取失败");
		} else {
			// Code 0 means the code was sent; any other code shows the message parsed from the
			// same response.
			ActivityUtil.showShortToast(context, ParseUtil.parseCode(result) == 0 ? "验证码已发送"
					: ParseUtil.parseMessage(result));
		}
	}
}
