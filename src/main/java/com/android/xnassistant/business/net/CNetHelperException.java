/*
 * An exception whose message starts with a numeric error code. CNetHelper uses -1 for I/O failures
 * and the HTTP status for rejected responses.
 */
package com.android.xnassistant.business.net;

/**
 * 网络请求失败
 */
public class CNetHelperException extends Exception {

	private static final long serialVersionUID = 1L;

	public CNetHelperException(int errorCode, String message) {
		// Code and message are joined by a space, so (-1, "timeout") becomes "-1 timeout".
		super(errorCode + " " + message);
	}
}
