// Stand-in for trinea-android-common, which no registry serves: the thread pool that runs the
// app's update download.
package cn.trinea.android.common.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpCache {

	public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(2);
}
