/*
 * Handles the choice made in the edit-profile photo action sheet by dismissing the sheet and then
 * starting one of two activities for a result. Position 0 starts a camera capture that writes to a
 * new timestamped JPEG file, with request code 258. Position 1 starts a gallery image picker, with
 * request code 259. The activity's result handling receives those codes. The capture file's
 * absolute path is stored in AppConfig2.currentCity before the camera starts, and each branch
 * records an analytics event.
 */
package com.evtetec.better.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.R;
import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.OnDialogItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

class EditProfilePhotoPickListener implements OnDialogItemClickListener {
    final EditUserProfileActivity activity;

    EditProfilePhotoPickListener(EditUserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The sheet closes whatever was tapped. Positions other than 0 and 1 do nothing more.
        activity.actionSheet.dismiss();

        switch (position) {
        case 0:
            // Capture needs mounted external storage. Without it only a toast is shown, but the
            // camera analytics event below is still recorded.
            if (AppUtils.isExternalStorageMounted()) {
                File dir = new File(AppConfig2.betterDir);
                // mkdirs also creates missing parent folders, and its result is not checked.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The name comes from the current epoch milliseconds, so 1700000000000 gives
                // IMG_1700000000000.jpg.
                File f = new File(dir, String.format("IMG_%d.jpg",
                        System.currentTimeMillis()));
                AppConfig2.currentCity = f.getAbsolutePath();
                // Any exception while starting the capture, such as no app handling
                // ACTION_IMAGE_CAPTURE, becomes a toast instead of a crash.
                try {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(f));
                    activity.startActivityForResult(intent, 258);
                } catch (Exception e) {
                    activity.showToast(R.string.cannot_take_photo_tips);
                }
            } else {
                activity.showToast(R.string.sdcard_unavaiable);
            }

            MobclickAgent.onEvent(activity, "profile_camera");
            break;
        case 1:
            try {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                activity.startActivityForResult(intent, 259);
            } catch (Exception e) {
                activity.showToast(R.string.no_photo_app_tips);
            }

            MobclickAgent.onEvent(activity, "profile_pic_lib");
            break;
        }
    }
}
