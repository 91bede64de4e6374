/*
 * Tests the sponsored ads screens against a canned back end. Each test opens the create-ad screen
 * the way a user would: menu, then settings, then the sponsored ads entry, then a community row,
 * then the create button. It then fills the form and clicks run. The tests check the request the
 * screen sends, the toast shown for each outcome, and that the caption clears after a success. One
 * test needs no screen and checks that a SponsoredPost survives a Parcel round trip with its id,
 * community and attachments intact.
 */
package net.renvolia.android.fragments.sponsoredAds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.SponsoredAdsActivity;
import net.renvolia.android.restservices.models.SponsoredPost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SponsoredAdsTest {

    /**
     * This is the group position of the sponsored ads entry in the settings ExpandableListView. It
     * is passed as both position and id to performItemClick.
     */
    private static final int SPONSORED_ADS_GROUP = 6;
    private static final String COMMUNITIES = "api/v1.0.0/appaccounts/" + TestSupport.ACCOUNT_ID + "/administrator/communities";
    private static final String OWNED = "api/v1.0.0/sponsored/owned";
    private static final String SPONSORED = "api/v1.0.0/sponsored";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    private SponsoredAdsActivity ads;

    /**
     * Runs before every test. The managed-communities list holds one community, id "7" titled
     * "Runners", and the owned-posts list is empty, so every screen opened in these tests starts
     * from that data.
     */
    @Before
    public void setUp() throws Exception {
        backEnd.answer("GET", COMMUNITIES, "[{\"id\":\"7\",\"title\":\"Runners\"}]");
        backEnd.answer("GET", OWNED, "[]");
    }

    @Test
    public void anAdministratorRunsASponsoredPostForTheirCommunity() throws Exception {
        // The POST is answered with an empty body before the screen opens, so the run-ad request
        // gets a success reply.
        backEnd.answer("POST", SPONSORED, "");
        openCreateAdForMyCommunity();
        // Choosing the community loads its owned posts with the community's id "7" as the commId
        // query parameter.
        assertEquals("7", CannedBackEnd.query(backEnd.await("GET", OWNED), "commId"));
        assertEquals("Runners", text(R.id.tvNameCommunity));

        ((EditText) ads.findViewById(R.id.etAdName)).setText("Spring run");
        ((EditText) ads.findViewById(R.id.etCaption)).setText("Join us on Sunday");
        ads.findViewById(R.id.btnRunAd).performClick();

        // Blocks until the back end has recorded the POST, then reads its body as a JSON object.
        RecordedRequest created = backEnd.await("POST", SPONSORED);
        JSONObject post = new JSONObject(created.getBody().readUtf8());
        assertEquals("Spring run", post.getString("postName"));
        assertEquals("Join us on Sunday", post.getString("text"));
        assertEquals(7, post.getLong("commId"));
        // The toast appears only after the reply is handled on the main looper, so the condition
        // is polled rather than checked once.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ads.getString(R.string.sponsored_post_created).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // A successful post empties the caption field.
        assertEquals("", text(R.id.etCaption));
    }

    @Test
    public void aSponsoredPostHandedToItsPreviewKeepsItsPicturesThroughAParcel() {
        SponsoredPost post = new Gson().fromJson("{\"id\":12,\"postName\":\"Spring run\",\"likes\":3,\"views\":9,"
                + "\"commId\":7,\"attachments\":[{\"id\":\"31\",\"type\":\"image/png\"}]}", SponsoredPost.class);
        Parcel parcel = Parcel.obtain();
        post.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 before reading; otherwise createFromParcel
        // would read from where writing stopped.
        parcel.setDataPosition(0);
        SponsoredPost copy = SponsoredPost.CREATOR.createFromParcel(parcel);

        assertEquals("Spring run", copy.getPostName());
        assertEquals(Long.valueOf(12), copy.getId());
        assertEquals(Long.valueOf(7), copy.getCommId());
        assertEquals("31", copy.getAttachments().get(0).getId());
    }

    @Test
    public void anAdWithoutTextIsNotSent() {
        // Only the ad name is set, so the caption stays empty.
        openCreateAdForMyCommunity();
        ((EditText) ads.findViewById(R.id.etAdName)).setText("Spring run");
        ads.findViewById(R.id.btnRunAd).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(ads.getString(R.string.writePost), ShadowToast.getTextOfLatestToast());
        // No POST to the sponsored endpoint was recorded, so the empty caption stopped the request
        // before it left the screen.
        assertNull(backEnd.find("POST", SPONSORED));
    }

    @Test
    public void aRefusedAdSaysItCouldNotBePosted() {
        // A 500 status makes the run-ad request fail.
        backEnd.answer("POST", SPONSORED, 500, "{}");
        openCreateAdForMyCommunity();
        ((EditText) ads.findViewById(R.id.etCaption)).setText("Join us on Sunday");
        ads.findViewById(R.id.btnRunAd).performClick();

        // Confirms the request was really sent before polling for the error toast.
        backEnd.await("POST", SPONSORED);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ads.getString(R.string.error_posting).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private void openCreateAdForMyCommunity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((ListView) main.findViewById(R.id.menu_list)).performItemClick(null, 5, 5);
        ShadowLooper.idleMainLooper();
        ExpandableListView settings = (ExpandableListView) main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getView();
        settings.performItemClick(null, SPONSORED_ADS_GROUP, SPONSORED_ADS_GROUP);
        // Robolectric records the started intent instead of launching it, so the test builds
        // SponsoredAdsActivity from that intent itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SponsoredAdsActivity.class.getName(), next.getComponent().getClassName());

        ads = Robolectric.buildActivity(SponsoredAdsActivity.class, next).setup().get();
        backEnd.await("GET", COMMUNITIES);
        final RecyclerView communities = (RecyclerView) ads.findViewById(R.id.rvManagedCommunities);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Idling for 20 ms each poll lets posted and delayed work run while the community
                // list fills to three child views.
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return communities.getChildCount() == 3;
            }
        });
        // The row at child index 1 is tapped with real touch events delivered to the RecyclerView.
        tap(communities, communities.getChildAt(1));
        ShadowLooper.idleMainLooper();
        ads.findViewById(R.id.btnCreateAd).performClick();
        ShadowLooper.idleMainLooper();
        Fragment shown = ads.getSupportFragmentManager().findFragmentById(R.id.container);
        // The failure message is the fragment's string form, so a failing run shows what was
        // displayed instead.
        assertTrue(String.valueOf(shown), shown instanceof CreateAdFragment);
    }

    private static void tap(RecyclerView list, View row) {
        // The tap lands at the row's centre in the list's coordinates; for example, left 0 and
        // width 480 give x 240.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down at the same point 10 ms later, which completes a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private String text(int id) {
        return ((TextView) ads.findViewById(id)).getText().toString();
    }
}
