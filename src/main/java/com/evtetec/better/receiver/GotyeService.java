/*
 * Background service that owns the chat API connection and posts the app's chat notifications.
 * onCreate initialises the API with the app key, starts offline-message delivery and registers a
 * GotyeMessageDelegate. That delegate calls back into showNotification and fetchMemberInfo and
 * writes targetType. Intents reaching onStartCommand either log the member in or re-apply the
 * network config and re-initialise; both need a stored member id. onDestroy unregisters the
 * delegate and starts the service again.
 */
package com.evtetec.better.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTargetType;
import com.gotye.api.GotyeDelegate;
import com.evtetec.better.R;
import com.evtetec.better.activity.MainActivity;
import com.evtetec.better.app.HZAPP;
import com.evtetec.better.channel.GroupManager;
import com.evtetec.better.manager.AppPreferences;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.ProcessUtils;

public class GotyeService extends Service {

	/**
	 * Created by the field initialiser, so each service instance has one delegate; the same object
	 * is added in onCreate and removed in onDestroy.
	 */
	private GotyeDelegate delegate = new GotyeMessageDelegate(this);
	GotyeAPI api;
	/**
	 * Target type of the last received message, written by the delegate and read when building the
	 * notification intent.
	 */
	GotyeChatTargetType targetType;


	final void showNotification(String text) {

		// Posts only when the name returned for the current process differs from the package name.
		if (!ProcessUtils.getProcessName(getBaseContext()).equals(getPackageName())) {
			NotificationManager mgr = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
			// Notification id 0 is cancelled and reused, so at most one chat notification is
			// visible and each new one replaces the last.
			mgr.cancel(0);

			Notification message = new Notification(R.drawable.notification, text, System.currentTimeMillis());
			message.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent(this, MainActivity.class);
			// Both target types open MainActivity with extra_tab set to 3.
			if (targetType == GotyeChatTargetType.GotyeChatTargetTypeGroup) {
				intent.putExtra("extra_tab", 3);
			} else {
				intent.putExtra("extra_tab", 3);
			}
			// SINGLE_TOP with CLEAR_TOP reuses an existing MainActivity instead of stacking a new
			// one. FLAG_UPDATE_CURRENT refreshes the extras of the single request-code-0
			// PendingIntent.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pending = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			message.setLatestEventInfo(this, getString(R.string.app_name), text, pending);

			mgr.notify(0, message);
		}

	}

	/**
	 * The result is written to the user table by MemberInfoCallback; nothing is returned to the
	 * caller.
	 */
	public void fetchMemberInfo(String id) {
		GroupManager.getInstance(this).fetchMemberSimpleInfo(new MemberInfoCallback(this), id);
	}

	public GotyeService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		api = GotyeAPI.getInstance();
		HZAPP.loadSavedServer(this);
		if (!TextUtils.isEmpty(HZAPP.serverHost)) {
		}
		api.init(getBaseContext(), AppConfig2.appKey);
		api.beginReceiveOfflineMessage();
		api.addListener(delegate);

		Log.d("gotye_service", "onCreate--------");
	}

	@Override
	public void onDestroy() {
		Log.d("gotye_service", "onDestroy");
		// Removing the listener first keeps this instance's delegate from getting events once the
		// restarted service registers a new one.
		GotyeAPI.getInstance().removeListener(delegate);
		// restart the service so the chat listener stays alive
		Intent intent = new Intent();
		intent.setClass(this, GotyeService.class);
		startService(intent);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("gotye_service", "onStartCommand--------");
		Log.d("login", "flags=" + flags);
		// Does nothing when the intent is null, as on a sticky restart, or when no member id is
		// stored.
		if (intent != null && AppPreferences.getInstance(this).getMemberId() != null) {
			if ("gotyeim.login".equals(intent.getAction())) {
				// Logs in with the fixed prefix plus the stored member id, so id 17 gives
				// better_m_17. The returned code is only logged.
				int channelID = api.login("better_m_" + AppPreferences.getInstance(this).getMemberId(), null);
				Log.d("login", "" + channelID);
			} else if ("gotyeim.init".equals(intent.getAction())) {
				// With no saved host, an empty host and port -1 are passed before re-initialising.
				if (!TextUtils.isEmpty(HZAPP.serverHost)) {
					api.setNetConfig(HZAPP.serverHost, HZAPP.serverPort);
				} else {
					api.setNetConfig("", -1);
				}
				api.init(getBaseContext(), AppConfig2.appKey);
			}
		}
		// START_STICKY is passed in the flags position. The returned start mode comes from
		// Service's default implementation.
		return super.onStartCommand(intent, START_STICKY, startId);
	}

}
