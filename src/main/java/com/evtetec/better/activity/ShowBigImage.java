/*
 * Displays a local image file full screen in a zoomable PhotoView and closes on a tap. The file
 * location arrives as a uri extra, both on first creation and through onNewIntent. loadImage reads
 * the file into bytes with readFileBytes, decodes them and hands the bitmap to the view. The
 * decoded bitmap is kept in a field so onDestroy can recycle it.
 */
package com.evtetec.better.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ProgressBar;

import com.evtetec.better.R;
import com.evtetec.better.activity.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

public class ShowBigImage extends BaseActivity {
    private ProgressBar progressBar;
    private PhotoView photoView;
    private Bitmap bitmap;

    /**
     * 加载并显示本地图片
     */
    private void loadImage(Intent intent) {
        Uri uri = (Uri) intent.getParcelableExtra("uri");
        // If the extra is missing, the file is absent or decoding fails, nothing is shown and the
        // progress bar stays visible, but the tap-to-close listener is still set.
        if (uri != null) {
            File file = new File(uri.getPath());
            if (file.exists()) {
                byte[] buffer = readFileBytes(uri.getPath());
                bitmap = buffer == null ? null : BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                if (bitmap != null) {
                    photoView.setImageBitmap(bitmap);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
        photoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_big_image);
        photoView = (PhotoView) findViewById(R.id.image);
        progressBar = (ProgressBar) findViewById(R.id.pb_load_local);
        loadImage(getIntent());
        // This view-tap listener and the click listener set in loadImage both close the activity.
        photoView.setOnViewTapListener(new OnViewTapListener() {
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory at once; the isRecycled check keeps it from being
        // recycled twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null)
            loadImage(intent);
    }

    /**
     * 读取文件字节
     */
    private byte[] readFileBytes(String imagePath) {
        byte[] buffer = null;
        // Returns null for an empty path or when opening or reading fails, which loadImage treats
        // as nothing to show.
        if (!TextUtils.isEmpty(imagePath)) {
            try {
                File file = new File(imagePath);
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
                // Reads in 1000-byte chunks until read returns -1, and the output buffer grows as
                // needed.
                byte[] b = new byte[1000];
                int n;
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
                fis.close();
                bos.close();
                return bos.toByteArray();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

}
