/*
 * Sends a picked image to a group chat. doInBackground chooses or re-saves the file to send from
 * the path given as the first task parameter. onPostExecute runs on the UI thread: it builds a
 * GotyeMessage from the current member, sends it through GotyeAPI and adds it to the
 * ChatGroupActivity, or shows a toast when no file could be prepared.
 */
package com.evtetec.better.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTarget;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeUser;
import com.evtetec.better.activity.group.ChatGroupActivity;
import com.evtetec.better.manager.AppPreferences;

import java.io.File;

public class GroupImageSendTask extends AsyncTask {
    private ChatGroupActivity activity;
    private GotyeChatTarget target;
    private GotyeMessage message;
    private String path;

    public GroupImageSendTask(ChatGroupActivity activity,
                              GotyeChatTarget target) {
        this.target = target;
        this.activity = activity;
    }

    /**
     * The sender is the stored member id passed through AppUtils.addGroupPrefix. This sets the
     * message field that handleResult reads immediately after, so it must run first.
     */
    private void sendImageMessage(String mPath0) {
        message = GotyeMessage.createImageMessage(new GotyeUser(AppUtils.addGroupPrefix(
                        AppPreferences.getInstance(activity).getMemberId())),
                target, mPath0);
        message.getMedia().setPathEx(mPath0);
        GotyeAPI.getInstance().sendMessage(message);


    }

    /**
     * A file under 1000 bytes that ImageUtils reports as JPEG is sent from its own path. Any other
     * existing file is decoded through decodeSampledBitmap with 500 by 500 and written out again
     * by saveBitmapToFile. For example, an 800-byte JPEG keeps its path, while a 2 MB image gets
     * the newly saved path. A missing file, or a large file that fails to decode, returns null.
     */
    protected String compressImage(String... params) {
        String path0 = null;
        File file = new File(params[0]);
        if (file.exists()) {
            if (file.length() < 1000) {
                if (ImageUtils.isJpegFile(file.getAbsolutePath())) {
                    path0 = file.getAbsolutePath();
                } else {
                    Bitmap bitmap0 = ImageUtils.decodeSampledBitmap(file
                            .getAbsolutePath(), 500, 500);
                    path0 = ImageUtils.saveBitmapToFile(bitmap0);


                }
            } else {
                Bitmap bitmap0 = ImageUtils.decodeSampledBitmap(file
                        .getAbsolutePath(), 500, 500);
                if (null != bitmap0) {
                    path0 = ImageUtils.saveBitmapToFile(bitmap0);
                }
            }
        }

        return path0;


    }

    /**
     * A null path shows a short toast asking for a jpg image. Otherwise the message is sent; a
     * null message gives a send-failure toast instead of being added to the chat list.
     */
    protected void handleResult(String path) {
        if (null == path) {
            Toast.makeText(activity, "请发送jpg图片",
                    Toast.LENGTH_SHORT).show();
        } else {
            sendImageMessage(path);
            if (null == message) {
                Toast.makeText(activity, "图片消息发送失败",
                        Toast.LENGTH_SHORT).show();

            } else {
                message.getMedia().setPathEx(path);
                activity.addMessage(message);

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
