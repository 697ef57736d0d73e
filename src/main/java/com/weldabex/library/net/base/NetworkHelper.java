/*
 * Sends GET and POST requests through one shared Volley queue and turns each reply into a
 * per-server result type T. GET parameters go into the URL's query string, and POST parameters go
 * into the form body through getParams. Each body is decoded as UTF-8, parsed as a JSON object and
 * handed to the subclass's parse. isSuccess and getMessage then choose between onSuccess and
 * onError. Transport and JSON failures report a ResponseError with no bean, while server-side
 * failures carry the parsed bean.
 */
package com.weldabex.library.net.base;

import android.content.Context;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于Volley的网络请求。返回的JSON解析成各自的返回对象T，成功时回调onSuccess，
 * 服务器返回失败时回调onError并带上返回对象，网络或解析失败时返回对象为null。
 */
public abstract class NetworkHelper<T> {

	/**
	 * Shared by every instance of every subclass and created on the first send.
	 */
	private static RequestQueue sQueue;

	private final Context mContext;
	/**
	 * Read when a reply or error arrives, not when the request is sent, so replacing or clearing
	 * it changes where pending results go.
	 */
	private UIDataListener<T> mUiDataListener;

	public NetworkHelper(Context context) {
		// Keeps the application context, so the shared queue built from it is tied to the
		// application rather than a screen.
		mContext = context.getApplicationContext();
	}

	public void setUiDataListener(UIDataListener<T> uiDataListener) {
		mUiDataListener = uiDataListener;
	}

	public void sendGETRequest(String url, List<NameValuePair> params, int requestCode) {
		sendGETRequest(url, params, false, requestCode, null);
	}

	public void sendGETRequest(String url, List<NameValuePair> params, boolean isMore, int requestCode) {
		sendGETRequest(url, params, isMore, requestCode, null);
	}

	public void sendGETRequest(String url, List<NameValuePair> params, int requestCode, Object tag) {
		sendGETRequest(url, params, false, requestCode, tag);
	}

	/**
	 * Uri.Builder encodes each pair and appends it after any query already in url; a null list
	 * sends the url as parsed.
	 */
	private void sendGETRequest(String url, List<NameValuePair> params, boolean isMore, int requestCode, Object tag) {
		Uri.Builder builder = Uri.parse(url).buildUpon();
		if (params != null) {
			for (NameValuePair pair : params) {
				builder.appendQueryParameter(pair.getName(), pair.getValue());
			}
		}
		// A GET passes null params, so getParams gives null and no body is built.
		send(Request.Method.GET, builder.build().toString(), null, isMore, requestCode, tag);
	}

	public void sendPostRequest(String url, Map<String, String> params, int requestCode) {
		send(Request.Method.POST, url, params, false, requestCode, null);
	}

	/**
	 * 把返回的JSON解析成返回对象
	 */
	protected abstract T parse(JSONObject json, boolean isMore, Object tag) throws JSONException;

	protected abstract boolean isSuccess(T bean);

	protected abstract String getMessage(T bean);

	private void send(int method, String url, final Map<String, String> params, final boolean isMore,
			final int requestCode, final Object tag) {
		// Every Volley failure ends here with a fixed message and no bean, including timeouts,
		// HTTP error statuses and the decode error below.
		Request<String> request = new Request<String>(method, url, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (mUiDataListener != null) {
					mUiDataListener.onError(new ResponseError(null, "网络异常，请检查网络后重试"), requestCode);
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// For a POST, Volley form-encodes these into the body.
				return params;
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				try {
					// Decodes the body as UTF-8 whatever charset the headers name.
					return Response.success(new String(response.data, "UTF-8"),
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					return Response.error(new VolleyError(e));
				}
			}

			@Override
			protected void deliverResponse(String text) {
				// Volley delivers responses on the main thread, so the listener is called there.
				deliver(text, isMore, requestCode, tag);
			}
		};
		// Volley's response cache is skipped for every request.
		request.setShouldCache(false);
		queue(mContext).add(request);
	}

	private void deliver(String text, boolean isMore, int requestCode, Object tag) {
		// With no listener, the reply is dropped without parsing.
		if (mUiDataListener == null) {
			return;
		}
		T bean;
		try {
			// Throws JSONException when the text is not a JSON object, such as a bare array or an
			// HTML page.
			bean = parse(new JSONObject(text), isMore, tag);
		} catch (JSONException e) {
			mUiDataListener.onError(new ResponseError(null, "数据解析错误"), requestCode);
			return;
		}
		if (isSuccess(bean)) {
			mUiDataListener.onSuccess(bean, requestCode);
		} else {
			String msg = getMessage(bean);
			// A null or empty server message is replaced by a generic fallback text.
			mUiDataListener.onError(new ResponseError(bean, msg == null || msg.length() == 0 ? "请求失败" : msg),
					requestCode);
		}
	}

	/**
	 * synchronized, so concurrent first calls still create only one queue.
	 */
	private static synchronized RequestQueue queue(Context context) {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(context);
		}
		return sQueue;
	}

	/**
	 * 原始JSON文本，没有或为null时返回null
	 */
	protected static String raw(JSONObject json, String key) {
		// opt returns null for a missing key, and JSONObject.NULL covers an explicit null. Objects
		// and arrays come back as their JSON text, and numbers come back as text too.
		Object value = json.opt(key);
		return value == null || value == JSONObject.NULL ? null : value.toString();
	}
}
