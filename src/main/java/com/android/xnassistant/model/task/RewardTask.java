/*
 * Builds two reward requests on BaseRequestTask, both sending memberid and sessioncode read from
 * SPUtil when the task is constructed. The style constructor adds the caller's style and targets
 * rewardpoint. The callback-only constructor sends just those two stored values to getpoint.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class RewardTask extends BaseRequestTask {//赏金猎人

	public RewardTask(Context context, String style,
			RequestCallBack<String> callBack) {
		super(context, callBack);
		// style is the only value the caller supplies here; the other two come from new SPUtil
		// instances.
		super.params.addBodyParameter("style", style);
		super.params.addBodyParameter("memberid", new SPUtil(context).getUserId());
		super.params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
		super.url = "https://www.api-host.example/calf/api/rewardpoint.check";
	}

	// 获取积分
	public RewardTask(Context context, RequestCallBack<String> callBack) {
		super(context, callBack);
		super.params.addBodyParameter("memberid", new SPUtil(context).getUserId());
		super.params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
		super.url = "https://www.api-host.example/calf/api/getpoint.check";
	}

}
