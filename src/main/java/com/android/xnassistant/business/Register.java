/*
 * Sends phone and passwd as a POST through CNetHelper and parses the reply with Gson into
 * BaseResponse. It returns the response only when result is "0" and otherwise throws
 * CommonException with the server's result and desc.
 */
package com.android.xnassistant.business;

import android.content.Context;
import android.util.Log;

import com.android.xnassistant.business.entity.BaseResponse;
import com.android.xnassistant.business.net.CNetHelper;
import com.android.xnassistant.business.net.CNetHelperException;
import com.android.xnassistant.exception.CommonException;
import com.google.gson.Gson;

import java.util.HashMap;

public class Register {

	private CNetHelper mHttpBase = null;
	private Context mContext;

	public Register(Context context) {
		this.mContext = context;
	}

	public BaseResponse getDate(String loginname, String password)
			throws CNetHelperException, CommonException {
		// A network state of 3 means no connection and fails at once with code -1, before anything
		// is sent.
		if (CNetHelper.getNetState(mContext) == 3) {// 无网络
			throw new CNetHelperException(-1, "网络未连接");
		}

		HashMap<String, String> aParamMap = new HashMap<String, String>();
		aParamMap.put("phone", String.valueOf(loginname));
		aParamMap.put("passwd", String.valueOf(password));
		// The helper is created on the first call and reused by later calls on the same instance.
		if (mHttpBase == null) {
			mHttpBase = new CNetHelper();
		}
		String strResult = mHttpBase.doPostData(mContext, getUrl(), aParamMap,
				null);
		Log.e("获取验证码接口返回：", strResult);
		Gson gson = new Gson();
		BaseResponse aRespInfo = gson.fromJson(strResult, BaseResponse.class);

		// The constant is compared first, so a null result also counts as failure.
		if (!"0".equals(aRespInfo.getResult())) {
			throw new CommonException(aRespInfo.getResult(), aRespInfo.getDesc());
		}

		return aRespInfo;
	}

	private String getUrl() {
		return null;
	}

}
