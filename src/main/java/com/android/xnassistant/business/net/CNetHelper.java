/*
 * Makes blocking HTTP calls with HttpURLConnection. POST sends the map as a URL-encoded form body,
 * and GET appends it as a query string. Both go through open for the 15-second timeouts and read
 * for the status check and body decoding. IOExceptions become CNetHelperException with code -1,
 * while HTTP status failures carry the status code.
 */
package com.android.xnassistant.business.net;

import android.content.Context;

import com.android.xnassistant.util.ActivityUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 同步网络请求，须在子线程调用
 */
public class CNetHelper {

	/**
	 * Applied separately to connecting and to each read, so a slow response can take longer than
	 * this in total.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * 网络状态：1 WIFI，2 移动网络，3 无网络
	 */
	public static int getNetState(Context context) {
		int type = ActivityUtil.getAPNType(context);
		// -1 becomes 3; any other value from getAPNType is passed through unchanged.
		return type == -1 ? 3 : type;
	}

	/**
	 * 以表单提交参数，返回响应内容；encoding为空时用UTF-8
	 */
	public String doPostData(Context context, String url, HashMap<String, String> params,
			String encoding) throws CNetHelperException {
		String charset = encoding == null ? "UTF-8" : encoding;
		try {
			HttpURLConnection connection = open(url);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + charset);
			OutputStream out = connection.getOutputStream();
			// The body is encoded in the same charset as the Content-Type header, so the server
			// decodes it as sent.
			out.write(encode(params, charset).getBytes(charset));
			out.close();
			// A CNetHelperException from read is not caught here and reaches the caller with its
			// HTTP status code.
			return read(connection, charset);
		} catch (IOException e) {
			throw new CNetHelperException(-1, e.getMessage());
		}
	}

	/**
	 * 参数拼在地址后以GET请求，返回响应内容；encoding为空时用UTF-8
	 */
	public String doGetData(Context context, String url, HashMap<String, String> params,
			String encoding) throws CNetHelperException {
		String charset = encoding == null ? "UTF-8" : encoding;
		try {
			// With an empty map, the URL ends with a bare "?".
			return read(open(url + "?" + encode(params, charset)), charset);
		} catch (IOException e) {
			throw new CNetHelperException(-1, e.getMessage());
		}
	}

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	private String encode(HashMap<String, String> params, String charset) throws IOException {
		StringBuilder query = new StringBuilder();
		// Pairs follow HashMap iteration order, not insertion order. params must not be null.
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(param.getKey(), charset)).append('=')
					.append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), charset));
		}
		return query.toString();
	}

	private String read(HttpURLConnection connection, String charset)
			throws IOException, CNetHelperException {
		try {
			int status = connection.getResponseCode();
			// Any status from 300 upward is an error. For example, 404 throws with the message
			// "404" followed by the server's reason text.
			if (status >= 300) {
				throw new CNetHelperException(status, connection.getResponseMessage());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			in.close();
			// The body is decoded with the request's charset, not one taken from the response
			// headers.
			return body.toString(charset);
		} finally {
			// In finally, so the connection is released on both success and failure.
			connection.disconnect();
		}
	}
}
