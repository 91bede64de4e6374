/*
 * Shrinks an image file on a background thread and writes it as a JPEG into the app cache.
 * Afterwards it reports the new path, or a failure, to a listener on the main thread.
 * doInBackground picks a power-of-two sample size from the image bounds, decodes at that size,
 * compresses at quality 80 and returns the path or null. onPostExecute turns that result into
 * exactly one listener call.
 */
package net.renvolia.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCompressionTask extends AsyncTask<String, Void, String> {

    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;

    private final Context context;
    private final CompressionListener listener;

    public ImageCompressionTask(Context context, CompressionListener listener) {
        // Keeps only the application context, so a pending task does not hold an activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... paths) {
        if (paths.length == 0 || paths[0] == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This first decode pass reads only the dimensions and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths[0], bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Example: a 4000x3000 image gives 4000/2 = 2000 ≥ 1280, so the size becomes 2; then
        // 4000/4 = 1000 < 1280 stops the loop, and the image decodes at 2000x1500. An unreadable
        // file leaves the size at 1, and the next decode returns null.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(paths[0], options);
        if (bitmap == null) {
            return null;
        }
        File out = new File(context.getCacheDir(), "compressed_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream stream = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            } finally {
                stream.close();
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            Logger.e("ImageCompressionTask", "Compression failed: " + e.getMessage());
            return null;
        } finally {
            // Recycling here frees the pixel memory on success and failure alike.
            bitmap.recycle();
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (listener == null) {
            return;
        }
        if (path != null) {
            listener.onSuccess(path);
        } else {
            listener.onFailure();
        }
    }

    public interface CompressionListener {

        void onSuccess(String path);

        void onFailure();
    }
}
