/*
 * The current user's applications: the four-argument constructor requests one page of them, and
 * the three-argument one deletes the application for a position. Both send the stored member id
 * and session code.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 我的申请 任务 查询 删除
 */

public class MineApplyTask extends BaseRequestTask {
    public MineApplyTask(Context context, String pagenumber, String pagesize, RequestCallBack<String> callback) {
        super(context, callback);
        // Page number and size are sent as the given strings, e.g. "1" and "10", with no range
        // check here.
        params.addBodyParameter("currentpage",pagenumber);
        params.addBodyParameter("pagesize",pagesize);
        params.addBodyParameter("memberid", new SPUtil(context).getUserId());
        params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/getenroll.check";
    }

    /**
     * Same parameter set as the collection delete request, but aimed at the enrollment delete
     * endpoint.
     */
    public MineApplyTask(Context context, String positionid, RequestCallBack<String> callback) {
        super(context, callback);
        params.addBodyParameter("positionid",positionid);
        params.addBodyParameter("memberid",new SPUtil(context).getUserId());
        params.addBodyParameter("sessioncode",new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/delenroll.check";
    }
}
