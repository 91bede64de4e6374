package net.renvolia.android.fragments.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.SpotActivity;
import net.renvolia.android.prefs.PenPreferences;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PenSpotTest {

    private static final String FRIENDS = "api/v1.0.0/appaccounts/" + TestSupport.ACCOUNT_ID + "/location/search/friends";
    private static final String SHARE = "api/v1.0.0/appaccounts/" + TestSupport.ACCOUNT_ID + "/location/sharenew";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    @Test
    public void homePenSpotListsTheFriendsNearby() throws Exception {
        knownLocation();
        backEnd.answer("POST", FRIENDS, "[{\"appAccId\":\"acc-2\",\"friend\":{\"id\":\"acc-2\",\"name\":\"Bob\","
                + "\"location\":{\"address\":\"Main St 1\"}}}]");
        SpotActivity spot = openSpotFromHome();

        JSONObject search = new JSONObject(backEnd.await("POST", FRIENDS).getBody().readUtf8());
        assertEquals(52.52, search.getDouble("latitude"), 1e-9);
        assertEquals(13.4, search.getDouble("longitude"), 1e-9);
        assertEquals(5000d, search.getDouble("radius"), 1e-9);
        assertEquals("friends", search.getString("type"));
        final ListView friends = (ListView) spot.findViewById(R.id.friendList);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return friends.getAdapter() != null;
            }
        });
        assertEquals("Bob\nMain St 1", friends.getAdapter().getItem(0));
    }

    @Test
    public void jotLocationSharesMyLocation() throws Exception {
        knownLocation();
        backEnd.answer("POST", SHARE, "7");
        SpotActivity spot = openSpotFromHome();
        spot.findViewById(R.id.jotLocationBtn).performClick();
        ShadowLooper.idleMainLooper();
        spot.findViewById(R.id.shareBtn).performClick();

        JSONObject shared = new JSONObject(backEnd.await("POST", SHARE).getBody().readUtf8());
        assertEquals(52.52, shared.getDouble("latitude"), 1e-9);
        assertEquals(13.4, shared.getDouble("longitude"), 1e-9);
        assertEquals("all", shared.getString("type"));
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(spot.getString(R.string.share_location_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingSwitchedOffHidesShareAndIsStored() {
        knownLocation();
        SpotActivity spot = openSpotFromHome();
        spot.findViewById(R.id.jotLocationBtn).performClick();
        ShadowLooper.idleMainLooper();
        Switch sharing = (Switch) spot.findViewById(R.id.switchShareLocation);
        assertTrue(sharing.isChecked());

        sharing.performClick();
        assertFalse(PenPreferences.isShareLocation(spot));
        assertEquals(View.GONE, spot.findViewById(R.id.shareBtn).getVisibility());
    }

    @Test
    public void withoutALocationNothingIsSearchedOrShared() {
        SpotActivity spot = openSpotFromHome();
        spot.findViewById(R.id.jotLocationBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(spot.getString(R.string.no_gps_valid_location), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        spot.findViewById(R.id.shareBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(spot.getString(R.string.no_gps_valid_location), ShadowToast.getTextOfLatestToast());
        assertNull(backEnd.find("POST", FRIENDS));
        assertNull(backEnd.find("POST", SHARE));
    }

    private static void knownLocation() {
        PenPreferences.setLatitude(TestSupport.app(), "52.52");
        PenPreferences.setLongitude(TestSupport.app(), "13.4");
    }

    private static SpotActivity openSpotFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.penspotBtn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SpotActivity.class.getName(), next.getComponent().getClassName());
        SpotActivity spot = Robolectric.buildActivity(SpotActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return spot;
    }
}
