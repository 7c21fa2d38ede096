// Stand-in for xUtils 2 (not served): request body parameters, sent url-encoded, or as multipart when a file, a stream or a MultipartEntity is given.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.multipart.HttpMultipartMode;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/** Each entry is {name, value}; the value is a String, a File or an InputStream. */
	private final List<Object[]> bodyParams = new ArrayList<Object[]>();

	private MultipartEntity bodyEntity;

	/**
	 * No query-string parameters or headers can be set here, while xUtils 2's RequestParams also
	 * has addQueryStringParameter and addHeader.
	 */
	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Object[] { name, file });
	}

	/**
	 * length is ignored here; xUtils 2 uses it as the content length of the stream's part.
	 */
	public void addBodyParameter(String name, InputStream stream, long length) {
		bodyParams.add(new Object[] { name, stream });
	}

	public void setBodyEntity(MultipartEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	/**
	 * The multipart body HttpUtils sends: the given entity, or one built from the parameters when a
	 * file or stream is among them (kept, so its boundary stays the same); null for a url-encoded form.
	 */
	private MultipartEntity multipartBody() throws IOException {
		if (bodyEntity != null) {
			return bodyEntity;
		}
		boolean hasFile = false;
		for (Object[] param : bodyParams) {
			hasFile |= param[1] instanceof File || param[1] instanceof InputStream;
		}
		if (!hasFile) {
			return null;
		}
		bodyEntity = new MultipartEntity(HttpMultipartMode.STRICT, null, UTF_8);
		for (Object[] param : bodyParams) {
			String name = (String) param[0];
			if (param[1] instanceof File) {
				bodyEntity.addPart(name, ((File) param[1]).getName(), param[1]);
			} else if (param[1] instanceof InputStream) {
				bodyEntity.addPart(name, name, param[1]);
			} else {
				bodyEntity.addPart(name, new StringBody((String) param[1]));
			}
		}
		return bodyEntity;
	}

	/** Content-Type of the body, used by HttpUtils. */
	public String getContentType() throws IOException {
		MultipartEntity entity = multipartBody();
		return entity != null ? entity.getContentType() : "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/** Writes the body, used by HttpUtils. */
	public void writeTo(OutputStream out) throws IOException {
		MultipartEntity entity = multipartBody();
		if (entity != null) {
			entity.writeTo(out);
			return;
		}
		StringBuilder form = new StringBuilder();
		for (Object[] param : bodyParams) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode((String) param[0], "UTF-8"));
			if (param[1] != null) {
				form.append('=').append(URLEncoder.encode((String) param[1], "UTF-8"));
			}
		}
		out.write(form.toString().getBytes(UTF_8));
	}
}
