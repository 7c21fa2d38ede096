package com.evtetec.better.widget.chat;

import com.evtetec.better.R;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.activity.ImgDirListActivity;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.OnDialogItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Handles the reply input's photo dialog after dismissing it. Row 0 starts a camera capture into a
 * new file and calls startActivityForResult with request code 258. Row 1 opens ImgDirListActivity
 * with the current photos through AppUtils, passing request code 259. Each of these rows then logs
 * its own analytics event; other rows return without logging.
 */
class ReplyInputPickerItemListener implements OnDialogItemClickListener
{
    ReplyInputPickerItemListener(ReplyInputToolBox toolBox)
    {
        this.toolBox = toolBox;
    }

    @Override
    public void onDialogItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        toolBox.photoDialog.dismiss();
        Bundle bundle;
        switch (position)
        {
        default:
            return;

        case 0:
            if (AppUtils.isExternalStorageMounted())
            {
                File dir = new File(AppConfig2.betterDir);
                // The folder is created on first use so the capture has a place to write.
                if (!dir.exists())
                    dir.mkdirs();
                // The file name carries the current time in milliseconds, e.g. IMG_12345.jpg for
                // 12345.
                File file = new File(dir, String.format("IMG_%d.jpg", new Object[] {
                    Long.valueOf(System.currentTimeMillis())
                }));
                // The absolute path is kept in the static AppConfig2.currentCity; the camera app
                // writes the image itself.
                AppConfig2.currentCity = file.getAbsolutePath();
                try
                {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The output extra (MediaStore.EXTRA_OUTPUT) tells the camera app to save the
                    // full image to this file.
                    intent.putExtra("output", Uri.fromFile(file));
                    ((Activity) toolBox.context).startActivityForResult(intent, 258);
                }catch(Exception e){
                    // Shown when no app takes the capture intent, or when the context is not an
                    // Activity and the cast throws.
                    AppUtils.showShortToast(toolBox.context, R.string.no_take_photo_app);
                }

            } else
            {
                AppUtils.showShortToast(toolBox.context, R.string.no_sdcard);
            }
            // Logged for every camera choice, including when storage is missing or the capture
            // failed to start.
            MobclickAgent.onEvent(toolBox.context, "article_detail_camera");
            return;

        case 1:
            bundle = new Bundle();
            // The photos picked so far are passed under the key hasSelected.
            bundle.putStringArrayList("hasSelected", toolBox.photoPaths);
            AppUtils.startActivityForResultWithBundle(toolBox.context, ImgDirListActivity.class, bundle, 259);
            MobclickAgent.onEvent(toolBox.context, "article_detail_pic_lib");
            return;
        }
    }

    final ReplyInputToolBox toolBox;
}
