/*
 * Wraps one xUtils HttpUtils per instance for POST requests; getIntence lazily creates and then
 * reuses one shared instance, while getNewIntence returns a separate one each call.
 */
package com.android.xnassistant.model.impl;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Xutils 框架
 */
public class HttpRequestUtils {
    private static HttpRequestUtils hru;
    private HttpUtils httputils = new HttpUtils();


    public static HttpRequestUtils getIntence() {
        if (hru == null) {
            hru = new HttpRequestUtils();
        }
        return hru;
    }

    public static HttpRequestUtils getNewIntence() {
        return new HttpRequestUtils();
    }


    public void HttpWithPost(RequestParams param, String url, RequestCallBack<String> callback) {
        // Each call reconfigures this instance's client (50000 ms socket timeout, 20000 ms cache
        // expiry), so the settings carry over to later requests on the same instance.
        httputils.configSoTimeout(50000);
        httputils.configCurrentHttpCacheExpiry(20000L);
        httputils.send(HttpRequest.HttpMethod.POST, url, param, callback);
    }


}
