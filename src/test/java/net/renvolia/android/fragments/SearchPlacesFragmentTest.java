/*
 * Tests the place-tagging screen of PostTagsActivity, whose nearby search goes to a separate stub
 * on CannedBackEnd.PLACES_PORT. Here the stub is created in setUp after device and sign-in setup
 * and shut down in tearDown instead of being a rule. openTags passes a current location and an
 * attached location as intent extras. With only a current location the screen queries nearby
 * places; with an attached location it shows that place in place of the search.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.PostTagsActivity;
import net.renvolia.android.restservices.models.Location;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SearchPlacesFragmentTest {

    /**
     * Path of the nearby-search call the screen makes on the places stub.
     */
    private static final String NEARBY = "maps/api/place/nearbysearch/json";

    private CannedBackEnd places;

    @Before
    public void setUp() throws Exception {
        TestSupport.device();
        TestSupport.signIn();
        // Created for each test; tearDown shuts it down so the next test can open the port again.
        places = new CannedBackEnd(CannedBackEnd.PLACES_PORT);
    }

    @After
    public void tearDown() throws Exception {
        places.shutdown();
    }

    @Test
    public void theFiveNearestPlacesAreOfferedToTag() {
        // Builds six results, p1 to p6 named "Place 1" to "Place 6", with a comma only before
        // items after the first.
        StringBuilder results = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            results.append(i > 1 ? "," : "").append("{\"place_id\":\"p").append(i)
                    .append("\",\"name\":\"Place ").append(i).append("\",\"vicinity\":\"Street ").append(i).append("\"}");
        }
        places.answer("GET", NEARBY, "{\"status\":\"OK\",\"results\":[" + results + "]}");
        // Only the current location is given, at 52.52, 13.4, so the screen must search nearby.
        PostTagsActivity tags = openTags(new Location(TestSupport.ACCOUNT_ID, 52.52, 13.4, null), null);

        RecordedRequest nearby = places.await("GET", NEARBY);
        // The location is formatted with six decimals per coordinate, so 52.52 becomes 52.520000.
        assertEquals("52.520000,13.400000", CannedBackEnd.query(nearby, "location"));
        assertEquals("1000", CannedBackEnd.query(nearby, "radius"));
        final RecyclerView list = (RecyclerView) tags.findViewById(R.id.nearby_places);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Idling 20 ms inside each poll lets the RecyclerView lay out its rows between
                // checks.
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return list.getChildCount() > 0;
            }
        });
        // Six results come back but the adapter holds five, in the order returned, with Place 1
        // first.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Place 1", ((TextView) list.getChildAt(0).findViewById(R.id.place_name)).getText().toString());
    }

    @Test
    public void anAttachedLocationIsShownInsteadOfTheSearch() {
        // An attached location with a name and address; no current location is passed, so no
        // search answer is registered.
        Location attached = new Location(TestSupport.ACCOUNT_ID, 52.5, 13.4, "Main St 1, Berlin");
        attached.setName("Cafe Uno");
        PostTagsActivity tags = openTags(null, attached);

        assertEquals("Cafe Uno", ((TextView) tags.findViewById(R.id.location_name)).getText().toString());
        assertEquals("Main St 1, Berlin", ((TextView) tags.findViewById(R.id.location_address)).getText().toString());
        // The search area is hidden and the preview of the attached place is shown.
        assertEquals(View.GONE, tags.findViewById(R.id.search_parent_layout).getVisibility());
        assertEquals(View.VISIBLE, tags.findViewById(R.id.subtitle_preview_layout).getVisibility());
    }

    private static PostTagsActivity openTags(Location currentLocation, Location location) {
        Intent intent = new Intent(TestSupport.app(), PostTagsActivity.class);
        // One of the two extras is null in each test; the activity must accept either being
        // absent.
        intent.putExtra("currentLocation", currentLocation);
        intent.putExtra("location", location);
        PostTagsActivity tags = Robolectric.buildActivity(PostTagsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return tags;
    }
}
