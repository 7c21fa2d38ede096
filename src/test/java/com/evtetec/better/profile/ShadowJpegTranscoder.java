package com.evtetec.better.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.facebook.imagepipeline.nativecode.JpegTranscoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Host replacement for Fresco's native JPEG transcoder (libimagepipeline), built for Android only:
 * scales by numerator/8 and rotates with the platform's Bitmap, then writes a JPEG.
 */
@Implements(value = JpegTranscoder.class, isInAndroidSdk = false)
public class ShadowJpegTranscoder {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static void nativeTranscodeJpeg(InputStream in, OutputStream out, int rotationAngle, int scaleNumerator,
            int quality) throws IOException {
        Bitmap source = BitmapFactory.decodeStream(in);
        if (source == null) {
            throw new IOException("not a picture");
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleNumerator / 8f, scaleNumerator / 8f);
        matrix.postRotate(rotationAngle);
        Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true)
                .compress(Bitmap.CompressFormat.JPEG, quality, out);
    }
}
