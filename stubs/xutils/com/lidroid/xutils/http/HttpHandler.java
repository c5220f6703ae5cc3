// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the handle of a running
// request. Once cancelled, the request calls back nothing.
package com.lidroid.xutils.http;

public class HttpHandler<T> {

	private volatile boolean cancelled;

	public void cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
