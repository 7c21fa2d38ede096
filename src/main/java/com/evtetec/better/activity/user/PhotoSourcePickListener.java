/*
 * Acts on the choice made in UploadOfferActivity's photo-source picker: position 0 starts the
 * camera writing a new JPEG under AppConfig2.betterDir, position 1 opens the gallery, and other
 * positions do nothing. The image comes back to the activity's onActivityResult under request code
 * 258 or 259.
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

class PhotoSourcePickListener implements OnDialogItemClickListener {

	final UploadOfferActivity activity;

	PhotoSourcePickListener(UploadOfferActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Dismissed first so every branch, including an unknown position, closes the picker.
		activity.pickerDialog.dismiss();
		switch (position) {
		case 0:
			if (AppUtils.isExternalStorageMounted()) {
				File f = new File(AppConfig2.betterDir);
				if (!f.exists()) {
					f.mkdirs();
				}
				// Naming by currentTimeMillis gives each capture its own file, e.g.
				// IMG_123456789.jpg.
				File imageFile = new File(f, String.format("IMG_%d.jpg",
						System.currentTimeMillis()));
				// The path is kept in AppConfig2.currentCity because a camera given EXTRA_OUTPUT
				// saves there and may return no data in its result.
				AppConfig2.currentCity = imageFile.getAbsolutePath();
				try {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(imageFile));
					activity.startActivityForResult(intent,
							258);
				} catch (Exception e) {
					// A device with no camera app makes startActivityForResult throw, which
					// becomes a toast.
					activity.showToast(R.string.error_no_camera_activity);
				}
			} else {
				activity.showToast(R.string.error_no_sdcard);
			}
			break;
		case 1:
			try {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				activity.startActivityForResult(intent,
						259);
			} catch (Exception e) {
				activity.showToast(R.string.error_no_photo_activity);
			}
			break;
		default:
			break;
		}
	}
}
