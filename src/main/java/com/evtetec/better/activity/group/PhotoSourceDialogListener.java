/*
 * Handles the two rows of the photo-source action sheet for GroupDetailActivity. Row 0 starts the
 * camera, which writes a timestamped JPEG under AppConfig2.betterDir, and row 1 opens the gallery
 * picker. Results return to the activity with request codes 258 (camera) and 259 (gallery).
 */
package com.evtetec.better.activity.group;

import com.evtetec.better.R;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.evtetec.better.utils.AppConfig2;
import com.evtetec.better.utils.AppUtils;
import com.evtetec.better.widget.OnDialogItemClickListener;

import java.io.File;

class PhotoSourceDialogListener implements OnDialogItemClickListener {
	final GroupDetailActivity activity;
	
	PhotoSourceDialogListener(GroupDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDialogItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The sheet is closed first for every row, including positions that are not handled.
		activity.actionSheet.dismiss();
		switch (position) {
		case 0:
			if (AppUtils.isExternalStorageMounted()) {
				File cacheDir = new File(AppConfig2.betterDir);
				if (!cacheDir.exists()){
					cacheDir.mkdirs();
				}
				// Example name: IMG_ followed by the current time in milliseconds, then .jpg.
				File photoFile = new File(cacheDir, String.format("IMG_%d.jpg", System.currentTimeMillis()));
				// The target path is saved in AppConfig2.currentCity, because the camera writes to
				// EXTRA_OUTPUT and its result does not name the file.
				AppConfig2.currentCity = photoFile.getAbsolutePath();
				try {
					Intent  intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
					activity.startActivityForResult(intent, 258);
				} catch (Exception e) {
					// A device with no camera app fails to start the intent, and the user sees a
					// toast instead.
					activity.showToast(R.string.no_take_photo_app);
				}
			} else {
				activity.showToast(R.string.no_sdcard);
			}
			break;
		case 1:
			try{
				Intent i = new Intent(Intent.ACTION_PICK);
				i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				activity.startActivityForResult(i, 259);
			}catch(Exception e){
				activity.showToast(R.string.no_photo_gallery_app);
			}
			break;
		default:
			break;
		}
	}

}
