/*
 * Stand-in for xUtils 2's HttpUtils (the library is not served here): GET and form POST through
 * HttpURLConnection on a background thread, so the JVM's proxy setting reaches it, with the
 * callback on the main thread and an in-memory cache of GET answers.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each request on a pooled background thread through HttpURLConnection and posts the result
 * to the main thread, caching GET bodies in memory by full URL. xUtils 2 also calls onStart and
 * onLoading on the callback, but here only onSuccess or onFailure is called.
 */
public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/** url -> {expiry time, body} */
	private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();
	private static long defaultExpiry = 60 * 1000;

	private final int connTimeout;
	private long currentExpiry = defaultExpiry;

	public HttpUtils() {
		this(15 * 1000);
	}

	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		currentExpiry = expiry;
		return this;
	}

	public static void configDefaultHttpCacheExpiry(long expiry) {
		defaultExpiry = expiry;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, new RequestParams(), callBack);
	}

	/**
	 * Returns nothing here, whereas xUtils 2's send returns an HttpHandler that can cancel the
	 * request.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		String query = params.getQueryString();
		final String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		final long expiry = currentExpiry;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = method == HttpRequest.HttpMethod.GET ? get(fullUrl, expiry)
							: request(method, fullUrl, params.getBody());
					post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} catch (final HttpException e) {
					post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
	}

	private static void post(Runnable runnable) {
		MAIN.post(runnable);
	}

	private String get(String url, long expiry) throws HttpException {
		long now = System.currentTimeMillis();
		synchronized (CACHE) {
			Object[] cached = CACHE.get(url);
			if (expiry > 0 && cached != null && (Long) cached[0] > now) {
				return (String) cached[1];
			}
		}
		String body = request(HttpRequest.HttpMethod.GET, url, null);
		synchronized (CACHE) {
			CACHE.put(url, new Object[] { now + expiry, body });
		}
		return body;
	}

	private String request(HttpRequest.HttpMethod method, String url, String form) throws HttpException {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(connTimeout);
			conn.setReadTimeout(connTimeout);
			conn.setRequestMethod(method.name());
			if (form != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			if (status >= 300) {
				throw new HttpException(status, conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (HttpException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpException(0, String.valueOf(e));
		}
	}
}
