/*
 * Stand-in for the small key-value disk cache the app calls under many package names: one file per
 * key in the app's cache dir ("disk_cache"), shared by every caller. Strings and JSON arrays are
 * stored as text, other values as serialized objects. The callers name one operation in several
 * ways (getInstance, get or a to obtain it; getAsObject, getObject, get, readObject or d to read
 * an object; getJsonArray or getAsJSONArray; put or a to store): each name is kept here.
 */
package data.cache.store;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class CacheManager {

	private final File dir;

	private CacheManager(File dir) {
		this.dir = dir;
	}

	public static CacheManager get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "disk_cache");
		dir.mkdirs();
		return new CacheManager(dir);
	}

	public static CacheManager getInstance(Context ctx) {
		return get(ctx);
	}

	public static CacheManager a(Context ctx) {
		return get(ctx);
	}

	public synchronized void put(String key, String value) {
		try {
			write(key, value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void put(String key, JSONArray value) {
		put(key, value.toString());
	}

	public synchronized void put(String key, Serializable value) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			write(key, bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void a(String key, Serializable value) {
		put(key, value);
	}

	/** The object stored under key, or null if there is none or it was stored as text. */
	public synchronized Object getAsObject(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			return null;
		}
	}

	public Object getObject(String key) {
		return getAsObject(key);
	}

	public Object get(String key) {
		return getAsObject(key);
	}

	public Object readObject(String key) {
		return getAsObject(key);
	}

	public Object d(String key) {
		return getAsObject(key);
	}

	/** The JSON array stored under key, or null if there is none. */
	public synchronized JSONArray getAsJSONArray(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			return new JSONArray(new String(data, "UTF-8"));
		} catch (IOException | JSONException e) {
			return null;
		}
	}

	public JSONArray getJsonArray(String key) {
		return getAsJSONArray(key);
	}

	private void write(String key, byte[] data) throws IOException {
		OutputStream out = new FileOutputStream(new File(dir, key));
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	/** The bytes stored under key, or null if there are none. */
	private byte[] read(String key) {
		File file = new File(dir, key);
		if (!file.exists()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1;) {
					bytes.write(buf, 0, n);
				}
				return bytes.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	public synchronized boolean remove(String key) {
		return new File(dir, key).delete();
	}
}
