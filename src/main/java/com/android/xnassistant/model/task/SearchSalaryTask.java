/*
 * Builds salary lookup requests in two forms, each adding body parameters to the inherited params
 * and setting the inherited url. The four-argument form posts memberid, wagedate, idcard and
 * sessioncode to getwage. The five-argument form posts idcard, wagedate, celltitle and sessioncode
 * to getsalary.
 */
package com.android.xnassistant.model.task;

import android.content.Context;
import android.util.Log;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class SearchSalaryTask extends BaseRequestTask {// 查询工资

	public SearchSalaryTask(Context context, String wagedate, String idcard,
			RequestCallBack<String> callBack) {
		super(context, callBack);
		super.params.addBodyParameter("memberid", new SPUtil(context)
				.getUserId());
		// wagedate and idcard are passed through exactly as the caller gives them, while memberid
		// and sessioncode come from SPUtil.
		super.params.addBodyParameter("wagedate", wagedate);
		super.params.addBodyParameter("idcard", idcard);
		super.params.addBodyParameter("sessioncode", new SPUtil(context)
				.getSessionCode());
		super.url = "https://www.api-host.example/calf/api/getwage.check";
	}

	public SearchSalaryTask(Context context, String wagedate, String idcard,String celltitle,
			RequestCallBack<String> callBack) {
		super(context, callBack);
		Log.e("<<<<<<<<<<<<<<<<<<wagedate", wagedate);
		Log.e("<<<<<<<<<<<<<<<<<<celltitle", celltitle);
		// In this form idcard is read from SPUtil, so the server receives the value stored there.
		super.params.addBodyParameter("idcard", new SPUtil(context).getIDcard());
		super.params.addBodyParameter("wagedate", wagedate);
		super.params.addBodyParameter("celltitle", celltitle);
		super.params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
		super.url = "https://www.api-host.example/calf/api/getsalary.check";
	}

	
	
}
