/*
 * Requests one page of the current user's feedback list, identified by the stored member id and
 * session code.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 意见反馈列表
 */

public class IdeaSecTask extends BaseRequestTask {
    public IdeaSecTask(Context context, int pagenumber, String pagesize, RequestCallBack<String> callback) {
        super(context, callback);
        params.addBodyParameter("memberid", new SPUtil(context).getUserId());
        params.addBodyParameter("pagesize", pagesize);
        // The int page number is sent as its decimal string, e.g. 2 becomes "2"; the page size
        // string is passed unchanged.
        params.addBodyParameter("currentpage", String.valueOf(pagenumber));
        params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/getfeedlist.check";
    }
}
