// Plain stand-in for a ShareSDK platform: no outside work. A sign-in (showUser) answers with the account that the
// system property "sharesdk.account.<name>" gives as "userId|userName|iconUrl|gender[|location]", or, when none is
// given, as a user who cancels. The listener is called on the main thread after the caller returns.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db;
	private PlatformActionListener listener;

	public Platform(Context context, String name) {
		this.name = name;
		this.db = new PlatformDb(context.getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE));
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	/** An account is held once a sign-in has completed, until removeAccount. */
	public boolean isValid() {
		return db.getUserId() != null;
	}

	public void removeAccount() {
		db.prefs.edit().clear().commit();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * The flag is ignored in this stub. ShareSDK's own SSOSetting uses it to turn single sign-on
	 * through the platform's app off.
	 */
	public void SSOSetting(boolean disabled) {
	}

	public void showUser(String account) {
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		final String setting = System.getProperty("sharesdk.account." + name);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (setting == null || setting.length() == 0) {
					l.onCancel(Platform.this, ACTION_USER_INFOR);
					return;
				}
				String[] parts = setting.split("\\|", -1);
				db.prefs.edit().putString("userId", part(parts, 0)).putString("userName", part(parts, 1))
						.putString("userIcon", part(parts, 2)).putString("userGender", part(parts, 3)).commit();
				HashMap<String, Object> res = new HashMap<String, Object>();
				if (parts.length > 4) {
					res.put("location", parts[4]);
				}
				l.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}

	private static String part(String[] parts, int index) {
		return index < parts.length ? parts[index] : "";
	}

	public static class ShareParams {
		String text;

		public void setText(String text) {
			this.text = text;
		}
	}
}
