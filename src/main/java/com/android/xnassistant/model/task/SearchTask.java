/*
 * Job search request with two constructors that post the same name, paging and ordering keys to
 * searchjob. The longer constructor adds salarymin and salarymax to limit results to a salary
 * range.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class SearchTask extends BaseRequestTask {//岗位查询

	public SearchTask(Context context, String keyword, String pagenumber,
			String pagesize, String orderProperty, String orderDirection,
			RequestCallBack<String> callBack) {
		super(context, callBack);
		super.params.addBodyParameter("name", keyword);
		// pagenumber is sent under the key currentpage, and paging values travel as the strings
		// the caller passes.
		super.params.addBodyParameter("currentpage", pagenumber);
		super.params.addBodyParameter("pagesize", pagesize);
		super.params.addBodyParameter("orderProperty", orderProperty);
		super.params.addBodyParameter("orderDirection", orderDirection);
		super.url = "https://www.api-host.example/calf/api/searchjob";
	}


	/**
	 * Arguments come in a different order from the first constructor: pagenumber and pagesize come
	 * before keyword, so callers switching forms must reorder their arguments.
	 */
	public SearchTask(Context context, String pagenumber,
			String pagesize, String keyword, String orderProperty,
			String orderDirection,String salarymin,String salarymax,
			RequestCallBack<String> callBack) {
		super(context, callBack);
		super.params.addBodyParameter("currentpage", pagenumber);
		super.params.addBodyParameter("pagesize", pagesize);
		super.params.addBodyParameter("name", keyword);
		super.params.addBodyParameter("orderProperty", orderProperty);
		super.params.addBodyParameter("orderDirection", orderDirection);
		super.params.addBodyParameter("salarymin", salarymin);
		super.params.addBodyParameter("salarymax", salarymax);
		super.url = "https://www.api-host.example/calf/api/searchjob";
	}

	
}
