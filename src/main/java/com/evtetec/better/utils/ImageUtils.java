/*
 * Static bitmap helpers: choose a subsample factor from image bounds, decode a file downsampled in
 * two passes, save a bitmap as a time-named JPEG in the shared cache folder, and check a path for
 * a JPEG suffix.
 */
package com.evtetec.better.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	/**
	 * Takes the smaller rounded ratio so neither side falls far below the request; 1000x500 asked
	 * as 400x400 gives min(round 1.25, round 2.5) = min(1, 3) = 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	/**
	 * The first pass only fills outWidth and outHeight; inJustDecodeBounds must be reset before
	 * the second pass or no pixels come back.
	 */
	public static Bitmap decodeSampledBitmap(String filePath, int reqWidth,
			int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
	
	/**
	 * Saves at JPEG quality 100 under a millisecond-time name; returns the absolute path, or null
	 * when writing throws.
	 */
	public static String saveBitmapToFile(Bitmap bitmap){
		String filePath = null;
		 File cacheFile = new File(CachePaths.getCachePath());
		 if (!cacheFile.isDirectory()) {
			 cacheFile.mkdirs();
			}
		 cacheFile = new File(CachePaths.getCachePath() + System.currentTimeMillis() + ".jpg");
		 try {
			    BufferedOutputStream bos =  new BufferedOutputStream(new FileOutputStream(cacheFile));
			   
			    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);    //设置压缩的质量参数。从0(最高压缩)到100(几乎没有压缩)

			    bos.flush();

			    bos.close();
			    filePath = cacheFile.getAbsolutePath();
			   } catch (IOException e) {
			    e.printStackTrace();
			    filePath = null;
			   } 
		return filePath;
	}
	
	/**
	 * Case-sensitive suffix test matching only all-lower or all-upper forms; a null path throws.
	 */
	public static boolean isJpegFile(String filePath){
		if(filePath.endsWith(".jpg") || filePath.endsWith(".jpeg") || filePath.endsWith(".JPG") || filePath.endsWith(".JPEG"))
			return true;
		else
			return false;
	}
}
