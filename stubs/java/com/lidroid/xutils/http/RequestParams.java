/*
 * Stand-in for xUtils 2's RequestParams (the library is not served here): query and form body
 * parameters, URL-encoded as UTF-8.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestParams {

	private final StringBuilder query = new StringBuilder();
	private StringBuilder body;

	public void addQueryStringParameter(String name, String value) {
		append(query, name, value);
	}

	/**
	 * Strings only; the library also takes files, headers and entities.
	 */
	public void addBodyParameter(String name, String value) {
		if (body == null) {
			body = new StringBuilder();
		}
		append(body, name, value);
	}

	/** The encoded query, "" when there is none. */
	public String getQueryString() {
		return query.toString();
	}

	/** The encoded form body, null when no body parameter was added. */
	public String getBody() {
		return body == null ? null : body.toString();
	}

	private static void append(StringBuilder target, String name, String value) {
		if (target.length() > 0) {
			target.append('&');
		}
		try {
			target.append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
