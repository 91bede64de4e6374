/*
 * Turns a Uri into a local file path. file: URIs give their path directly, and content: URIs first
 * try the media DATA column. When that yields nothing, the content is copied into the cache
 * directory. Any other scheme returns null, and the two alias methods call getPath unchanged.
 */
package net.renvolia.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class UriUtils {

    private UriUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            // A provider may lack the DATA column or leave it null, and in that case the content
            // is copied instead.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // Query errors are logged and also fall through to the copy below.
            Logger.e("UriUtils", "Query failed: " + e.getMessage());
        } finally {
            // Closes the cursor on every path, including the early return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return copyToCache(context, uri);
    }

    public static String getRealPath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        // getName keeps only the final part, so "DCIM/a.jpg" gives "a.jpg"; a null segment falls
        // back to "attachment".
        String name = uri.getLastPathSegment() != null ? new File(uri.getLastPathSegment()).getName() : "attachment";
        // The millisecond prefix keeps repeated copies of the same name apart.
        File file = new File(context.getCacheDir(), System.currentTimeMillis() + "_" + name);
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                // A provider that opens no stream yields null.
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.e("UriUtils", "Copy failed: " + e.getMessage());
            return null;
        }
    }
}
