/*
 * Downloads one sticker pack by id and stores it locally. The id comes from the packId extra,
 * where -1 or absent means nothing to do. The pack data, its icon and each sticker's media are
 * fetched synchronously on the IntentService worker thread and saved through StickerRepository.
 */
package net.renvolia.android.services;

import android.app.IntentService;
import android.content.Intent;

import com.squareup.okhttp.ResponseBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.restservices.models.StickerPack;
import net.renvolia.android.utils.StickerRepository;

public class StickerSynchronizeService extends IntentService {

    public StickerSynchronizeService() {
        super("StickerSynchronizeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Long packId = null;
        Long defaultValue = -1L;

        if (intent != null) {
            packId = intent.getLongExtra("packId", defaultValue);
        }

        // packId is null only when the intent is null; -1 is the default for a missing extra.
        if (null != packId && !packId.equals(defaultValue)) {
            CommunityPostService service = ServiceFactory2.getCommunityPostService(getApplicationContext());

            StickerPack stickerPack = service.fetchStickerPack(packId);

            if (stickerPack != null) {
                syncPack(service, stickerPack);
            }
        }
    }

    /**
     * The icon is downloaded first and attached to the pack, which is saved only if it lists at
     * least one sticker. Each non-null sticker's media is then fetched by sticker id and saved
     * with its bytes. A null response or an IOException while reading skips that sticker, and the
     * loop continues.
     */
    private void syncPack(CommunityPostService service, StickerPack stickerPackModel) {
        List<Sticker> stickers = stickerPackModel.getStickers();

        byte[] iconBytes = downloadBytes(stickerPackModel.getIcon());
        stickerPackModel.setIconBytes(iconBytes);

        if (null != stickers && !stickers.isEmpty()) {
            StickerRepository.saveStickerPack(stickerPackModel);

            for (Sticker sticker : stickers) {
                if ((null != sticker)) {
                    ResponseBody response = service.fetchPostMedia(sticker.getId());
                    if (response != null) {
                        try {
                            byte[] redBytes = response.bytes();

                            Sticker stickerRealm = new Sticker(sticker.getId(), sticker.getPackId(), redBytes, sticker.getName(), sticker.getPackName(), sticker.getType());
                            StickerRepository.saveSticker(stickerRealm);
                        } catch (IOException ignoreEx) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the whole resource at urlString into memory. The length comes from one connection,
     * while the data is read through a second one opened by openStream; the buffer size only sets
     * the chunk size. Any exception, including a malformed URL, is printed and the bytes read so
     * far are returned, so the result may be empty but is never null.
     */
    public byte[] downloadBytes(String urlString) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            URL url = new URL(urlString);
            int contentLength = url.openConnection().getContentLength();
            InputStream inputStream = url.openStream();
            // The content length is -1 or 0 when the server does not send it.
            byte[] dataBuffer = new byte[contentLength > 0 ? contentLength : 4096];
            int read;
            while ((read = inputStream.read(dataBuffer)) != -1) {
                output.write(dataBuffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output.toByteArray();
    }
}
