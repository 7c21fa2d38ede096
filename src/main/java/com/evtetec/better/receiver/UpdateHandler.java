/*
 * Handles the outcome that UpdateDownloadTask sends through its Message and updates
 * UpdateService's notification. Code 0 puts the error text on the ticker and content. Code 1
 * launches the package installer for the APK at UpdateService.apkPath and reposts the notification
 * so tapping it reopens the installer. Every code, including unknown ones, stops the service.
 */
package com.evtetec.better.receiver;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.evtetec.better.R;
import com.evtetec.better.manager.AppPreferences;

import java.io.File;

class UpdateHandler extends Handler {
	final UpdateService service;
	/**
	 * When true, a successful installer launch also resets the app-guide flag to false.
	 */
	final boolean autoInstall;

	UpdateHandler(UpdateService service, boolean autoInstall) {
		this.service = service;
		this.autoInstall = autoInstall;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 下载失败
			service.notification.tickerText = service.getString(R.string.update_error);
			service.notification.setLatestEventInfo(service, service.getString(R.string.app_name), service.getString(R.string.update_error), service.pendingIntent);
			service.stopSelf();
			break;
		case 1:
			// 下载成功
			Uri uri = Uri.fromFile(new File(UpdateService.apkPath));
			Intent installIntent = new Intent(Intent.ACTION_VIEW);  
			installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			// NEW_TASK is required because the activity is started from a Service context.
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				service.startActivity(installIntent);
				if(autoInstall){
					// Errors launching the installer are only printed; the notification below is
					// still updated.
					AppPreferences.getInstance(service.getApplicationContext()).setHasShowAppGuide(false);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Cancelling and re-notifying under the same id replaces the current notification with
			// the install prompt.
			service.notificationManager.cancel(service.notificationId);
			service.notification.tickerText = service.getString(R.string.update_tip);
			// Request code 0 with no flags, wrapping the same installer intent so tapping the
			// notification reopens it.
			service.pendingIntent = PendingIntent.getActivity(service, 0, installIntent, 0); 
			service.notification.setLatestEventInfo(service, service.getString(R.string.app_name), service.getString(R.string.update_tip), service.pendingIntent);
			service.notificationManager.notify(service.notificationId, service.notification);
			service.stopSelf();
			break;
		default:
			service.stopSelf();
			break;
		}
	}
}
