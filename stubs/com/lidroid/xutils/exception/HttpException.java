// Stand-in for xUtils 2 (not served): the failure HttpUtils reports, carrying the I/O cause or the HTTP status.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	/**
	 * Only a message or a cause is kept; xUtils 2's HttpException can also carry the HTTP status
	 * code.
	 */
	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable throwable) {
		super(throwable);
	}
}
