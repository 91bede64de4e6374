/*
 * Covers making a photo story: opening the new-story editor from the first stories-bar item on the
 * feeds screen, taking a photo, adding text and posting it. The main back end answers feeds,
 * attachments and stories, while a second back end on port 8081 answers the image upload. setUp
 * registers a camera app and the MediaScanner provider so the camera intent can be started and
 * given a file. takePhoto writes the photo and returns a result the way the camera would. The
 * tests then check the posted story body, or, after a cancel, that nothing was uploaded.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.fragments.StoryUpdateFragment;
import net.renvolia.android.fragments.feeds.PopularFeedsFragment;
import net.renvolia.android.fragments.feeds.PopularFeedsFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StoryActivityTest {

    /**
     * The signed-in main back end; a JUnit rule, so it is reset between tests, while storage is
     * created in setUp and shut down in tearDown.
     */
    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    private CannedBackEnd storage;

    @Before
    public void setUp() throws Exception {
        // Serves the image upload answer on port 8081; the test that posts relies on this answer's
        // link.
        storage = new CannedBackEnd(8081);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        shadowOf(TestSupport.app().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Registers MediaScanner under the media store authority so calls the editor makes to that
        // authority reach it. The chat test registers the same class the same way.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /** The device's media provider, as far as handing a photo's file to the camera needs it. */
    public static class MediaScanner extends TestSupport.StubProvider {

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
    }

    @After
    public void tearDown() throws Exception {
        storage.shutdown();
    }

    private StoryActivity openNewStoryFromFeeds() {
        // With an empty stories answer, the bar holds only its first item, which opens the editor
        // for a new story.
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/feeds", PopularFeedsFragmentTest.FEED);
        backEnd.answer("GET", "api/v1.0.0/appaccounts/stories", "[]");
        GeneralFeedsActivity feeds = PopularFeedsFragmentTest.openFeedsFromHome();
        PopularFeedsFragment popular = (PopularFeedsFragment) PopularFeedsFragmentTest.feedsTabs(feeds)
                .getSecondTabFragment();
        PopularFeedsFragmentTest.awaitAdapter(popular.feedsList);

        // Waits until the bar has exactly one item, then clicks that item's large image.
        StoryShowActivityTest.storiesBar(popular, 1).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.large_image).performClick();
        Intent next = shadowOf(feeds).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(StoryActivity.class, next).setup().get();
    }

    /**
     * Takes the camera request the story started, writes a 64×64 JPEG to its output path and
     * returns RESULT_OK with an empty intent. The editor must then read the photo from the path it
     * chose.
     */
    private static void takePhoto(StoryActivity story) throws Exception {
        ShadowActivity.IntentForResult camera = shadowOf(story).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream photo = new FileOutputStream(output.getPath());
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        photo.close();
        shadowOf(story).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void photoStoryIsUploadedAndPosted() throws Exception {
        storage.answer("POST", "api/v1.0.0/files/upload/image/post", "{\"type\":\"image\",\"link\":"
                + "\"http://127.0.0.1:8081/images/77.jpg\",\"size\":\"631\",\"filename\":\"77.jpg\",\"width\":64,\"height\":64}");
        // The attachment POST answers the bare JSON string "31", which must appear as the story's
        // attachment id.
        backEnd.answer("POST", "api/v1.0.0/attachments", "\"31\"");
        backEnd.answer("POST", "api/v1.0.0/appaccounts/stories", "");

        final StoryActivity story = openNewStoryFromFeeds();
        takePhoto(story);
        final StoryUpdateFragment update = (StoryUpdateFragment) story.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // shouldHandleBack turning true is taken as the sign that the preview is ready for text
        // and saving.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return update.shouldHandleBack();
            }
        });
        ((EditText) story.findViewById(R.id.edt_message)).setText("Sunny day");
        shadowOf(story).clickMenuItem(R.id.action_save_from_preview);
        // Waits until the story finishes; only then are both the upload and the story POST
        // expected to be recorded.
        TestSupport.awaitFinishing(story);

        RecordedRequest posted = backEnd.find("POST", "api/v1.0.0/appaccounts/stories");
        // The story body is JSON whose text is the typed message and whose atts array starts with
        // attachment id 31.
        JsonObject body = new JsonParser().parse(posted.getBody().readUtf8()).getAsJsonObject();
        assertEquals("Sunny day", body.get("text").getAsString());
        assertEquals(31L, body.getAsJsonArray("atts").get(0).getAsLong());
        assertEquals(Activity.RESULT_OK, shadowOf(story).getResultCode());
    }

    @Test
    public void cancellingTheCameraClosesTheStoryEditorWithoutPosting() {
        StoryActivity story = openNewStoryFromFeeds();
        ShadowActivity.IntentForResult camera = shadowOf(story).getNextStartedActivityForResult();

        // A cancelled camera with null data must close the editor at once, with RESULT_CANCELED.
        shadowOf(story).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);

        assertTrue(story.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(story).getResultCode());
        // No upload request reached storage, so nothing was posted.
        assertNull(storage.find("POST", "api/v1.0.0/files/upload/image/post"));
    }
}
