// Stand-in for xUtils 2 (not served): holds the HTTP method names HttpUtils sends.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * xUtils 2 also lists PUT, DELETE, HEAD and other methods.
		 */
		GET, POST
	}
}
