/*
 * Turns push payloads into system notifications and registers the push client id with the server.
 * handlePushMessage parses the JSON and, for types 1, 2, 3 and 9, calls showNotification, then
 * onComplete on each listener in PushMessageReceiver.listeners. Any other type shows nothing, and
 * neither does a JSON error, which is only logged. showNotification picks a title and an
 * extra_target value from the type and posts a notification that opens SplashActivity.
 */
package com.evtetec.better.channel;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtetec.better.R;
import com.evtetec.better.activity.SplashActivity;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.manager.SoundManager;
import com.evtetec.better.network.ApiUrls;
import com.evtetec.better.network.RequestManager;
import com.evtetec.better.receiver.CompleteCallback;
import com.evtetec.better.receiver.PushMessageReceiver;
import com.evtetec.better.utils.AppUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushRequest {
	private Context context;
	private static PushRequest instance;

	private PushRequest(Context context) {
		this.context = context;
	}

	public static PushRequest getInstance(Context context) {
		if (instance == null) {
			instance = new PushRequest(context);
		}
		return instance;
	}

	public static void showNotification(Context context, int type, String content) {
		// The type doubles as the notification id and the PendingIntent request code, so each type
		// keeps one slot: a second type 1 message replaces the first, and FLAG_UPDATE_CURRENT
		// refreshes that intent's extras. Types 2 and 9 share a title and target 2 but still use
		// separate slots.
		int nextNotifyId = type;
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = new String();
		Bundle target_bundle = new Bundle();
		Intent mIntent = new Intent(context, SplashActivity.class);
		// For a type outside 1, 2, 3 and 9 the title stays empty and no extra_target is added.
		switch (type) {
		case 9:
		case 2:
			title = context.getString(R.string.notify_partern);
			target_bundle.putInt("extra_target", 2);
			break;
		case 1:
			title = context.getString(R.string.notify_friend);
			target_bundle.putInt("extra_target", 1);
			break;
		case 3:
			title = context.getString(R.string.notify_helper);
			target_bundle.putInt("extra_target", 3);
			break;
		}
		mIntent.putExtras(target_bundle);

		Notification notification = new Notification(R.drawable.ic_launcher, content, System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		SoundManager.getInstance(context).playSound(2);
		// FLAG_ACTIVITY_NEW_TASK is needed because the context here need not be an Activity.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, nextNotifyId, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, content, contentIntent);
		notificationManager.notify(nextNotifyId, notification);
	}

	public static void handlePushMessage(Context context, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// getInt and getString throw JSONException when type or message is missing, and the
			// catch below logs it.
			int type = jsonObject.getInt("type");
			switch (type) {
			case 2:
			case 9:
			case 1:
			case 3:
				showNotification(context, type, jsonObject.getString("message"));
				for (CompleteCallback listener : PushMessageReceiver.listeners) {
					listener.onComplete();
				}
				break;
			}
		} catch (JSONException e) {
			LogUtils.e(e.toString());
		}
	}

	public void registerDevice(String cid) {
		HashMap<String, String> params = new HashMap<String, String>();
		String loginMemberId = AppPreferences.getInstance(context).getMemberId();
		params.put("member_id", loginMemberId);
		params.put("login_member_id", loginMemberId);
		params.put("token", AppUtils.getSignedToken(loginMemberId));
		params.put("cid", cid);
		params.put("device", "Android");
		// No listener is passed, so the caller gets no reply; device is always "Android".
		RequestManager.getInstance(context).sendPost(EventCode.EventCodeSysDevice, ApiUrls.sysDevice, params, null);
	}

}
