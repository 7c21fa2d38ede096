// Stand-in for xUtils 2 (not served): a successful HTTP response; result holds the body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/**
	 * Only the body is kept; xUtils 2's ResponseInfo also gives the status code, reason phrase and
	 * headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
