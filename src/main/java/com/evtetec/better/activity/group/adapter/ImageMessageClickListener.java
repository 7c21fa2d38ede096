/*
 * Opens the image viewer for an image message. If getPathEx is non-empty and the file exists, its
 * file URI is passed as the only entry of "image_urls". Otherwise the media download is requested
 * and the viewer is started without that extra.
 */
package com.evtetec.better.activity.group.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeMessage;
import com.evtetec.better.activity.ImagePagerActivity;
import com.evtetec.better.utils.AppUtils;

import java.io.File;

class ImageMessageClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final GotyeMessage message;
	ImageMessageClickListener(ChatMessageAdapter chatmessageadapter,GotyeMessage gotyemessage)
	{
		super();
		adapter=chatmessageadapter;
		message=gotyemessage;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, ImagePagerActivity.class);
		// Together, CLEAR_TOP and SINGLE_TOP reuse a viewer that already exists in the task,
		// instead of stacking a second one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		String path = message.getMedia().getPathEx();
		if (!AppUtils.isEmpty(path) && new File(path).exists()) {
			intent.putExtra("image_urls", new String[]{ Uri.fromFile(new File(path)).toString() });
			adapter.activity.startActivity(intent);
		} else {
			GotyeAPI.getInstance().downloadMediaInMessage(message);
			adapter.activity.startActivity(intent);
		}
	}
}
