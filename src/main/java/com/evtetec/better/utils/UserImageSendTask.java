/*
 * Sends a picked image in a one-to-one chat. doInBackground picks or re-saves the file from the
 * given path. onPostExecute runs on the UI thread: it sends a GotyeMessage through GotyeAPI and
 * passes it to ChatUserActivity.onMessageReceived, or shows a toast when nothing could be
 * prepared.
 */
package com.evtetec.better.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.evtetec.better.activity.msg.ChatUserActivity;
import com.evtetec.better.manager.AppPreferences;

import java.io.File;

public class UserImageSendTask extends AsyncTask {
    private ChatUserActivity activity;
    private GotyeChatTarget target;
    private GotyeMessage message;

    public UserImageSendTask(ChatUserActivity activity, GotyeChatTarget target) {
        this.target = target;
        this.activity = activity;
    }

    /**
     * The sender id is the stored member id run through AppUtils.addGroupPrefix. The message field
     * set here is read by handleResult straight after.
     */
    private void sendImageMessage(String mPath0) {
        message = GotyeMessage.createImageMessage(new GotyeUser(AppUtils.addGroupPrefix(AppPreferences.getInstance(activity).getMemberId())), target, mPath0);
        message.getMedia().setPathEx(mPath0);
        GotyeAPI.getInstance().sendMessage(message);
    }
    /**
     * A file under 1000 bytes that ImageUtils treats as JPEG keeps its own path. Any other
     * existing file is decoded with decodeSampledBitmap at 500 by 500 and saved again through
     * saveBitmapToFile, so a 1500-byte JPEG is re-saved too. Missing files and failed decodes of
     * large files give null.
     */
    protected String compressImage(String... params) {
        String path0 = null;
        File file = new File(params[0]);
        if (file.exists()) {
            if (file.length() < 1000) {
                if (ImageUtils.isJpegFile(file.getAbsolutePath())) {
                    path0 = file.getAbsolutePath();
                } else {
                    Bitmap bitmap0 = ImageUtils.decodeSampledBitmap(file.getAbsolutePath(), 500, 500);
                    path0 = ImageUtils.saveBitmapToFile(bitmap0);
                }
            } else {
                Bitmap bitmap0 = ImageUtils.decodeSampledBitmap(file.getAbsolutePath(), 500, 500);
                if (null != bitmap0) {
                    path0 = ImageUtils.saveBitmapToFile(bitmap0);
                }
            }
        }
        return path0;


    }

    /**
     * A null path gives a toast asking for a jpg image. Otherwise the message is sent and shown in
     * the chat through onMessageReceived, or a failure toast appears if no message was created.
     */
    protected void handleResult(String path) {
        if (null == path) {
            Toast.makeText(activity, "请发送jpg图片", Toast.LENGTH_SHORT).show();
        } else {
            sendImageMessage(path);
            if (null == message) {
                Toast.makeText(activity, "图片消息发送失败", Toast.LENGTH_SHORT).show();

            } else {
                activity.onMessageReceived(message);
            }
            super.onPostExecute(path);

        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return compressImage((String) objects[0]);
    }

    @Override
    protected void onPostExecute(Object object) {
        handleResult((String) object);

    }

}
