/*
 * The current user's saved positions: four arguments request a page of them, and three arguments
 * remove one position. Both add the stored member id and session code.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 我的收藏 任务
 */

public class MineCollectTask extends BaseRequestTask {
    public MineCollectTask(Context context, String pagenumber, String pagesize, RequestCallBack<String> callback) {
        super(context, callback);
        // currentpage and pagesize keep the caller's strings; no conversion or range check happens
        // here.
        params.addBodyParameter("currentpage",pagenumber);
        params.addBodyParameter("pagesize",pagesize);
        params.addBodyParameter("memberid",new SPUtil(context).getUserId());
        params.addBodyParameter("sessioncode",new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/getcollection.check";
    }

    /**
     * Parameters match CollectTask's; only the endpoint differs, so an id saved there is removed
     * here.
     */
    public MineCollectTask(Context context, String positionid, RequestCallBack<String> callback) {
        super(context, callback);
        params.addBodyParameter("positionid",positionid);
        params.addBodyParameter("memberid",new SPUtil(context).getUserId());
        params.addBodyParameter("sessioncode",new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/delcollect.check";
    }
}
