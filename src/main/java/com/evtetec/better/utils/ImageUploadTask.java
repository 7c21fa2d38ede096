/*
 * Prepares a multipart upload and sends it: run compresses each path through PhotoHelper, adds the
 * stream to params under "pic" plus its index, and then calls RequestManager.uploadFile with the
 * same params and callback. If any image fails, the callback's onFailure runs on the main thread
 * and nothing is sent.
 */
package com.evtetec.better.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evtetec.better.network.RequestManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Compresses each picked image off the main thread, adds them to the given params as parts
 * "pic0", "pic1", ... in list order, then posts the whole multipart body to url.
 */
final class ImageUploadTask implements Runnable {
	private final List<String> images;
	private final RequestParams params;
	private final Context context;
	private final String url;
	private final RequestCallBack<String> callback;

	ImageUploadTask(List<String> images, RequestParams params, Context context, String url,
			RequestCallBack<String> callback) {
		this.images = images;
		this.params = params;
		this.context = context;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			// An empty list adds no parts, and params is posted as given.
			for (int i = 0; i < images.size(); i++) {
				InputStream in = PhotoHelper.compressForUpload(images.get(i));
				// available() is taken as the part's length in bytes.
				params.addBodyParameter("pic" + i, in, in.available());
			}
		} catch (final IOException e) {
			Logger.logError(e.toString());
			// Posting to the main looper makes onFailure run on the main thread, not this worker.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onFailure(new HttpException(e), e.toString());
				}
			});
			// Stops without uploading; parts added before the failure stay in params.
			return;
		}
		// Reached only when every image was compressed and added.
		RequestManager.getInstance(context).uploadFile(url, params, callback);
	}
}
