// Stand-in for xUtils 2 (not served): sends HTTP requests with HttpURLConnection on a background thread, to the server named by the system property better.server, and calls back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/** The one setting that points every request at the local server. */
	private static final String SERVER_PROPERTY = "better.server";

	private static final String DEFAULT_SERVER = "http://127.0.0.1:8765";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Connect and read timeout, in milliseconds. */
	private final int timeout;

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	/**
	 * Each request gets one attempt on its own daemon thread and nothing is returned, while xUtils
	 * 2 queues it on a thread pool, retries failures and returns an HttpHandler that can cancel
	 * it.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					@SuppressWarnings("unchecked")
					final ResponseInfo<T> info = new ResponseInfo<T>((T) execute(method, url, params));
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils");
		thread.setDaemon(true);
		thread.start();
	}

	/** Sends a request and returns the answer, which the caller reads; used for file downloads. */
	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws HttpException {
		return new ResponseStream(open(method, url, null));
	}

	/** Sends the request and returns the body of the answer as text. */
	private String execute(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
		HttpURLConnection conn = open(method, url, params);
		try {
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new HttpException(e);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Sends the request to the configured server, keeping the URL's path and query, and returns the
	 * connection once a 2xx status has arrived.
	 */
	private HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(toLocalServer(url)).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				conn.setDoOutput(true);
				if (params != null) {
					conn.setRequestProperty("Content-Type", params.getContentType());
				}
				OutputStream out = conn.getOutputStream();
				try {
					if (params != null) {
						params.writeTo(out);
					}
				} finally {
					out.close();
				}
			}
			int status = conn.getResponseCode();
			if (status >= 200 && status < 300) {
				return conn;
			}
			String reason = status + " " + conn.getResponseMessage();
			conn.disconnect();
			throw new HttpException(reason);
		} catch (IOException e) {
			if (conn != null) {
				conn.disconnect();
			}
			throw new HttpException(e);
		}
	}

	/** Replaces the scheme, host and port of url with those of the better.server setting. */
	private static String toLocalServer(String url) {
		String server = System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
		while (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		int hostStart = url.indexOf("://");
		String rest = url;
		if (hostStart >= 0) {
			int pathStart = hostStart + 3;
			while (pathStart < url.length() && url.charAt(pathStart) != '/' && url.charAt(pathStart) != '?') {
				pathStart++;
			}
			rest = url.substring(pathStart);
		}
		if (!rest.startsWith("/")) {
			rest = "/" + rest;
		}
		return server + rest;
	}
}
