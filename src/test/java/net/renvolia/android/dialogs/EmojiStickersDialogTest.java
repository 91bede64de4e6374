/*
 * Follows stickers from the chat's emoji picker into Realm. Three paths are tested: buying a pack
 * on the in-app shop page, fetching the built-in pack when the picker finds none stored, and
 * unzipping a shop pack into one image per sticker. Two canned servers are used: backEnd, which is
 * a rule, and storage on port 8081, which setUp and tearDown manage. Robolectric does not run
 * started services by itself, so each test takes the service intent from a shadow, runs the
 * service with buildService, and idles until Realm or the web page shows the outcome.
 */
package net.renvolia.android.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.Gson;

import io.realm.Realm;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.SingleChatActivity;
import net.renvolia.android.activities.StickersShopActivity;
import net.renvolia.android.models.StickerShopPack;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.restservices.models.StickerPack;
import net.renvolia.android.services.StickerShopService;
import net.renvolia.android.services.StickerSynchronizeService;
import net.renvolia.android.utils.StickerRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EmojiStickersDialogTest {

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    /**
     * Second canned server, on port 8081. It is not a rule, so setUp creates it and tearDown shuts
     * it down after every test.
     */
    private CannedBackEnd storage;

    @Before
    public void setUp() throws Exception {
        // Registers the app's account with access token tok-9. The shop page URL checked in the
        // first test must carry this token.
        AccountManager accounts = AccountManager.get(TestSupport.app());
        Account account = new Account(TestSupport.app().getString(R.string.appName), TestSupport.app().getString(R.string.account_type));
        accounts.addAccountExplicitly(account, "password", null);
        accounts.setAuthToken(account, "access_token", "tok-9");
        storage = new CannedBackEnd(8081);
    }

    @After
    public void tearDown() throws Exception {
        storage.shutdown();
    }

    @Test
    public void theChatsStickerShopDownloadsABoughtPack() throws Exception {
        // Metadata for pack 5 with one sticker, served by storage. The download answers with a
        // short text body that is replaced by a real zip further down.
        storage.answer("GET", "api/v1.0.0/stickers/shop/5",
                "{\"id\":5,\"name\":\"Cats\",\"type\":\"static\",\"stickers\":[{\"id\":51,\"name\":\"wave\"}]}");
        storage.answer("GET", "api/v1.0.0/stickers/shop/5/download", "PK");
        SingleChatActivity activity = openChat();
        EmojiStickersDialog dialog = openPicker(activity);
        // The picker's plus button must start the sticker shop activity.
        dialog.getView().findViewById(R.id.plus_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickersShopActivity.class.getName(), next.getComponent().getClassName());

        StickersShopActivity shop = Robolectric.buildActivity(StickersShopActivity.class, next).setup().get();
        final WebView page = (WebView) shop.findViewById(R.id.webView);
        // The shop page is loaded with the account's token and a p=android marker in its query.
        assertEquals("http://127.0.0.1:8080/stickershop?token=tok-9&p=android", shadowOf(page).getLastLoadedUrl());

        // Calls the page's JavaScript bridge directly, as the page would, with the id of the pack
        // to download. setAccessible lets the reflective call through even if the bridge's class
        // is not public.
        Object bridge = shadowOf(page).getJavascriptInterface("messageHandlers");
        Method onDownload = bridge.getClass().getMethod("onDownload", String.class);
        onDownload.setAccessible(true);
        onDownload.invoke(bridge, "{\"id\":5}");
        storage.await("GET", "api/v1.0.0/stickers/shop/5/download");
        final StickersShopActivity screen = shop;
        // The download ends asynchronously, so the test idles until the shop has started
        // StickerShopService.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return startedUnzip(screen) != null;
            }
        });
        Intent unzip = startedUnzip(shop);
        // The pack handed to the service carries the name from the metadata served for id 5.
        assertEquals("Cats", ((StickerShopPack) unzip.getParcelableExtra("sticker_pack")).getName());

        // Overwrites the downloaded text at the path the app chose with a real one-entry zip, so
        // the service has an archive it can unpack.
        packZip(unzip.getStringExtra("zip_path"));
        // startCommand(0, 1) runs the service once, with no flags and start id 1.
        Robolectric.buildService(StickerShopService.class, unzip).create().startCommand(0, 1);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // The shop page is told the download finished by loading this JavaScript URL,
                // which marks the end of the service's work.
                return "javascript:window.Bridge.downloadComplete('success')".equals(shadowOf(page).getLastLoadedUrl());
            }
        });
        // Both the pack and its sticker are stored, and the pack's name is copied onto the
        // sticker.
        assertEquals("Cats", Realm.getDefaultInstance().where(StickerPack.class).equalTo("id", 5L).findFirst().getName());
        Sticker wave = Realm.getDefaultInstance().where(Sticker.class).equalTo("id", 51L).findFirst();
        assertEquals("wave", wave.getName());
        assertEquals("Cats", wave.getPackName());
    }

    @Test
    public void theBuiltInPacksAreFetchedWhenThePickerFindsNoneAndTheirStickersShow() throws Exception {
        // Built-in pack 1, with an icon served by storage and one sticker whose image comes from
        // stickers/1001.
        backEnd.answer("GET", "api/v1.0.0/packs/1", "{\"id\":1,\"name\":\"default\",\"icon\":\"http://127.0.0.1:8081/icon.png\","
                + "\"stickers\":[{\"id\":1001,\"packId\":1,\"name\":\"balloon\",\"packName\":\"default\"}]}");
        backEnd.answer("GET", "api/v1.0.0/stickers/1001", "PNG");
        storage.answer("GET", "icon.png", "PNG");
        SingleChatActivity activity = openChat();
        openPicker(activity);
        Intent sync = null;
        // Scans all started services for the intent carrying packId 1. getLongExtra defaults to 0,
        // so intents without the extra are skipped, and if several match the last one wins.
        for (Intent intent : shadowOf(activity.getApplication()).getAllStartedServices()) {
            if (intent.getLongExtra("packId", 0) == 1L) {
                sync = intent;
            }
        }
        assertEquals(StickerSynchronizeService.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildService(StickerSynchronizeService.class, sync).create().startCommand(0, 1);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return Realm.getDefaultInstance().where(Sticker.class).equalTo("id", 1001L).findFirst() != null;
            }
        });
        // The stored image bytes must be exactly the body served for stickers/1001.
        assertEquals("PNG", new String(StickerRepository.getStickers("default").get(0).getImage(), "UTF-8"));
        assertEquals("default", StickerRepository.getStickerPacks().get(0).getName());

        openPicker(activity);   // closes it
        EmojiStickersDialog dialog = openPicker(activity);
        ((ViewPager) dialog.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // Takes the grid from the second child fragment. The adapter builds the first sticker's
        // cell directly, and tapping it must show the sticker preview in the chat.
        GridView stickers = (GridView) dialog.getChildFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.stickers_grid_view);
        stickers.getAdapter().getView(0, null, stickers).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickerPreview).getVisibility());
    }

    @Test
    public void eachImageOfAShopPacksZipIsStoredUnderItsOwnStickerAndAnExtraFileIsLeftOut() throws Exception {
        String[] names = {"cat", "dog", "fox", "owl", "panda", "rabbit"};
        File zipFile = new File(TestSupport.app().getCacheDir(), "pets.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
        StringBuilder stickers = new StringBuilder();
        // Sticker i gets id 70 + i and the entry 0(i+1)_name.png, holding a PNG i + 1 pixels wide,
        // so an image's width tells which entry it came from. For example owl, with i = 3, is id
        // 73, entry 04_owl.png, width 4.
        for (int i = 0; i < names.length; i++) {
            // The comma goes before every sticker except the first, which keeps the JSON array
            // valid.
            stickers.append(i == 0 ? "" : ",").append("{\"id\":").append(70 + i).append(",\"name\":\"").append(names[i]).append("\"}");
            zip.putNextEntry(new ZipEntry("0" + (i + 1) + "_" + names[i] + ".png"));
            Bitmap.createBitmap(i + 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, zip);
            zip.closeEntry();
        }
        zip.putNextEntry(new ZipEntry("icon.png"));   // the pack's icon, no sticker of its own
        // Width 9 matches none of the stickers, so the width check below would fail if this image
        // were stored under one of them.
        Bitmap.createBitmap(9, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, zip);
        zip.close();
        Intent unzip = new Intent(TestSupport.app(), StickerShopService.class)
                .putExtra("zip_path", zipFile.getPath())
                .putExtra("unzip_path", new File(TestSupport.app().getCacheDir(), "pets").getPath())
                .putExtra("sticker_pack", new Gson().fromJson("{\"id\":7,\"name\":\"Pets\",\"type\":\"static\",\"stickers\":["
                        + stickers + "]}", StickerShopPack.class));
        Robolectric.buildService(StickerShopService.class, unzip).create().startCommand(0, 1);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Waits until the service's running flag has dropped and all six stickers of pack
                // 7 are stored, so no write is still under way when the checks run.
                return !StickerShopService.running && Realm.getDefaultInstance().where(Sticker.class).equalTo("packId", 7L).count() == 6;
            }
        });
        for (int i = 0; i < names.length; i++) {
            Sticker sticker = Realm.getDefaultInstance().where(Sticker.class).equalTo("id", 70L + i).findFirst();
            assertEquals(names[i], sticker.getName());
            // Decoding each stored image and comparing its width with i + 1 shows that it came
            // from its own entry, not from a neighbour's or from icon.png.
            assertEquals(names[i], i + 1, BitmapFactory.decodeByteArray(sticker.getImage(), 0, sticker.getImage().length).getWidth());
        }
    }

    private static SingleChatActivity openChat() {
        Intent chat = new Intent(TestSupport.app(), SingleChatActivity.class);
        // A chat opened with a user_id, which has the emoji button the picker tests tap.
        chat.putExtra("user_id", "202");
        chat.putExtra("contactName", "Bob");
        return Robolectric.buildActivity(SingleChatActivity.class, chat).setup().get();
    }

    /** A tap on the chat's emoji button: the picker it shows (null when the tap closed it). */
    private static EmojiStickersDialog openPicker(SingleChatActivity activity) {
        activity.findViewById(R.id.getEmotionBtn).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Requiring a view separates a picker on screen from one that is not, which is how a
            // closing tap yields null.
            if (fragment instanceof EmojiStickersDialog && fragment.getView() != null) {
                return (EmojiStickersDialog) fragment;
            }
        }
        return null;
    }

    /** The pack's zip where the app saved the download (the canned answer above carries text only). */
    private static void packZip(String path) throws Exception {
        // Writes over whatever file is at the given path.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path));
        zip.putNextEntry(new ZipEntry("wave.png"));
        zip.write(new byte[]{1, 2, 3});
        zip.closeEntry();
        zip.close();
    }

    private static Intent startedUnzip(StickersShopActivity shop) {
        for (Intent intent : shadowOf(shop).getAllStartedServices()) {
            // Intents without a component are skipped, and the first StickerShopService intent
            // found is returned.
            if (intent.getComponent() != null && StickerShopService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
