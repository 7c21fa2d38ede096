// Stand-in for xUtils 2 (not served): a multipart/form-data body with text and file parts, written for real.
package com.lidroid.xutils.http.client.multipart;

import com.lidroid.xutils.http.client.multipart.content.StringBody;

import java.io.FileInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MultipartEntity {

	private final String boundary;

	private final Charset charset;

	/** Each part is {name, StringBody} or {name, file name, File or InputStream}. */
	private final List<Object[]> parts = new ArrayList<Object[]>();

	/**
	 * mode is ignored; every part gets the full headers that xUtils 2 writes only in STRICT mode.
	 */
	public MultipartEntity(HttpMultipartMode mode, String boundary, Charset charset) {
		this.boundary = boundary != null ? boundary : UUID.randomUUID().toString().replace("-", "");
		this.charset = charset != null ? charset : Charset.forName("UTF-8");
	}

	public void addPart(String name, StringBody body) {
		parts.add(new Object[] { name, body });
	}

	/** Adds a binary part; content is a File or an InputStream, which is closed once written. */
	public void addPart(String name, String fileName, Object content) {
		parts.add(new Object[] { name, fileName, content });
	}

	/**
	 * Returns plain text, while the xUtils 2 class returns a Header whose value has this form.
	 */
	public String getContentType() {
		return "multipart/form-data; boundary=" + boundary;
	}

	public void writeTo(OutputStream out) throws IOException {
		for (Object[] part : parts) {
			StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n");
			head.append("Content-Disposition: form-data; name=\"").append(part[0]).append('"');
			if (part.length == 2) {
				head.append("\r\nContent-Type: text/plain; charset=").append(charset.name());
				head.append("\r\nContent-Transfer-Encoding: 8bit\r\n\r\n");
				out.write(head.toString().getBytes(charset));
				String text = ((StringBody) part[1]).getText();
				out.write((text == null ? "" : text).getBytes(charset));
			} else {
				head.append("; filename=\"").append(part[1]).append('"');
				head.append("\r\nContent-Type: application/octet-stream");
				head.append("\r\nContent-Transfer-Encoding: binary\r\n\r\n");
				out.write(head.toString().getBytes(charset));
				InputStream in = part[2] instanceof File ? new FileInputStream((File) part[2]) : (InputStream) part[2];
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
			}
			out.write("\r\n".getBytes(charset));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(charset));
	}
}
