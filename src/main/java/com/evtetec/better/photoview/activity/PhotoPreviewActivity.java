/*
 * Previews one image, given by the "imageUri" extra, in a zoomable view and offers an
 * original-image checkbox depending on file size. createContentView reads the image bounds to
 * decide whether Fresco should downscale, then loads the image. It then measures the file and
 * hides the checkbox and its label for large files. The checkbox, the label and the button each
 * get their own listener object, and each listener receives this activity.
 */
package com.evtetec.better.photoview.activity;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evtetec.better.R;
import com.evtetec.better.base.activity.BaseActivity2;
import com.evtetec.better.common.utils.ImageUploader;
import com.evtetec.better.common.utils.Logger;
import com.evtetec.better.common.utils.UriPathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

import me.relex.photodraweeview.PhotoDraweeView;

public class PhotoPreviewActivity extends BaseActivity2 {

	PhotoDraweeView photoView;
	long fileSize;

	TextView sizeView;
	private Button button;
	boolean checked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(R.string.preview);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected View createContentView() {
		View v = inflateView(R.layout.activity_preview, null);

		photoView = (PhotoDraweeView) v.findViewById(R.id.sdv_image);
		// The bounds come from ImageUploader.getImageOptions and decide the decode size below.
		Uri imageUri2 = (Uri) getIntent().getParcelableExtra("imageUri");

		BitmapFactory.Options options = ImageUploader.getImageOptions(PhotoPreviewActivity.this, imageUri2);

		// Example: a 6000 x 4000 image exceeds the limit, so the longer side 6000 gives
		// 6000*3379/6000 = 3379 and 4000*3379/6000 = 2252 after integer division, which keeps the
		// aspect ratio. A 3000 x 2000 image is loaded without resize options.
		int height = options.outHeight;
		int width = options.outWidth;

		// Images larger than 3379 px on a side get explicit resize options
		ImageRequest request = height <= 3379 && width <= 3379 ? ImageRequestBuilder.newBuilderWithSource(imageUri2)
				.setAutoRotateEnabled(true).build() : ImageRequestBuilder.newBuilderWithSource(imageUri2)
				.setResizeOptions(new ResizeOptions(width * 3379 / Math.max(width, height), height * 3379 / Math.max(width, height))).setAutoRotateEnabled(true).build();

		PipelineDraweeControllerBuilder conBuilder = Fresco.newDraweeControllerBuilder();
		conBuilder.setImageRequest(request);
		conBuilder.setControllerListener(new PreviewControllerListener(this));
		photoView.setController(conBuilder.build());

		// The URI is turned into a file path to measure its size. getFileSize yields 0 when that
		// fails, which keeps the checkbox visible.
		fileSize = getFileSize(UriPathUtils.getPath(this, imageUri2));

		final CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb_original_image);
		TextView original_image_label = (TextView) v.findViewById(R.id.tv_original_image_label);
		// Above 8388608 bytes (8 MiB), the original-image choice is hidden entirely.
		if (fileSize > 8388608L) {
			checkBox.setVisibility(View.GONE);
			original_image_label.setVisibility(View.GONE);
		} else {
			checkBox.setVisibility(View.VISIBLE);
			original_image_label.setVisibility(View.VISIBLE);
		}

		// The checkbox starts unchecked on every creation. The listener is attached afterwards, so
		// this reset does not trigger it.
		checkBox.setChecked(false);
		checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

		// The label's listener is given the checkbox, so tapping the text can act on it.
		original_image_label.setOnClickListener(new CheckToggleListener(this, checkBox));

		sizeView = (TextView) v.findViewById(R.id.tv_size_tip);
		// The size tip starts hidden.
		sizeView.setVisibility(View.GONE);

		button = (Button) v.findViewById(R.id.button);
		button.setOnClickListener(new ButtonClickListener(this));

		return v;
	}


	/**
	 * Returns the byte count FileInputStream.available reports for the file. It returns 0 when the
	 * path does not exist or any exception occurs, for example with a null path; the stream is
	 * closed in finally.
	 */
	private static long getFileSize(String filePath) {
		long retVal = 0;
		try {
			File file = new File(filePath);
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				try {
					retVal = fis.available();
				} finally {
					fis.close();
				}

			} else {
				Logger.e("file not exist. get file size failed");
			}
		} catch (Exception e) {
			Logger.e("getFileSize" + e.toString());
		}
		return retVal;
	}

	/**
	 * Picks the largest unit that fits the size and prints two decimals with the pattern "#.00":
	 * 512 gives "512.00B", 1536 gives 1536/1024 = "1.50K", and 5242880 gives "5.00M". Exactly 0 is
	 * special-cased as "0B".
	 */
	private static String formatSize(long fileSize) {// 文件文件大小辅助方法
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileSize == 0) {
			fileSizeString = "0B";
		} else if (fileSize < 1024) {
			fileSizeString = df.format((double) fileSize) + "B";
		} else if (fileSize < 1048576) {
			fileSizeString = df.format((double) fileSize / 1024) + "K";
		} else if (fileSize < 1073741824) {
			fileSizeString = df.format((double) fileSize / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileSize / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * Closes the preview without setting a result.
	 */
	public void onBack(View view) {
		finish();
	}

}
