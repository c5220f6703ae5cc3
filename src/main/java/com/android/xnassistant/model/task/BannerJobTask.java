package com.android.xnassistant.model.task;

import android.content.Context;

import com.android.xnassistant.model.impl.BaseRequestTask;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class BannerJobTask extends BaseRequestTask {
    /**
     * Posts the given params, which hold the banner's positionid, to the bannerfor endpoint.
     */
    public BannerJobTask(Context context, RequestCallBack<String> callback ,RequestParams positionid) {
        super(context, callback, positionid);
        url = "https://www.jobs-portal.example/calf/api/bannerfor";
    }
}
