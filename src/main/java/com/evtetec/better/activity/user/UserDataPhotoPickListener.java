/*
 * Handles the avatar dialog in UserDataActivity with the same two choices as
 * EditProfilePhotoPickListener. Position 0 starts the camera writing to a new timestamped JPEG
 * under AppConfig2.betterDir, with request code 258. Position 1 opens the gallery image picker,
 * with request code 259. The capture path is stored in AppConfig2.currentCity before the camera
 * starts. No analytics events are recorded here.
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

import java.io.File;

class UserDataPhotoPickListener implements OnDialogItemClickListener {
    final UserDataActivity activity;

    UserDataPhotoPickListener(UserDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        activity.avatarDialog.dismiss();
        switch (position) {
        case 0:
            // Without mounted external storage, only a toast appears and no camera is started.
            if (AppUtils.isExternalStorageMounted()) {
                File dir = new File(AppConfig2.betterDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File f = new File(dir, String.format("IMG_%d.jpg",
                        System.currentTimeMillis()));
                AppConfig2.currentCity = f.getAbsolutePath();
                // Errors while starting the capture, such as no app handling it, become a toast.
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
            break;
        }
    }
}
