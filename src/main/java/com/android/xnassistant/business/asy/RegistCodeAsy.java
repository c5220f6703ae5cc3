package com.android.xnassistant.business.asy;

import android.content.Context;
import android.os.AsyncTask;

import com.android.xnassistant.business.net.CNetHelper;
import com.android.xnassistant.business.net.CNetHelperException;
import com.android.xnassistant.dialog.RequestListener;
import com.android.xnassistant.entity.RegistEntity;
import com.android.xnassistant.util.ParseUtil;

import java.util.HashMap;

/**
 * 获取图片验证码
 */
public class RegistCodeAsy extends AsyncTask<String, Void, String> {

	private Context context;
	private HashMap<String, String> params;
	private RequestListener listener;

	public RegistCodeAsy(Context context, HashMap<String, String> params, RequestListener listener) {
		this.context = context;
		this.params = params;
		this.listener = listener;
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
		if (result != null && ParseUtil.parseCode(result) == 0) {
			listener.success((RegistEntity) ParseUtil.parseResultObj(result, RegistEntity.class));
		} else {
			listener.error();
		}
	}
}
