/*
 * Tests of the albums page inside the photos section. Each test builds MainActivity against two
 * canned albums, a default one with id 1 and one with id 7. openAlbums walks from the account
 * button to the photos tab and the pager's second page, then waits until both album rows are laid
 * out. The tests cover creating an album, uploading a picked photo through a second canned server,
 * opening details, deleting by long press, and another user's profile, which hides the add button.
 * current idles the looper before each fragment lookup so that transactions posted by clicks have
 * run.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.AlbumDetailsActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.ProfileActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlbumsFragmentTest {

    /**
     * Album list path of the signed-in account; GET lists albums, POST creates one, and DELETE
     * takes a trailing id.
     */
    private static final String ALBUMS = "api/v1.0.0/appaccounts/acc-1/albums";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The album named default is the one the first row labels with the feeds string and the
        // one passed as defaultAlbumId.
        backEnd.answer("GET", ALBUMS, "[{\"id\":1,\"name\":\"default\",\"images\":3},{\"id\":7,\"name\":\"Holiday\",\"images\":2}]");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks post their fragment transactions, so the looper is idled before the content frame is
     * read.
     */
    private Fragment current() {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private AlbumsFragment openAlbums() {
        main.findViewById(R.id.accountBtn).performClick();
        current().getView().findViewById(R.id.photos_tab).performClick();
        Fragment photos = current();
        assertTrue(String.valueOf(photos), photos instanceof PhotosFragment);
        ViewPager pager = (ViewPager) photos.getView().findViewById(R.id.viewpager);
        // Page index 1 of the photos pager holds the albums fragment, which is taken from the
        // adapter for the current index.
        pager.setCurrentItem(1);
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertTrue(String.valueOf(page), page instanceof AlbumsFragment);
        final RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.albums_list);
        // Each poll idles the looper again, so rows bound by later callbacks are laid out; two
        // rows match the two canned albums.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper();
                return list.getChildCount() == 2;
            }
        });
        return (AlbumsFragment) page;
    }

    @Test
    public void photosTabListsAlbumsAndCreatesOneThatShowsAtOnce() {
        // Creating answers the bare id 42, and the create flow then posts to the images endpoint
        // of album 42.
        backEnd.answer("POST", ALBUMS, "42");
        backEnd.answer("POST", "api/v1.0.0/albums/42/images/many", "[]");
        AlbumsFragment albums = openAlbums();
        final RecyclerView list = (RecyclerView) albums.getView().findViewById(R.id.albums_list);
        // The default album's row shows the feeds string, not its stored name.
        assertEquals(main.getString(R.string.feeds), ((TextView) list.getChildAt(0).findViewById(R.id.album_name)).getText().toString());
        assertEquals("Holiday", ((TextView) list.getChildAt(1).findViewById(R.id.album_name)).getText().toString());

        View fab = albums.getView().findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        ShadowLooper.idleMainLooper();
        // The create form is found by the tag "Create album", so the fab must add it under exactly
        // that tag.
        CreateAlbumFragment create = (CreateAlbumFragment) albums.getFragmentManager().findFragmentByTag("Create album");
        ((EditText) create.getView().findViewById(R.id.album_title)).setText("Summer");
        // The list answer is replaced before the create click, so the refresh after creation
        // returns three albums including the new one.
        backEnd.answer("GET", ALBUMS, "[{\"id\":1,\"name\":\"default\",\"images\":3},{\"id\":7,\"name\":\"Holiday\",\"images\":2},"
                + "{\"id\":42,\"name\":\"Summer\",\"images\":0}]");
        create.getView().findViewById(R.id.createBtn).performClick();

        String body = backEnd.await("POST", ALBUMS).getBody().readUtf8();
        assertTrue(body, body.contains("\"name\":\"Summer\""));
        backEnd.await("POST", "api/v1.0.0/albums/42/images/many");
        // Both the success toast and a third adapter item must appear before the test ends.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.showedToast(main.getString(R.string.album_create_success)) && list.getAdapter().getItemCount() == 3;
            }
        });
    }

    @Test
    public void aPhotoPickedInTheNewAlbumDialogIsUploadedIntoIt() throws Exception {
        // A second canned server on port 8081 plays file storage; it is shut down in finally, so
        // the port is freed even when an assertion fails.
        CannedBackEnd storage = new CannedBackEnd(8081);
        try {
            storage.answer("POST", "api/v1.0.0/files/upload/image/post", "{\"link\":\"http://127.0.0.1:8081/files/a.jpg\"}");
            backEnd.answer("POST", "api/v1.0.0/attachments", "\"55\"");
            AlbumsFragment albums = openAlbums();
            albums.getView().findViewById(R.id.fab).performClick();
            ShadowLooper.idleMainLooper();
            final CreateAlbumFragment create = (CreateAlbumFragment) albums.getFragmentManager().findFragmentByTag("Create album");
            create.getView().findViewById(R.id.add_photo).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();

            // A real 64 by 64 JPEG in the cache directory gives the picked URI a decodable image
            // to upload.
            File picture = new File(main.getCacheDir(), "picked.jpg");
            FileOutputStream out = new FileOutputStream(picture);
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
            // The pick result is delivered to MainActivity, the activity that recorded the
            // request.
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

            // The image goes to the storage server first; its returned link is then registered as
            // an attachment on the main back end, which answers the id as a JSON string.
            storage.await("POST", "api/v1.0.0/files/upload/image/post");
            backEnd.await("POST", "api/v1.0.0/attachments");
            // The form's photo count must read "1 photo" once the attachment has been registered.
            TestSupport.idleUntil(new TestSupport.Condition() {
                @Override
                public boolean met() {
                    return "1 photo".equals(((TextView) create.getView().findViewById(R.id.count_photo)).getText().toString());
                }
            });
        } finally {
            storage.shutdown();
        }
    }

    @Test
    public void tappingAnAlbumOpensItsDetails() {
        AlbumsFragment albums = openAlbums();
        RecyclerView list = (RecyclerView) albums.getView().findViewById(R.id.albums_list);
        // Row index 1 is the album with id 7.
        list.getChildAt(1).performClick();

        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("7", details.getStringExtra("albumId"));
        assertEquals(TestSupport.ACCOUNT_ID, details.getStringExtra("id"));
        // The default album id comes from the album named default in the canned list.
        assertEquals("1", details.getStringExtra("defaultAlbumId"));
    }

    @Test
    public void longPressDeletesAnAlbum() {
        backEnd.answer("DELETE", ALBUMS + "/7", "{\"status\":\"OK\"}");
        AlbumsFragment albums = openAlbums();
        final RecyclerView list = (RecyclerView) albums.getView().findViewById(R.id.albums_list);
        // A long press opens a confirmation dialog, and only its positive button sends the DELETE.
        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        backEnd.await("DELETE", ALBUMS + "/7");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // After the delete, only the default album should remain in the adapter.
                return list.getAdapter().getItemCount() == 1;
            }
        });
    }

    @Test
    public void anotherUsersAlbumsOfferNoNewAlbum() {
        // Canned profile and album answers for acc-2, the account opened through the penID extra.
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-2", "{\"id\":\"acc-2\",\"name\":\"Bob Roe\"}");
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-2/albums", "[{\"id\":9,\"name\":\"Trips\",\"images\":1}]");
        Intent intent = new Intent(TestSupport.app(), ProfileActivity.class).putExtra("penID", "acc-2");
        final ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        backEnd.await("GET", "api/v1.0.0/appaccounts/acc-2");
        // Waiting for the profile name ensures the profile has loaded before the photos tab is
        // opened.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "Bob Roe".equals(((TextView) profile.findViewById(R.id.userName)).getText().toString());
            }
        });
        profile.findViewById(R.id.tab_photos).performClick();
        ShadowLooper.idleMainLooper();

        backEnd.await("GET", "api/v1.0.0/appaccounts/acc-2/albums");
        Fragment photos = profile.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(photos), photos instanceof PhotosFragment);
        // On another user's photos page the add-album button must be GONE.
        assertEquals(View.GONE, photos.getView().findViewById(R.id.fab).getVisibility());
    }
}
