// Stand-in for xUtils 2 (not served): a text part of a multipart body, sent as UTF-8.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.UnsupportedEncodingException;

public class StringBody {

	private final String text;

	public StringBody(String text) throws UnsupportedEncodingException {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
