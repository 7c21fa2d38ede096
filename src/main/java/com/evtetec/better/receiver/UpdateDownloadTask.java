/*
 * Download step for UpdateService, meant to run off the main thread. It downloads the APK from url
 * and reports the outcome through the given Message to the Handler: what 1 for success, what 0
 * when an exception is thrown.
 */
package com.evtetec.better.receiver;

import android.os.Handler;
import android.os.Message;

class UpdateDownloadTask implements Runnable {
	final UpdateService service;
	final String url;
	final Message message;
	final Handler handler;

	UpdateDownloadTask(UpdateService service, String url, Message message, Handler handler) {
		this.service = service;
		this.url = url;
		this.message = message;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			long downloadSize = service.downloadApk(url, service.getApplicationContext());
			// A size of zero or less sends no message; only a positive size counts as success.
			if (downloadSize > 0) {
				// 下载成功
				message.what = 1;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 0;
			handler.sendMessage(message);
		}
	}
}
