/*
 * Gallery and photo utilities built around BitmapFactory. Static methods save bitmaps, read EXIF
 * rotation and rewrite rotated files, shrink and re-encode images into in-memory streams for
 * upload, and start background uploads. Instance methods use the Context given to the constructor
 * to query the media store, group gallery paths by parent folder name, decode a downsampled image
 * from a Uri, and start asynchronous loads into an ImageView. groupImagesByFolder builds on
 * getGalleryImagePaths and getParentFolderName, and both upload compressors share
 * computeSampleSize and compressToStream.
 */
package com.evtetec.better.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.widget.ImageView;

import com.evtetec.better.R;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PhotoHelper {
	int thumbWidth;

	int thumbHeight;

	Context context;

	public PhotoHelper(Context context) {
		super();
		this.context = context;

		// getDimension returns pixels as a float, truncated here to int.
		thumbWidth = (int) context.getResources().getDimension(R.dimen.image_width);
		thumbHeight = (int) context.getResources().getDimension(R.dimen.image_height);
	}
	
	/**
	 * Decodes bounds only, so the options carry size and MIME type but no pixels; if the Uri
	 * cannot be opened the exception is printed and the options are returned without decoded
	 * values.
	 */
	public static BitmapFactory.Options readImageBounds(Context context, Uri uri) {
		BitmapFactory.Options retOptions = new BitmapFactory.Options();
		retOptions.inJustDecodeBounds = true;
		try {
			BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, retOptions);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return retOptions;
	}

	/**
	 * 保存图片资源到指定路径
	 * 
	 * @param bitmap
	 *            需要保存的图片
	 * @param directoryPath
	 *            保存的路径
	 * @return 保存图片的最终路径
	 */
	public static String saveBitmapToDirectory(Bitmap bitmap, String directoryPath) {
		File file = null;

		// When storage is not reported mounted, file stays null and the method returns null.
		if (AppUtils.isExternalStorageMounted()) {
			File directory = new File(directoryPath);
			if (!directory.exists()) {
				directory.mkdirs();
			}

			// Names the file IMG_<milliseconds>.jpg, so names differ only by the save time.
			file = new File(directory, String.format("IMG_%d.jpg", System.currentTimeMillis()));

			try {
				FileOutputStream os = new FileOutputStream(file);

				// A null bitmap still leaves an empty file behind, and its path is returned.
				if (bitmap != null) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

					os.flush();
					os.close();
				} else {
					os.flush();
					os.close();
				}

			} catch (Exception e) {
				Logger.logError(e.toString());
				e.printStackTrace();
				// Any exception while writing makes the method return null.
				file = null;
			}
		}

		return file != null ? file.getAbsolutePath() : null;
	}

	/**
	 * 批量异步上传
	 * 
	 * @param context
	 * @param url
	 * @param param
	 * @param images
	 * @param callback
	 */
	public static void uploadImages(final Context context, final String url, final RequestParams param,
			final List<String> images, final RequestCallBack<String> callback) {
		// Returns at once; the whole batch is handed to ImageUploadTask on a single new thread.
		new Thread(new ImageUploadTask(images, param, context, url, callback)).start();

	}

	/**
	 * 压缩图片以供上传
	 * 
	 * @param path
	 * @return InputStream
	 */
	public static InputStream compressForUpload(String path) {
		Bitmap bitmap = null;
		int w = 640;
		CompressFormat format = CompressFormat.JPEG;

		// Format follows the path suffix: names ending in png or PNG are re-encoded as PNG, all
		// others as JPEG.
		if (path.endsWith("png") || path.endsWith("PNG")) {
			format = CompressFormat.PNG;
		}

		File file = new File(path);
		Logger.logInfo("origin file size:" + file.length());
		// Files over 200 KB are brought to 640 px wide with aspect ratio kept and saved at quality
		// 85; smaller files are re-encoded whole at quality 100.
		if (file.length() > 200 * 1024) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int outWidth = options.outWidth;
			int outHeight = options.outHeight;

			// A 3000x4000 photo gives h = 4000*640/3000 = 853 with integer division.
			int h = outHeight * w / outWidth;
			Logger.logInfo("---->outWidth:" + outWidth + ",outHeight:" + outHeight + ",reqWidth:" + w + ",reqHeight:"
					+ h);

			// Because h scales with the width, this holds exactly when outWidth exceeds 640;
			// narrower images take the full-size decode below.
			if (outWidth > w || outHeight > h) {
				// In the example computeSampleSize gives min(round 4.69, round 4.69) = 5, so
				// decoding yields 600x800, which createScaledBitmap then stretches to exactly
				// 640x853.
				int mInSampleSize = computeSampleSize(options, w, h);
				options.inSampleSize = mInSampleSize;
				options.inJustDecodeBounds = false;
				Bitmap newBitmap = BitmapFactory.decodeFile(path, options);
				bitmap = Bitmap.createScaledBitmap(newBitmap, w, h, true);
			} else {
				bitmap = BitmapFactory.decodeFile(path);
			}
			
			return compressToStream(format, 85, bitmap);
		} else {
			bitmap = BitmapFactory.decodeFile(path);
			return compressToStream(format, 100, bitmap);
		}
	}
	
	/**
	 * 压缩图片以供大图上传
	 * 
	 * @param path
	 * @return InputStream
	 */
	public static InputStream compressForLargeUpload(String path) {
		Bitmap bitmap = null;
		int w = 640;
		CompressFormat format = CompressFormat.JPEG;

		if (path.endsWith("png") || path.endsWith("PNG")) {
			format = CompressFormat.PNG;
		}

		File file = new File(path);
		Logger.logInfo("origin file size:" + file.length());
		// Same steps as compressForUpload, but scaling and quality 85 start only above 500 KB.
		if (file.length() > 500 * 1024) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int outWidth = options.outWidth;
			int outHeight = options.outHeight;

			int h = outHeight * w / outWidth;
			Logger.logInfo("---->outWidth:" + outWidth + ",outHeight:" + outHeight + ",reqWidth:" + w + ",reqHeight:"
					+ h);

			if (outWidth > w || outHeight > h) {
				int mInSampleSize = computeSampleSize(options, w, h);
				options.inSampleSize = mInSampleSize;
				options.inJustDecodeBounds = false;
				Bitmap newBitmap = BitmapFactory.decodeFile(path, options);
				bitmap = Bitmap.createScaledBitmap(newBitmap, w, h, true);
				
			} else {
				bitmap = BitmapFactory.decodeFile(path);
			}
			
			return compressToStream(format, 85, bitmap);
		} else {
			bitmap = BitmapFactory.decodeFile(path);
			return compressToStream(format, 100, bitmap);
		}
	}

	/**
	 * 输出bitmap到stream
	 * 
	 * @param format
	 * @param quality
	 * @param bitmap
	 * @return
	 */
	public static InputStream compressToStream(CompressFormat format, int quality, Bitmap bitmap) {
		// The whole encoded image is held in a byte array, so the returned stream needs no file
		// but occupies its full size in memory.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(format, quality, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		
		// The bitmap is recycled here; callers must not draw or reuse the bitmap they passed in.
		bitmap.recycle();

		return is;
	}

	public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int result = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;

		Logger.logInfo("--->origin width:" + width + ", height:" + height);

		if (height > reqHeight || width > reqWidth) {
			// heightRatio is round(width/reqWidth) and widthRatio is round(height/reqHeight); the
			// smaller wins, and 1 is kept when the image already fits.
			final int heightRatio = Math.round((float) width / reqWidth);
			final int widthRatio = Math.round((float) height / reqHeight);
			result = heightRatio < widthRatio ? heightRatio : widthRatio;
			Logger.logInfo("--->wRatio:" + heightRatio + ", hRatio:" + widthRatio + ",inSampleSize:" + result);
		}

		return result;
	}
	
	/**
	 * 旋转图片
	 * @param path
	 */
	public static void rotateImageFile(String path) {
		int rotation = getExifRotation(path);
		// Only EXIF rotations of 90, 180 or 270 trigger a rewrite; otherwise the file is left as
		// it is.
		if (rotation != 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decoding at half size means each rewrite also halves the stored dimensions, e.g.
			// 4000x3000 becomes 2000x1500 before rotating.
			options.inSampleSize = 2;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);

			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);

			// Rotation produces a new bitmap, so both the decoded and the rotated bitmaps need
			// recycling once saved.
			Bitmap nbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

			try {
				// Overwrites the original file in place as JPEG at quality 100, whatever its
				// former format.
				FileOutputStream os = new FileOutputStream(new File(path));
				nbm.compress(CompressFormat.JPEG, 100, os);
				os.flush();
				os.close();

				// Recycling runs only after a successful write; when an exception is caught both
				// bitmaps are left to the garbage collector.
				if (bitmap != null) {
					bitmap.recycle();
				}
				if (nbm != null) {
					nbm.recycle();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 获取图片旋转方向
	 * 
	 * @param filePath
	 * @return
	 */
	public static int getExifRotation(String filePath) {
		int result = 0;
		ExifInterface exif;
		try {
			exif = new ExifInterface(filePath);
			// Defaults to 1 when the tag is absent; EXIF codes 3, 6 and 8 stand for 180, 90 and
			// 270 degrees, and every other value maps to 0.
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

			switch (ori) {
			case 3:// 180
				result = 180;
				break;
			case 6:// 90
				result = 90;
				break;
			case 8:// 270
				result = 270;
				break;
			}

		} catch (IOException e) {
			// An unreadable file yields 0, so rotateImageFile then does nothing.
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 将手机原始图片缩放到指定大小
	 * 
	 * @param uri
	 *            需要缩放的图片URI
	 * @param reqWidth
	 *            首选宽度
	 * @param reqHeight
	 *            首选高度
	 * @return 缩放后的位图实例
	 * @throws FileNotFoundException
	 */
	public Bitmap loadScaledBitmap(Uri uri, int reqWidth, int reqHeight) throws FileNotFoundException {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);

		// Ceiling ratios: a 3000x2000 image requested at 400x300 gives xRatio 8 and yRatio 7.
		int xRatio = (int) Math.ceil(options.outWidth / (float) reqWidth);
		int yRatio = (int) Math.ceil(options.outHeight / (float) reqHeight);

		// Subsampling applies only when both ratios exceed 1, and then the larger is used so the
		// result fits inside the request; the example uses 8, giving about 375x250, but if only
		// one side is too big the image is decoded at full size.
		if (xRatio > 1 && yRatio > 1) {
			if (xRatio > yRatio) {
				options.inSampleSize = xRatio;
			} else {
				options.inSampleSize = yRatio;
			}
		}

		options.inJustDecodeBounds = false;

		// The Uri is opened a second time because the bounds pass consumed the first stream.
		return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(uri), null, options);
	}

	/**
	 * 分割路径并获取父目录名
	 * 
	 * @param directoryPath
	 *            需要分割的路径
	 * @return 父目录名
	 */
	public String getParentFolderName(String directoryPath) {
		String directoryName = null;
		String[] imagePathes = directoryPath.split("/");
		if (imagePathes != null) {
			// Takes the second-to-last '/' segment: "/sdcard/DCIM/Camera/a.jpg" gives "Camera",
			// "/a.jpg" gives an empty string, and a path with no '/' throws
			// ArrayIndexOutOfBoundsException.
			directoryName = imagePathes[imagePathes.length - 2];
		}
		return directoryName;
	}
	
    public ArrayList<String> getGalleryImagePaths() {
        ArrayList<String> gipl = new ArrayList<String>();

        // getData on this Intent returns the Uri passed in, so the query runs against the external
        // images content Uri.
        Uri images = new Intent(Intent.ACTION_PICK, Media.EXTERNAL_CONTENT_URI).getData();

        String[] proj = { Media.DATA };

        // Only the file path column is read, newest date_modified first.
        Cursor cursor = context.getContentResolver().query(images, proj, null, null, "date_modified desc");

        // A null cursor yields an empty list.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);

                File pathFile = new File(path);

                gipl.add(pathFile.getAbsolutePath());
            }
            cursor.close();
        }

        return gipl;

    }

	/**
	 * 异步的加载图片
	 * 
	 * @param imageView
	 *            要显示图片的view
	 * @param filePath
	 *            图片的路径
	 */
	public void loadImageInto(ImageView imageView, ImageLoadCallback imageLoadCallback, String... filePath) {
		// Each call starts a new BitmapLoadTask holding this helper, the view and the callback;
		// all given paths go to that one task.
		new BitmapLoadTask(this, imageView, imageLoadCallback).execute(filePath);
	}
	
    public List<FileTraversal> groupImagesByFolder() {
        List<FileTraversal> fileTraversalList = new ArrayList<FileTraversal>();

        List<String> imageList = getGalleryImagePaths();
        
        List<String> imageFolder = new ArrayList<String>();

        if (imageList != null) {
            // TreeSet drops duplicate folder names and sorts them alphabetically, which fixes the
            // order of the returned groups.
            Set<String> dirSet = new TreeSet<String>();
            
            for(int i = 0;i < imageList.size();i++){
            		imageFolder.add(getParentFolderName(imageList.get(i)));
            }
            
            for(int i = 0; i < imageFolder.size(); i++){
            	dirSet.add(imageFolder.get(i));
            }
            
            String[] dirs = dirSet.toArray(new String[0]);

            for (int i = 0; i < dirs.length; i++) {
                String folderName = dirs[i];
                FileTraversal ft = new FileTraversal();
                ft.folderName = folderName;
                fileTraversalList.add(ft);
            }

            // Images match a group by parent folder name alone, so same-named folders in different
            // places share one group; paths keep the newest-first query order, at a cost of
            // folders times images comparisons.
            for (int j = 0; j < fileTraversalList.size(); j++) {
                for (int k = 0; k < imageList.size(); k++) {
                    if (fileTraversalList.get(j).folderName.equals(getParentFolderName(imageList.get(k)))) {
                        fileTraversalList.get(j).imagePaths.add(imageList.get(k));
                    }
                }
            }
        }

        return fileTraversalList;
    }

}
