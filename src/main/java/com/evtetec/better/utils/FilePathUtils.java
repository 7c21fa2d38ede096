/*
 * Turns a content or file Uri into a filesystem path string. Content URIs are resolved by querying
 * the MediaStore DATA column, and file URIs by taking the Uri path; any other scheme yields null.
 */
package com.evtetec.better.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class FilePathUtils {
    /**
     * The scheme is compared with equals, so content URIs go to getContentPath and file URIs to
     * getFileSchemePath; an http or other scheme leaves filePath null.
     */
    public static String getFilePath(Context context, Uri uri) {
        String filePath = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            filePath = getContentPath(context, uri);

        } else if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            filePath = getFileSchemePath(context, uri);


        }

        return filePath;


    }


    /**
     * getFilePath only sends content URIs here, so the content branch is the one taken from that
     * caller.
     */
    private static String getContentPath(Context context, Uri uri) {
        String returnPath = null;
        String[] proj = {MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,};
        if (null == uri) {
            return null;
        }
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.compareTo(scheme) == 0) {
            returnPath = uri.toString();
            returnPath = returnPath.replace("file://", "");
            if (!returnPath.startsWith("/mnt")) {

                returnPath = returnPath + "/mnt";
            }

        } else if (ContentResolver.SCHEME_CONTENT.compareTo(scheme) == 0) {
            // Only the first row is read. A null cursor or an empty result leaves the path null,
            // and any non-null cursor is closed after reading.
            Cursor cursor = context.getContentResolver().query(uri, proj, null,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int column_index = cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    returnPath = cursor.getString(column_index);

                }
                cursor.close();

            }

        }
        return returnPath;
    }


    private static String getFileSchemePath(Context context, Uri uri) {
        String filePath = uri.getPath();
        String ext = MimeTypeMap.getFileExtensionFromUrl(filePath);
        if (TextUtils.isEmpty(ext)) {
            int index = filePath.lastIndexOf('.');
            if (index >= 0)
                ext = filePath.substring(index + 1);
        }
        return filePath;

    }
}
