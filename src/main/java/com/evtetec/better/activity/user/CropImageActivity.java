/*
 * Loads the image named by the "path" extra and shows it in a ClipZoomImageView for clipping. On
 * confirm it writes the clipped bitmap as a JPEG and returns the file's path. loadImage reads the
 * screen size first and uses it as the target size for decodeSampledBitmap, which downsamples
 * large images. On confirm, getClipBitmap feeds saveBitmap, and the path goes back under "path"
 * with RESULT_OK. That path is null if writing failed. Cancel finishes without setting a result.
 */
package com.evtetec.better.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;
import com.evtetec.better.utils.Logger;
import com.evtetec.better.widget.ClipZoomImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The external storage root; appDir is a "Better" folder inside it.
	 */
	public static final File sdCardDir = Environment
			.getExternalStorageDirectory();
	public static final File appDir = new File(sdCardDir, "Better");

	private String sourcePath;
	private Bitmap bitmap;
	private ClipZoomImageView clipImageView;
	private Button confirmButton;
	private Button cancelButton;

	/**
	 * readScreenSize fills these before decoding; they stay 0 until then.
	 */
	public int screenWidth = 0;
	public int screenHeight = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_image);
		loadImage();
	}

	private void loadImage() {
		readScreenSize();
		sourcePath = getIntent().getStringExtra("path");
		clipImageView = (ClipZoomImageView) findViewById(R.id.clipImageView);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		try {
			bitmap = decodeSampledBitmap(sourcePath, screenWidth, screenHeight);
			// decodeSampledBitmap swallows its own exceptions and returns null. So a missing or
			// unreadable file ends here: a toast is shown and the activity closes.
			if (bitmap == null) {
				Toast.makeText(this, "没有找到图片1", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				clipImageView.reset();
				clipImageView.setImageBitmap(bitmap);
				clipImageView.initBitmap(bitmap, true);
			}
		} catch (Exception e) {
			// Only exceptions from the view calls can reach this catch, because decoding errors
			// have already become a null bitmap.
			Logger.logInfo(String.valueOf(e));
		}
	}

	private void readScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	public Bitmap getClipBitmap() {
		return clipImageView.clip();
	}

	/**
	 * 按给定的宽和高采样解码图片
	 * 
	 * @param path
	 *            图片路径
	 * @param dstWidth
	 *            目标宽
	 * @param dstHeight
	 *            目标高
	 * @return 解码后的图片，失败时为 null
	 */
	public Bitmap decodeSampledBitmap(String path, int dstWidth, int dstHeight) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image's dimensions and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int rawWidth = options.outWidth;
			int rawHeight = options.outHeight;
			double scale = 0;
			int desHeight = dstHeight;
			int desWidth = dstWidth;
			// If the image is smaller than the target in either dimension, scale stays 0 and the
			// image is decoded at full size.
			if (rawWidth < desWidth || rawHeight < desHeight) {
				desHeight = rawHeight;
				desWidth = rawWidth;
			} else {
				// Otherwise the longer side sets the ratio. Example: a 4000x3000 image on a
				// 1080x1920 screen gives scale = 4000/1080 ≈ 3.70 and desHeight = (int)(3000/3.70)
				// = 810.
				if (rawWidth > rawHeight) {
					scale = (double) rawWidth / desWidth;
					desHeight = (int) (rawHeight / scale);
				} else {
					scale = (double) rawHeight / desHeight;
					desWidth = (int) (rawWidth / scale);
				}
			}
			// A fresh Options object keeps the bounds-only flag and the first pass's results from
			// carrying over.
			options = new BitmapFactory.Options();
			// The sample size is the truncated ratio plus one. The example's 3.70 gives 4, and a
			// scale of 0 gives 1, meaning no downsampling.
			options.inSampleSize = (int) scale + 1;
			options.inJustDecodeBounds = false;
			options.outHeight = desHeight;
			options.outWidth = desWidth;
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (Exception e) {
		}
		return bitmap;
	}

	/**
	 * 保存剪裁好的图片
	 * 
	 * @param bitmap
	 */
	public String saveBitmap(Bitmap bitmap) {
		// The returned path is built the same way as the stream's target. Either catch sets it to
		// null.
		String path= appDir + "mm.jpg";
		try {
			FileOutputStream fos = new FileOutputStream(appDir + "mm.jpg");
			// 压缩位图并保存为jpeg格式的文件
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
			fos.flush();
			fos.close(); // 关闭文件输出流
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			path = null;
		} catch (IOException e) {
			e.printStackTrace();
			path = null;
		}
		return path;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// If saving failed the path is null, and it is still sent back as the result.
			String path = saveBitmap(getClipBitmap());
			Intent data=new Intent();
			data.putExtra("path", path);
			setResult(RESULT_OK,data);
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (bitmap != null) {
			bitmap = null;

		}
	}

}
