/*
 * Extracts every entry of a zip file into a target directory, creating folders as needed, and
 * reports success as a boolean. Entries whose resolved path lands outside the target are skipped.
 * One buffer is shared by all copies.
 */
package net.renvolia.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {

    private final String zipPath;
    private final String targetPath;

    public ZipExtractor(String zipPath, String targetPath) {
        this.zipPath = zipPath;
        this.targetPath = targetPath;
    }

    public boolean unzip() {
        File target = new File(targetPath);
        ZipInputStream zip = null;
        try {
            // The trailing separator stops a sibling such as "/data/outx" from passing as inside
            // "/data/out".
            String root = target.getCanonicalPath() + File.separator;
            zip = new ZipInputStream(new FileInputStream(zipPath));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(target, entry.getName());
                // Example: an entry named "../a.txt" resolves beside the target and is skipped.
                if (!file.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Entries may arrive without a matching directory entry, so the parent is created
                // first.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    copy(zip, out, buffer);
                } finally {
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            Logger.e("ZipExtractor", "Unzip failed: " + e.getMessage());
            // On failure, files already written stay on disk.
            return false;
        } finally {
            if (zip != null) {
                try {
                    // Errors while closing are ignored, because the result is already decided.
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int count;
        // ZipInputStream returns -1 at the end of the current entry, so only that entry is copied.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
    }
}
