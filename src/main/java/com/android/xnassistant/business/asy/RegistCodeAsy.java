/*
 * Reuses the parent's background POST but replaces the result handling: a response with code 0 is
 * parsed into a RegistEntity and given to the listener, and anything else reports an error.
 */
package com.android.xnassistant.business.asy;

import android.content.Context;

import com.android.xnassistant.dialog.RequestListener;
import com.android.xnassistant.entity.RegistEntity;
import com.android.xnassistant.util.ParseUtil;

import java.util.HashMap;

/**
 * 获取图片验证码，成功时交给监听显示
 */
public class RegistCodeAsy extends RegistAsy {

	private RequestListener listener;

	public RegistCodeAsy(Context context, HashMap<String, String> params, RequestListener listener) {
		super(context, params);
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null && ParseUtil.parseCode(result) == 0) {
			// Needs a non-null result and code 0 together; the listener must not be null, since
			// both branches call it.
			listener.success((RegistEntity) ParseUtil.parseResultObj(result, RegistEntity.class));
		} else {
			listener.error();
		}
	}
}
