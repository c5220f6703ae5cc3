/*
 * Exposes the shared thread pool executor of HttpCache, so callers can run work on that same pool.
 */
package com.android.xnassistant.util;

import cn.trinea.android.common.service.HttpCache;

import java.util.concurrent.Executor;

public class HttpUtil {

	public static Executor getThreadPoolExecutor() {
		return HttpCache.THREAD_POOL_EXECUTOR;		
	}
}
