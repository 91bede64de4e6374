/*
 * Takes a screenshot of an activity's whole window and saves it as a JPEG in an sos folder under
 * the app's private files directory. It returns the file, or null when the window is missing, the
 * view is not yet laid out, the folder can't be made or writing fails.
 */
package net.renvolia.android.services;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.renvolia.android.utils.Logger;

public class SosCapture {

    public File capture(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View root = activity.getWindow().getDecorView().getRootView();
        // A view that is not yet laid out has zero size, and createBitmap rejects zero dimensions,
        // so the method returns early.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(activity.getFilesDir(), "sos");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond timestamp in the name keeps captures taken at different times from
        // overwriting each other.
        File file = new File(dir, "sos_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            Logger.e("SosCapture", "capture failed: " + e.getMessage());
            return null;
        } finally {
            // The bitmap is recycled on every path, success included, because its pixels are
            // already in the file by then.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
