/*
 * Posts a banner type through CNetHelper and parses the reply with Gson into getBanner. It returns
 * the reply only when result is "0" and otherwise throws CommonException. It fails early with code
 * -1 when the network state is 3, meaning no connection.
 */
package com.android.xnassistant.business;

import android.content.Context;
import android.util.Log;

import com.android.xnassistant.business.entity.getBanner;
import com.android.xnassistant.business.net.CNetHelper;
import com.android.xnassistant.business.net.CNetHelperException;
import com.android.xnassistant.exception.CommonException;
import com.google.gson.Gson;

import java.util.HashMap;

public class getBannerBus {
	
	private CNetHelper mHttpBase = null;
	private Context mContext;

	public getBannerBus(Context context) {
		this.mContext = context;
	}

	public getBanner getDate(String loginname) throws CNetHelperException, CommonException {
		if (CNetHelper.getNetState(mContext) == 3) {// 无网络
			throw new CNetHelperException(-1, "网络未连接");
		}

		HashMap<String, String> aParamMap = new HashMap<String, String>();
		// The single argument is sent as the "type" parameter despite its name.
		aParamMap.put("type", String.valueOf(loginname));
		// One CNetHelper is created on the first call and reused.
		if(mHttpBase == null) {
			mHttpBase = new CNetHelper();
		}
		String strResult = mHttpBase.doPostData(mContext, getUrl(), aParamMap, null);
		Log.e("获取验证码接口返回:", strResult);
		Gson gson = new Gson();
		getBanner aRespInfo = gson.fromJson(strResult, getBanner.class);

		// Any result other than "0", including null, becomes a CommonException carrying the
		// server's desc.
		if (!"0".equals(aRespInfo.getResult())) {
			throw new CommonException(aRespInfo.getResult(), aRespInfo.getDesc());
		}

		return aRespInfo;
	}

	private String getUrl() {
		return "http://app-server.example/api/banner.do";
	}

}
