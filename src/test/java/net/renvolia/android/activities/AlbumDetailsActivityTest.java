/*
 * Tests the album screen and its slideshow against the canned back end: the rule signs the app in
 * and starts the back end, setUp answers the album, its one image and the image count, and
 * tapFirstPhoto and openSlideshow drive the screens up to a slideshow showing that image. Each
 * test adds the answer its action needs, acts on the slideshow and waits for the request or
 * visible result.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.fragments.AlbumImageCommentsFragment;
import net.renvolia.android.restservices.models.AlbumImage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailsActivityTest {

    /**
     * Path of album 7's images; the cover, like and comment paths all sit below it.
     */
    private static final String IMAGES = "api/v1.0.0/albums/7/images";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    @Before
    public void setUp() throws Exception {
        // acc-1 is the account id the signed-in rule stores and 7 matches the albumId extra;
        // "Holiday" is the name the slideshow bundle is later checked for.
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/albums/7", "{\"id\":7,\"name\":\"Holiday\",\"images\":1}");
        // The single image, id 5 with 2 likes and not yet liked, is the one every slideshow test
        // acts on.
        backEnd.answer("GET", IMAGES, "[{\"id\":5,\"albumId\":7,\"description\":\"Beach\",\"likes\":2,\"comments\":1,"
                + "\"isLiked\":false,\"image\":{\"link\":\"http://127.0.0.1:8081/files/beach.jpg\"},\"author\":{\"id\":\"acc-1\"}}]");
        backEnd.answer("GET", IMAGES + "/count", "1");
    }

    /**
     * Opens album 7 as a profile album of the signed-in account, waits for its one photo, taps it
     * and returns the intent that started the slideshow.
     */
    private Intent tapFirstPhoto() {
        Intent intent = new Intent(TestSupport.app(), AlbumDetailsActivity.class);
        intent.putExtra("albumId", "7");
        intent.putExtra("id", TestSupport.ACCOUNT_ID);
        intent.putExtra("defaultAlbumId", "1");
        intent.putExtra("type", "profile");
        AlbumDetailsActivity album = Robolectric.buildActivity(AlbumDetailsActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) album.findViewById(R.id.list);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Idling before the check runs work posted since the last pass, so the count
                // reflects the latest answer.
                ShadowLooper.idleMainLooper();
                return list.getChildCount() == 1;
            }
        });
        View photo = list.getChildAt(0);
        // Touches land at the photo's centre in the list's coordinates: a 100×100 child at left 0,
        // top 0 is hit at (50, 50).
        float x = photo.getLeft() + photo.getWidth() / 2f;
        float y = photo.getTop() + photo.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An up 50 ms after the down at the same point reads as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Robolectric only records the started activity, so the slideshow is built from this
        // intent by hand.
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(SlideshowActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Waits until the counter reads "1 of 1", the sign that the image has loaded and is shown.
     */
    private SlideshowActivity openSlideshow() {
        SlideshowActivity slideshow = Robolectric.buildActivity(SlideshowActivity.class, tapFirstPhoto()).setup().get();
        final TextView count = (TextView) slideshow.findViewById(R.id.count);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "1 of 1".equals(count.getText().toString());
            }
        });
        return slideshow;
    }

    @Test
    public void tappingAPhotoOpensTheSlideshowOfTheAlbum() {
        // The slideshow's arguments travel in a bundle under the "unknown" extra: the image list,
        // start position 0 and the album's id and name.
        Bundle slides = tapFirstPhoto().getBundleExtra("unknown");
        ArrayList<AlbumImage> images = slides.getParcelableArrayList("images");
        assertEquals(1, images.size());
        assertEquals(Long.valueOf(5), images.get(0).getId());
        assertEquals(0, slides.getInt("position"));
        assertEquals("7", slides.getString("albumId"));
        assertEquals("Holiday", slides.getString("albumName"));
    }

    @Test
    public void aPhotoIsMadeTheAlbumCover() {
        backEnd.answer("PUT", IMAGES + "/5/cover", "{\"status\":\"OK\"}");
        SlideshowActivity slideshow = openSlideshow();
        assertEquals("Beach", ((TextView) slideshow.findViewById(R.id.description)).getText().toString());
        // Choosing the cover item must send PUT .../5/cover; the test waits for that request, then
        // for the toast.
        shadowOf(slideshow).clickMenuItem(R.id.set_as_cover);

        backEnd.await("PUT", IMAGES + "/5/cover");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.showedToast("Cover changed");
            }
        });
    }

    @Test
    public void likingAPhotoCountsAndSendsTheLike() {
        backEnd.answer("POST", IMAGES + "/5/likes", "");
        SlideshowActivity slideshow = openSlideshow();
        slideshow.findViewById(R.id.likeBtn).performClick();

        // The count goes from the answered 2 to 3 before the POST is awaited, so the screen
        // updates without waiting for the back end.
        assertEquals("3", ((TextView) slideshow.findViewById(R.id.likesCount)).getText().toString());
        backEnd.await("POST", IMAGES + "/5/likes");
    }

    @Test
    public void commentsOfAPhotoAreShownAndANewOneGoesToTheCardScreen() {
        backEnd.answer("GET", IMAGES + "/5/comments", "[{\"id\":11,\"text\":\"Nice\",\"author\":{\"id\":\"acc-2\",\"name\":\"Bob Roe\"}}]");
        SlideshowActivity slideshow = openSlideshow();
        slideshow.findViewById(R.id.commentBtn).performClick();
        // Fragment transactions commit asynchronously; idling puts the comments fragment into
        // content_frame.
        ShadowLooper.idleMainLooper();
        Fragment comments = slideshow.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // String.valueOf names whatever was found when it is the wrong fragment.
        assertTrue(String.valueOf(comments), comments instanceof AlbumImageCommentsFragment);

        backEnd.await("GET", IMAGES + "/5/comments");
        comments.getView().findViewById(R.id.btn_add_post).performClick();
        // Adding a comment starts CardActivity for a result rather than posting on this screen.
        Intent card = shadowOf(slideshow).getNextStartedActivityForResult().intent;
        assertEquals(CardActivity.class.getName(), card.getComponent().getClassName());
    }

    @Test
    public void theCommentsReloadOnceTheCardScreenHasPostedOne() {
        backEnd.answer("GET", IMAGES + "/5/comments", "[{\"id\":11,\"text\":\"Nice\",\"author\":{\"id\":\"acc-2\",\"name\":\"Bob Roe\"}}]");
        SlideshowActivity slideshow = openSlideshow();
        slideshow.findViewById(R.id.commentBtn).performClick();
        ShadowLooper.idleMainLooper();
        backEnd.await("GET", IMAGES + "/5/comments");
        // Loads counted after the first fetch; a reload shows as a larger count.
        final int loads = backEnd.all("GET", IMAGES + "/5/comments").size();
        Fragment comments = slideshow.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        comments.getView().findViewById(R.id.btn_add_post).performClick();

        // Hands RESULT_OK back to the slideshow as if the card screen had posted a comment.
        shadowOf(slideshow).receiveResult(shadowOf(slideshow).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return backEnd.all("GET", IMAGES + "/5/comments").size() > loads;
            }
        });
    }
}
