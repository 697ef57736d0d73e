/*
 * Stand-in for xUtils 2's HttpRequest (the library is not served here): the request methods used.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * The library's enum also has PUT, DELETE, HEAD and more.
		 */
		GET, POST
	}
}
