/*
 * Started service that runs one update download per start. onStartCommand reads the extras, shows
 * the progress notification and hands the url to UpdateDownloadTask on a new thread. The download
 * itself goes through downloadApk, which writes to the shared apkPath. UpdateHandler gets the
 * result through a fresh Message.
 */
package com.evtetec.better.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.evtetec.better.R;
import com.evtetec.better.app.HttpManager;
import com.evtetec.better.utils.AppConfig2;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * Downloads the new version's APK from "extra_download_url" to apkPath on a plain thread while a
 * notification shows; UpdateHandler then opens the installer, or reports the failure, and stops
 * the service. "extra_is_major_version" is handed to UpdateHandler as its autoInstall flag.
 */
public class UpdateService extends Service {

	/**
	 * Every download writes to this same path under the app root.
	 */
	static String apkPath = AppConfig2.appRootDir + "/better.apk";

	/**
	 * The same id every time, so each notify with it replaces the shown notification instead of
	 * adding one.
	 */
	int notificationId = 1;
	Notification notification;
	NotificationManager notificationManager;
	PendingIntent pendingIntent;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so there is no binder.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Passed on unchanged; a missing extra gives null.
		String url = intent.getStringExtra("extra_download_url");
		boolean autoInstall = intent.getBooleanExtra("extra_is_major_version", false);

		notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.notification, getString(R.string.updating_notice), System.currentTimeMillis());
		pendingIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, getString(R.string.app_name), getString(R.string.updating_notice), pendingIntent);
		notificationManager.notify(notificationId, notification);

		// The request in downloadApk is synchronous, so it must run off the main thread.
		new Thread(new UpdateDownloadTask(this, url, new Message(), new UpdateHandler(this, autoInstall))).start();
		// If the process is killed, the system does not restart the service, so an interrupted
		// download is not retried on its own.
		return START_NOT_STICKY;
	}

	/**
	 * Saves the file at url to apkPath and returns its size in bytes.
	 */
	long downloadApk(String url, Context context) throws Exception {
		File apk = new File(apkPath);
		// Creates the app root folder if needed; mkdirs returns false, with no effect, when it
		// already exists.
		apk.getParentFile().mkdirs();
		HttpManager.getInstance(context).getHttpUtils().sendSync(HttpRequest.HttpMethod.GET, url).readFile(apkPath);
		// File.length gives 0 if the file was not created.
		return apk.length();
	}
}
