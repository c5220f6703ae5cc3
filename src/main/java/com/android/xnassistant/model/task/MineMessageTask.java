/*
 * Message-center requests: one fetches a page of the current user's messages, and the other
 * updates one message's status.
 */
package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.android.xnassistant.util.SPUtil;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 消息中心任务
 */

public class MineMessageTask extends BaseRequestTask {
    /**
     * Argument order is page size, then page number as an int, the reverse of most list tasks; the
     * number is sent as its decimal string.
     */
    public MineMessageTask(Context context, String pagesize, int pagenumber, RequestCallBack<String> callback) {
        super(context, callback);
        params.addBodyParameter("memberid", new SPUtil(context).getUserId());
        params.addBodyParameter("pagesize", pagesize);
        params.addBodyParameter("currentpage", String.valueOf(pagenumber));
        params.addBodyParameter("sessioncode", new SPUtil(context).getSessionCode());
        url = "https://www.jobs-portal.example/calf/api/getmessagelist.check";
    }

    /**
     * Uses the session code passed in rather than reading SPUtil, and sends no member id.
     */
    public MineMessageTask(Context context, String messageid, String status, String sessioncode, RequestCallBack<String> callback) {
        super(context, callback);
        params.addBodyParameter("messageid", messageid);
        params.addBodyParameter("status", status);
        params.addBodyParameter("sessioncode", sessioncode);
        url = "https://www.jobs-portal.example/calf/api/updatemessagestatus.check";
    }
}
