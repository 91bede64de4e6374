// The phone's picture picker (a gallery app): answers ACTION_GET_CONTENT image/* (also through a chooser) and
// ACTION_PICK of MediaStore.Images with a picture the person picks; the phone's pictures are the files of
// --pictures DIR, or two plain PNGs the device makes in its Pictures folder.
package net.renvolia.device;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The picker stays open for one request; the caller's activity is the one named in its heading.
 */
final class Gallery {

    /** The request the picker is shown for: its caller and intent. */
    Android.Shown caller;
    Intent request;

    static boolean answers(Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        String type = intent.getType();
        Uri data = intent.getData();
        return (Intent.ACTION_GET_CONTENT.equals(intent.getAction()) || Intent.ACTION_PICK.equals(intent.getAction()))
                && (type != null && type.startsWith("image/")
                || data != null && data.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    static List<File> pictures() throws Exception {
        String dir = System.getProperty("device.pictures");
        File folder = dir != null ? new File(dir) : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Pictures are made only in the default folder, and only while red.png is missing there; a
        // --pictures folder is never written to.
        if (dir == null && !new File(folder, "red.png").exists()) {
            folder.mkdirs();
            String[] names = {"red.png", "blue.png"};
            Color[] colors = {Color.RED, Color.BLUE};
            for (int i = 0; i < names.length; i++) {
                BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics graphics = image.getGraphics();
                graphics.setColor(colors[i]);
                graphics.fillRect(0, 0, 320, 240);
                graphics.dispose();
                ImageIO.write(image, "png", new File(folder, names[i]));
            }
        }
        List<File> files = new ArrayList<File>();
        File[] listed = folder.listFiles();
        // listFiles gives null when the folder is missing or unreadable, and then there are no
        // pictures.
        if (listed != null) {
            // Sorted so that render and picture give the same row numbers; folders are left out.
            Arrays.sort(listed);
            for (File file : listed) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    String render() throws Exception {
        StringBuilder out = new StringBuilder("=== the phone's picture picker (over " + caller.activity.getClass().getName() + ")\n");
        out.append("  ListView #pictures\n");
        List<File> files = pictures();
        for (int i = 0; i < files.size(); i++) {
            out.append("    [row ").append(i).append("]\n      TextView \"").append(files.get(i).getName()).append("\"\n");
        }
        return out.toString();
    }

    /** The picture a touch names (`pick pictures N`, `tap NAME`, `pick NAME`); null when none. */
    static File picture(String command, String rest) throws Exception {
        List<File> files = pictures();
        String[] parts = rest.split("\\s+");
        // `pick pictures N` names row N, and a row past the end gives null; any other touch must
        // match a file name exactly.
        if (command.equals("pick") && parts.length == 2 && parts[0].equals("pictures") && parts[1].matches("\\d+")) {
            int row = Integer.parseInt(parts[1]);
            return row < files.size() ? files.get(row) : null;
        }
        for (File file : files) {
            if (file.getName().equals(rest)) {
                return file;
            }
        }
        return null;
    }
}
