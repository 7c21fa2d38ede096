// Stand-in for xUtils 2 (not served): the answer of HttpUtils.sendSync, saved to a file by readFile.
package com.lidroid.xutils.http;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class ResponseStream {

	private final HttpURLConnection connection;

	public ResponseStream(HttpURLConnection connection) {
		this.connection = connection;
	}

	public void readFile(String savePath) throws IOException {
		try {
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(savePath);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
