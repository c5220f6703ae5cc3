/*
 * WebViewClient that stores a verification flag given to its constructor and passes SSL errors on
 * to the default WebViewClient handling.
 */
package com.android.xnassistant.util;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MWebViewClient extends WebViewClient {
	/** 是否实现SSL证书验证 */
	private boolean verifyCertificate = true;

	public MWebViewClient(boolean verify) {
		super();
		this.verifyCertificate = verify;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// The default handling cancels the load, so pages with certificate errors are not shown.
		super.onReceivedSslError(view, handler, error);// 验证证书
	}
}
