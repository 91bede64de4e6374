/*
 * An AsyncTask whose background step reads the user picture path from PenPreferences and, when it
 * is not empty, fetches that image through Picasso, dropping the resulting Bitmap and only logging
 * a failure. A static helper separately turns a Bitmap into PNG bytes.
 */
package net.renvolia.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import net.renvolia.android.prefs.PenPreferences;

public class BitmapUtils extends AsyncTask<Void, Void, Void> {

    private final Context context;

    public BitmapUtils(Context context) {
        // Keeps the application context rather than the caller's, so the background task does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Returns null for a null bitmap. PNG is lossless, so the quality argument of 100 has no
     * effect on the output.
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    @Override
    protected Void doInBackground(Void... params) {
        String avatar = PenPreferences.getUserPicturePath(context);
        if (!TextUtils.isEmpty(avatar)) {
            try {
                // get() blocks and can throw IOException, which is why it runs here off the main
                // thread.
                Picasso.with(context).load(avatar).get();
            } catch (IOException e) {
                Logger.e("BitmapUtils", "Avatar not loaded: " + e.getMessage());
            }
        }
        return null;
    }
}
