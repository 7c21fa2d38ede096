/*
 * Handles the choice made in the reply toolbox's image dialog. Item 0 launches a camera app that
 * writes to a new timestamped JPEG, and item 1 opens ImgDirListActivity with the photos already
 * chosen. Both start activities for a result, so the hosting Activity receives the outcome under
 * request code 258 or 259, and each choice is logged as an analytics event.
 */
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

class ImagePickListener
    implements OnDialogItemClickListener
{

    ImagePickListener( ReplyArticleCommentInputToolBox replyarticlecommentinputtoolbox)
    {
        toolBox = replyarticlecommentinputtoolbox;
    }

    @Override
    public void onDialogItemClick(AdapterView parent, View v, int position, long id)
    {
        // The dialog is dismissed first, for every position, including ones that do nothing.
        toolBox.alertDialog.dismiss();
        switch (position) {
        case 0:
            if (AppUtils.isExternalStorageMounted()) {
                File betterDir = new File(AppConfig2.betterDir);
                if (!betterDir.exists())
                    betterDir.mkdirs();
                // The current time in milliseconds names the file, for example IMG_123456.jpg,
                // inside the app folder, which is created on first use.
                File imgFile = new File(betterDir, String.format("IMG_%d.jpg", System.currentTimeMillis()));
                // The absolute path is stored in AppConfig2.currentCity before launching, so it is
                // set even when no camera app is found.
                AppConfig2.currentCity = imgFile.getAbsolutePath();
                try {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", Uri.fromFile(imgFile));
                    ((Activity)toolBox.context).startActivityForResult(intent, 258);
                } catch (Exception e) {
                    // With no activity handling the capture action, startActivityForResult throws,
                    // and a toast reports it instead.
                    AppUtils.showShortToast(toolBox.context, R.string.no_take_photo_app);
                }
            }
            else {
                AppUtils.showShortToast(toolBox.context, R.string.no_sdcard);
            }

            // Logged even when storage is missing or no camera app exists.
            MobclickAgent.onEvent(toolBox.context, "article_detail_camera");
            break;

        case 1:
            Bundle bundle = new Bundle();
            // Passes the current photoPaths so the picker starts with those images marked as
            // selected.
            bundle.putStringArrayList("hasSelected", toolBox.photoPaths);
            AppUtils.startActivityForResultWithBundle(toolBox.context, ImgDirListActivity.class, bundle, 259);
            MobclickAgent.onEvent(toolBox.context, "article_detail_pic_lib");
            break;
       
        default:
            return;
       }
    }
    
    final ReplyArticleCommentInputToolBox toolBox;
}
