/*
 * Lets the user crop a picture for upload. The file path comes in the "path" extra; it is decoded
 * at a size near the screen's and shown in a ClipZoomImageView that handles zoom and the clip
 * frame. Save clips the view, writes a JPEG and returns its path as RESULT_OK with a "path" extra.
 * Cancel finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.evtetec.better.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * 用相机或者本地照片时进入该界面进行剪辑
 */
public class CropImageActivity extends BaseActivity implements OnClickListener {

    private Bitmap bitmap;
    private String imagePath;
    private ClipZoomImageView imageView;
    private Button saveButton;
    private Button cancelButton;

    // 屏幕宽高
    public int screenWidth = 0;
    public int screenHeight = 0;

    public static final File sdCardDir = Environment.getExternalStorageDirectory();
    /**
     * A directory named Better in the external storage root; saveBitmap builds its file path from
     * this value.
     */
    public static final File saveDir = new File(sdCardDir, "Better");

    /**
     * 读取屏幕宽高
     */
    private void readScreenSize() {
        // Screen size in pixels, read before decoding so the image can be scaled near it.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }


    private void initViews() {
        readScreenSize();
        // The caller must pass the source file path as the "path" extra.
        imagePath = this.getIntent().getStringExtra("path");
        imageView = (ClipZoomImageView) findViewById(R.id.gl_modify_avatar_image);
        saveButton = (Button) findViewById(R.id.gl_modify_avatar_save);
        cancelButton = (Button) findViewById(R.id.gl_modify_avatar_cancel);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        try {
            bitmap = decodeScaledBitmap(imagePath, screenWidth, screenHeight);
            // A missing or undecodable file gives null here, so a toast is shown and the screen
            // closes at once.
            if (bitmap == null) {
                Toast.makeText(this, "没有找到图片1", Toast.LENGTH_SHORT).show();
                this.finish();
            } else {
                // 设置图片
                imageView.resetMatrix();
                imageView.setImageBitmap(bitmap);
                // resetMatrix runs before the bitmap is set, so a new image starts from the
                // default matrix.
                imageView.initBitmap(bitmap, true);
            }
        } catch (Exception e) {
            Logger.log(e + "");
        }

    }

    public Bitmap getClippedBitmap() {
        return imageView.clip();
    }

    /**
     * Returns null on any exception. An image smaller than the screen in either dimension is
     * decoded at full size; otherwise the longer side sets the scale.
     */
    public Bitmap decodeScaledBitmap(String bmUrl, int screenWidth,
                                     int screenHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options o1 = new BitmapFactory.Options();

            // 仅仅decode出width height
            o1.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(bmUrl, o1);

            int widthTmp = o1.outWidth;
            int heightTmp = o1.outHeight;
            double scale = 0.0;
            int h = 0;
            int w = 0;
            if (widthTmp >= screenWidth && heightTmp >= screenHeight) {
                if (widthTmp > heightTmp) {
                    // Example: a 4000x3000 image on a 1080x1920 screen gives scale 3.70, w 1080
                    // and h 810; inSampleSize then becomes 3 + 1 = 4 and the decoder returns
                    // 1000x750.
                    scale = (double) widthTmp / screenWidth;
                    h = (int) (heightTmp / scale);
                    w = screenWidth;
                } else {
                    scale = (double) heightTmp / screenHeight;
                    w = (int) (widthTmp / scale);
                    h = screenHeight;
                }
            } else {
                scale = 0;
                w = widthTmp;
                h = heightTmp;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // Truncating and adding 1 keeps the sample size at least 1; scale 0 gives 1, meaning
            // no downsampling.
            o2.inSampleSize = (int) (scale) + 1;
            o2.inJustDecodeBounds = false;
            // outHeight and outWidth are output fields that decodeFile fills in, so the result's
            // size follows inSampleSize.
            o2.outHeight = h;
            o2.outWidth = w;
            bitmap = BitmapFactory.decodeFile(bmUrl, o2);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * 存储图像并返回路径
     *
     * @param bitmap 源图像
     * @return 返回路径
     */
    public String saveBitmap(Bitmap bitmap) {
        // Adding a String to a File uses the File's path with no separator, so the JPEG is the
        // file Bettermm.jpg next to the Better directory, and each save overwrites it.
        String path = saveDir + "mm.jpg";
        try {
            FileOutputStream fos = new FileOutputStream(path);
            // JPEG at quality 75; any file or write error sets the returned path to null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
            fos.flush();
            fos.close();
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
            case R.id.gl_modify_avatar_save:
                // The caller receives the saved path, which is null if writing failed, still under
                // RESULT_OK.
                Bitmap b = getClippedBitmap();
                String path = saveBitmap(b);
                Intent data = new Intent();
                data.putExtra("path", path);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.gl_modify_avatar_cancel:
                finish();
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gl_modify_avatar);
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only drops this field's reference; the image view keeps showing the bitmap.
        if (this.bitmap != null) {
            this.bitmap = null;
        }
    }

}
