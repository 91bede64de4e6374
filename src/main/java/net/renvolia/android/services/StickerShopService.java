/*
 * Installs a purchased sticker pack from a downloaded zip. The archive at zip_path is extracted to
 * unzip_path, the images are stored with the pack's sticker data, and a MessageStickershopSuccess
 * event is posted. The work runs as two chained AsyncTasks, extraction then saving. Meanwhile the
 * intent's worker thread waits on a latch that the second task releases, so handling is not
 * considered done halfway. A static running flag makes an intent that finds it set return at once.
 */
package net.renvolia.android.services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.renvolia.android.models.MessageStickershopSuccess;
import net.renvolia.android.models.StickerShopPack;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.utils.BitmapUtils;
import net.renvolia.android.utils.StickerRepository;
import net.renvolia.android.utils.ZipExtractor;
import net.renvolia.android.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class StickerShopService extends IntentService {
    /**
     * Shared by all instances and volatile, so the worker thread and the AsyncTask callbacks see
     * the same value. It is cleared when handling ends and in onDestroy.
     */
    public static volatile boolean running = false;

    private String zipPath;
    private String unzipPath;
    private StickerShopPack stickerPack;
    /**
     * Released only in the save task's onPostExecute, after the success event is posted.
     */
    private CountDownLatch stickersDone;

    public synchronized static void setRunning(boolean running) {
        StickerShopService.running = running;
    }


    public StickerShopService() {
        super("StickerShopService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // If the flag is already set, the intent is dropped without extracting anything.
        if (running) {
            Logger.d("StickerShopService", "onHandleIntent: service already running, quit...");
            return;
        }
        setRunning(true);

        if (intent != null) {
            Bundle extras = intent.getExtras();
            readExtras(extras);
        }

        // A fresh latch for each intent. Awaiting it keeps onHandleIntent from returning until
        // saving has finished. If the wait is interrupted, the interrupt status is restored and
        // the flag is still cleared.
        stickersDone = new CountDownLatch(1);
        unzipStickers();
        try {
            stickersDone.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        setRunning(false);
    }

    private void readExtras(Bundle extras) {
        // Missing paths default to the empty string.
        zipPath = extras.getString("zip_path", "");
        unzipPath = extras.getString("unzip_path", "");
        stickerPack = extras.getParcelable("sticker_pack");
    }

    private void unzipStickers() {
        // Extraction runs off the main thread. onPostExecute runs on the main thread and starts
        // the save task, so saving always follows a finished extraction.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                new ZipExtractor(zipPath, unzipPath).unzip();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                saveStickers();
            }
        }.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("StickerShopService", "onDestroy: service has been destroyed");
        setRunning(false);
    }

    /**
     * Pairs the extracted files, sorted by path, with the pack's stickers by position. With files
     * a.png, b.png and c.png and two stickers, a goes to the first sticker, b to the second, and c
     * stays on disk. Each used image is decoded, turned into bytes, saved with the pack's id, name
     * and type, and then deleted. The pack record is saved only when unzip_path is a directory,
     * but the event and latch release always follow.
     */
    private void saveStickers() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ArrayList<String> paths = new ArrayList<>();
                File dir = new File(unzipPath);
                List<Sticker> restStickers = stickerPack.getStickers();

                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    Arrays.sort(files);   // the zip names its images in the order of the pack's stickers
                    int i = 0;
                    StickerRepository.saveStickerPack(stickerPack.toStickerPack());
                    for (File file : files) {
                        if (i == restStickers.size()) {
                            break;
                        }
                        paths.add(file.getAbsolutePath());
                        BitmapFactory.Options options = new BitmapFactory.Options();

                        Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                        Sticker sticker = restStickers.get(i++);
                        byte[] imageAsBytes = BitmapUtils.toByteArray(image);

                        Sticker stickerRealm = new Sticker(sticker.getId(), stickerPack.getId(), imageAsBytes, sticker.getName(), stickerPack.getName(), stickerPack.getType());
                        StickerRepository.saveSticker(stickerRealm);
                        file.delete();
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                EventBus.getDefault().post(new MessageStickershopSuccess());
                stickersDone.countDown();
            }
        }.execute();
    }
}
