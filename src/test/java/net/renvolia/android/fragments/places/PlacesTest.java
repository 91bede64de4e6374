/*
 * Tests the places screen, opened from drawer position 3, against two canned back ends: the app's
 * own and one on PLACES_PORT that answers the place search and details paths. setUp clears the
 * PlacesManager singleton and stores a location of 52.52, 13.4, so each test starts with a fresh
 * manager and a known position. The tests cover the nearby list with details and reviews, a
 * category search, empty and refused searches, and a missing location.
 */
package net.renvolia.android.fragments.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.managers.PlacesManager;
import net.renvolia.android.prefs.PenPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /**
     * Paths of the nearby search and details requests on the places back end.
     */
    private static final String NEARBY = "maps/api/place/nearbysearch/json";
    private static final String DETAILS = "maps/api/place/details/json";
    /**
     * One place, p1, included in the nearby answers.
     */
    private static final String PLACE = "{\"place_id\":\"p1\",\"name\":\"Cafe Uno\",\"vicinity\":\"Main St 1\","
            + "\"geometry\":{\"location\":{\"lat\":52.5,\"lng\":13.4}}}";

    /**
     * Created in setUp, not as rules, so tearDown must shut both down.
     */
    private CannedBackEnd backEnd;
    private CannedBackEnd places;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Sets the static instance to null so a manager left over from an earlier test is not
        // reused.
        ReflectionHelpers.setStaticField(PlacesManager.class, "instance", null);
        TestSupport.signedInApp();
        PenPreferences.setLatitude(TestSupport.app(), "52.52");
        PenPreferences.setLongitude(TestSupport.app(), "13.4");
        backEnd = new CannedBackEnd();
        places = new CannedBackEnd(CannedBackEnd.PLACES_PORT);
    }

    @After
    public void tearDown() throws Exception {
        backEnd.shutdown();
        places.shutdown();
    }

    @Test
    public void drawerPlacesShowsNearbyPlacesThenDetailsAndReviews() {
        places.answer("GET", NEARBY, "{\"status\":\"OK\",\"results\":[" + PLACE + "]}");
        places.answer("GET", DETAILS, "{\"status\":\"OK\",\"result\":{\"name\":\"Cafe Uno\",\"rating\":4.5,"
                + "\"formatted_address\":\"Main St 1, Berlin\",\"international_phone_number\":\"+49 30 1\","
                + "\"address_components\":[{\"long_name\":\"Main St\",\"types\":[\"route\"]}],"
                + "\"photos\":[{\"photo_reference\":\"ph-1\"}],"
                + "\"reviews\":[{\"author_name\":\"Ann\",\"rating\":5,\"text\":\"Great coffee\"}]}}");
        openPlacesFromDrawer();

        RecordedRequest nearby = places.await("GET", NEARBY);
        // The stored 52.52 and 13.4 are sent with six decimals each, as "52.520000,13.400000",
        // along with a radius of 1000 and the server key from resources.
        assertEquals("52.520000,13.400000", CannedBackEnd.query(nearby, "location"));
        assertEquals("1000", CannedBackEnd.query(nearby, "radius"));
        assertEquals(main.getString(R.string.google_maps_server_key), CannedBackEnd.query(nearby, "key"));
        final ListView recommended = (ListView) main.findViewById(R.id.recommended_list);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return recommended.getAdapter().getCount() == 1;
            }
        });
        TextView row = (TextView) recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.place_name);
        assertEquals("Cafe Uno", row.getText().toString());

        // Clicking the row is expected to request details for p1 and fill the detail views from
        // the answer. That covers the address, the phone, the street from the route component, and
        // one photo for the one photo reference.
        recommended.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("p1", CannedBackEnd.query(places.await("GET", DETAILS), "placeid"));
        final TextView name = (TextView) main.findViewById(R.id.tvNamePlace);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "Cafe Uno".equals(name.getText().toString());
            }
        });
        assertEquals("Main St 1, Berlin", ((TextView) main.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("+49 30 1", ((TextView) main.findViewById(R.id.tvPhoneNumber)).getText().toString());
        assertEquals("Main St", ((TextView) main.findViewById(R.id.tvStreet)).getText().toString());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rvPlacePhotos)).getAdapter().getItemCount());

        main.findViewById(R.id.tvReviews).performClick();
        ShadowLooper.idleMainLooper();
        Fragment reviews = main.getSupportFragmentManager().findFragmentById(R.id.container_fragment);
        assertTrue(String.valueOf(reviews), reviews instanceof ReviewsFragment);
        RecyclerView list = (RecyclerView) reviews.getView().findViewById(R.id.rvReviews);
        // Advances the looper by 100 ms so the reviews list has rows before the first one is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("Great coffee", ((TextView) list.getChildAt(0).findViewById(R.id.tvReview)).getText().toString());
    }

    @Test
    public void dineSearchesTheDineTypesAndListsThePlaces() {
        places.answer("GET", NEARBY, "{\"status\":\"OK\",\"results\":[" + PLACE + "]}");
        openPlacesFromDrawer();
        places.await("GET", NEARBY);

        // The dine button starts a second nearby search whose types parameter joins bakery, bar,
        // cafe, meal_takeaway and restaurant with "||".
        main.findViewById(R.id.button_dine).performClick();
        ShadowLooper.idleMainLooper();
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return places.all("GET", NEARBY).size() == 2;
            }
        });
        assertEquals("bakery||bar||cafe||meal_takeaway||restaurant",
                CannedBackEnd.query(places.all("GET", NEARBY).get(1), "types"));
        final ListView list = (ListView) main.findViewById(R.id.listview);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter().getCount() == 1;
            }
        });
        // With one result, the no-place message stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.textViewNonePlace).getVisibility());
    }

    @Test
    public void aCategoryWithoutResultsSaysSo() {
        places.answer("GET", NEARBY, "{\"status\":\"ZERO_RESULTS\",\"results\":[]}");
        openPlacesFromDrawer();
        main.findViewById(R.id.button_shop).performClick();
        ShadowLooper.idleMainLooper();
        View none = main.findViewById(R.id.textViewNonePlace);
        // Looked up within the message's parent, so the list checked is the one beside that
        // message.
        final View list = ((View) none.getParent()).findViewById(R.id.listview);
        // The list shows until the answer has been handled; it then hides and the message shows.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getVisibility() == View.GONE;
            }
        });
        assertEquals(View.VISIBLE, none.getVisibility());
    }

    @Test
    public void aRefusedSearchShowsItsStatus() {
        // A refused search is expected to reach the user as a toast showing the raw status text.
        places.answer("GET", NEARBY, "{\"status\":\"REQUEST_DENIED\",\"results\":[]}");
        openPlacesFromDrawer();
        places.await("GET", NEARBY);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "REQUEST_DENIED".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void withoutALocationNoPlacesAreSearched() {
        // An empty latitude counts as no location: the no_gps_signal toast shows and no nearby
        // request is sent.
        PenPreferences.setLatitude(TestSupport.app(), "");
        openPlacesFromDrawer();
        assertEquals(main.getString(R.string.no_gps_signal), ShadowToast.getTextOfLatestToast());
        assertTrue(places.all("GET", NEARBY).isEmpty());
    }

    private void openPlacesFromDrawer() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView drawer = (ListView) main.findViewById(R.id.menu_list);
        // Drawer position 3 is the places screen. The looper is drained so its fragment starts and
        // sends its first search.
        drawer.performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
    }
}
