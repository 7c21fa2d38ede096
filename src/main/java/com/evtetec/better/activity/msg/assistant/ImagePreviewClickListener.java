/*
 * Opens the full-screen image pager when a chat image is tapped. If the media file already exists
 * locally, its file URI is passed as a one-item image_urls array; otherwise a download of the
 * message's media is requested and the pager opens without image_urls.
 */
package com.evtetec.better.activity.msg.assistant;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeMedia;
import com.gotye.api.GotyeMessage;
import com.evtetec.better.activity.ImagePagerActivity;
import com.evtetec.better.utils.AppUtils;

import java.io.File;

class ImagePreviewClickListener implements View.OnClickListener
{
	final GotyeMessage message;

	final ChatAdapter owner;

	ImagePreviewClickListener(ChatAdapter owner, GotyeMessage message)
	{
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(owner.activity, ImagePagerActivity.class);
		GotyeMedia mediaContent = message.getMedia();
		String localUrl = mediaContent.getPathEx();
		// SINGLE_TOP with CLEAR_TOP reuses an existing pager instance in the task, clearing
		// anything above it, instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// An empty path or a missing file both take the download branch, so a deleted local copy
		// is fetched again.
		if (!AppUtils.isEmpty(localUrl) && new File(localUrl).exists())
		{
			intent.putExtra("image_urls",
					new String[] { Uri.fromFile(new File(localUrl)).toString() });
			owner.activity.startActivity(intent);
		} else
		{
			GotyeAPI.getInstance().downloadMediaInMessage(message);
			owner.activity.startActivity(intent);
		}
	}
}
