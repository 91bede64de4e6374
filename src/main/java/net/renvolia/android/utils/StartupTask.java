/*
 * Deletes plain files in the app cache directory that were last modified more than a day ago,
 * working on a background thread.
 */
package net.renvolia.android.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

public class StartupTask extends AsyncTask<Void, Void, Void> {

    /**
     * 24 hours in milliseconds: 86,400,000.
     */
    private static final long MAX_CACHE_AGE = 24L * 60 * 60 * 1000;

    private final File cacheDir;

    public StartupTask(Context context) {
        // Only the directory is kept, not the context.
        cacheDir = context.getCacheDir();
    }

    @Override
    protected Void doInBackground(Void... params) {
        File[] files = cacheDir != null ? cacheDir.listFiles() : null;
        if (files == null) {
            return null;
        }
        long oldest = System.currentTimeMillis() - MAX_CACHE_AGE;
        for (File file : files) {
            // Subdirectories are skipped, and files that fail to delete are only logged.
            if (file.isFile() && file.lastModified() < oldest && !file.delete()) {
                Logger.w("StartupTask", "Could not delete " + file.getName());
            }
        }
        return null;
    }
}
