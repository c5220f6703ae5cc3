/*
 * Requests the demand list for a phone number with a GET through CNetHelper and parses it with
 * Gson into getDemand. It fails early with code -1 when the network state is 3, meaning no
 * connection. Any result other than "0" raises CommonException.
 */
package com.android.xnassistant.business;

import android.content.Context;

import com.android.xnassistant.business.entity.getDemand;
import com.android.xnassistant.business.net.CNetHelper;
import com.android.xnassistant.business.net.CNetHelperException;
import com.android.xnassistant.exception.CommonException;
import com.google.gson.Gson;

import java.util.HashMap;

public class getDemandBus {
	
	private CNetHelper mHttpBase = null;
	private Context mContext;

	public getDemandBus(Context context) {
		this.mContext = context;
	}

	public getDemand getDate(String loginname) throws CNetHelperException,
			CommonException {
		if (CNetHelper.getNetState(mContext) == 3) {// 无网络
			throw new CNetHelperException(-1, "网络未连接");
		}

		HashMap<String, String> aParamMap = new HashMap<String, String>();
		// The argument is sent as the "phone" parameter.
		aParamMap.put("phone", String.valueOf(loginname));
		if(mHttpBase == null) {
			mHttpBase = new CNetHelper();
		}
		// Uses doGetData, unlike the POST calls in the sibling classes, and logs nothing.
		String strResult = mHttpBase.doGetData(mContext, getUrl(), aParamMap, null);
		Gson gson = new Gson();
		getDemand aRespInfo = gson.fromJson(strResult, getDemand.class);
		if (!"0".equals(aRespInfo.getResult())) {
			throw new CommonException(aRespInfo.getResult(), aRespInfo.getDesc());
		}
		return aRespInfo;
	}
	
	private String getUrl(){
		return "https://app-server.example/api/demandList1.do";
	}

}
