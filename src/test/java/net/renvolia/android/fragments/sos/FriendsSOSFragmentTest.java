/*
 * Exercises the friends' SOS side of SOSActivity against a MockWebServer. Its dispatcher serves
 * one friend's SOS event, accepts the view and ignore calls, and answers everything else with 404.
 * Tests open the activity for an incoming SOS, find the Google map inside FriendsSOSFragment, wait
 * for a marker by title and tap it by calling the map's marker click listener, which is read by
 * reflection. The tap must mark the event as viewed and open a details dialog, whose remove button
 * ignores the event. setUp must run before anything touches backEnd, and tearDown shuts the server
 * down.
 */
package net.renvolia.android.fragments.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.SOSActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendsSOSFragmentTest {

    /**
     * One event, id 7, from acc-2 with a single location. viewSos and ignoreSos must carry that
     * id, and the marker must sit at that location.
     */
    private static final String BOB_IN_NEED = "[{\"id\":7,\"authorId\":\"acc-2\",\"name\":\"Bob\","
            + "\"startedAt\":\"1700000000000\",\"locations\":[{\"latitude\":52.5,\"longitude\":13.4,"
            + "\"address\":\"Alexanderplatz\"}]}]";

    private MockWebServer backEnd;

    @Before
    public void setUp() throws Exception {
        TestSupport.signedInApp();
        backEnd = TestSupport.backEnd();
        backEnd.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Requests are routed by a substring of the path, so query parameters don't affect
                // these matches.
                if (request.getPath().contains("/getFriendSos")) {
                    return new MockResponse().setBody(BOB_IN_NEED);
                }
                if (request.getPath().contains("/viewSos") || request.getPath().contains("/ignoreSos")) {
                    return new MockResponse();
                }
                // Any request the test doesn't expect gets 404, so it can't pass as a successful
                // answer.
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        backEnd.shutdown();
    }

    /**
     * Opens SOSActivity directly with IncomingSOS true and drains the main looper, so work posted
     * during setup has run before the test continues.
     */
    private static SOSActivity openIncomingSos() {
        Intent intent = new Intent(TestSupport.app(), SOSActivity.class);
        intent.putExtra("IncomingSOS", true);
        SOSActivity sos = Robolectric.buildActivity(SOSActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return sos;
    }

    /**
     * Looks for FriendsSOSFragment among the fragments of content_frame's child fragment manager,
     * takes the map fragment inside it, and returns the map handed to the async callback.
     */
    private static GoogleMap mapOf(SOSActivity sos) {
        Fragment friends = null;
        for (Fragment page : sos.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().getFragments()) {
            // If several fragments match, the last one wins; if none matches, friends stays null
            // and the lookup below throws.
            if (page instanceof FriendsSOSFragment) {
                friends = page;
            }
        }
        SupportMapFragment mapFragment = (SupportMapFragment) friends.getChildFragmentManager()
                .findFragmentById(R.id.pen_sos_map);
        // A one-element array lets the anonymous callback pass the map out, because it can't
        // assign a local variable.
        final GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        ShadowLooper.idleMainLooper();
        // This is still null if the callback hasn't run by the time the looper goes idle.
        return map[0];
    }

    /**
     * Reads the map's markers field by reflection and returns the first marker with an equal
     * title; otherwise it fails, reporting how many markers it saw.
     */
    private static Marker markerTitled(GoogleMap map, String title) {
        List<Marker> markers = ReflectionHelpers.getField(map, "markers");
        for (Marker marker : markers) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title + " among " + markers.size());
    }

    /**
     * Calls the registered listener directly instead of simulating a touch, then idles so any work
     * the listener posts, such as the dialog, is processed.
     */
    private static void tap(GoogleMap map, Marker marker) {
        GoogleMap.OnMarkerClickListener listener = ReflectionHelpers.getField(map, "onMarkerClickListener");
        listener.onMarkerClick(marker);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls until a marker with the title exists, because markers appear only after the SOS list
     * response is handled, then returns that marker.
     */
    private Marker waitForMarker(final GoogleMap map, final String title) {
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                for (Marker marker : ReflectionHelpers.<List<Marker>>getField(map, "markers")) {
                    if (title.equals(marker.getTitle())) {
                        return true;
                    }
                }
                return false;
            }
        });
        return markerTitled(map, title);
    }

    @Test
    public void anIncomingSosShowsMyFriendOnTheMapAndTheirDetailsOnTap() throws Exception {
        // A MainActivity started with IncomingSOS must forward to SOSActivity, which is built from
        // the captured intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(TestSupport.app(), MainActivity.class).putExtra("IncomingSOS", true)).setup().get();
        Intent sosIntent = shadowOf(main).getNextStartedActivity();
        SOSActivity sos = Robolectric.buildActivity(SOSActivity.class, sosIntent).setup().get();
        ShadowLooper.idleMainLooper();
        // For an incoming SOS the pager must open on item 1.
        assertEquals(1, ((ViewPager) sos.findViewById(R.id.viewpager)).getCurrentItem());

        RecordedRequest list = TestSupport.takeRequest(backEnd, "/getFriendSos");
        assertEquals("GET", list.getMethod());
        // The query must begin with page=1 and amountRecords=25.
        assertTrue(list.getPath(), list.getPath().startsWith("/api/v1.0.0/appaccounts/acc-1/getFriendSos?page=1&amountRecords=25"));
        GoogleMap map = mapOf(sos);
        Marker bob = waitForMarker(map, "Bob");
        // The marker position comes from the event's first location.
        assertEquals(new LatLng(52.5, 13.4), bob.getPosition());
        tap(map, bob);

        RecordedRequest viewed = TestSupport.takeRequest(backEnd, "/viewSos");
        assertEquals("PUT", viewed.getMethod());
        // sosEventId=7 is the id in BOB_IN_NEED, and viewing uses PUT.
        assertTrue(viewed.getPath(), viewed.getPath().startsWith("/api/v1.0.0/appaccounts/acc-1/viewSos?sosEventId=7"));
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Bob", ((TextView) details.findViewById(R.id.userName)).getText().toString());
        // The dialog shows the address of the event's location.
        assertEquals("Alexanderplatz", ((TextView) details.findViewById(R.id.locationTxt)).getText().toString());
    }

    @Test
    public void aFullPageOfSosEventsLoadsTheNextPage() {
        // Builds 25 events with ids 100 to 124, named Friend 0 to Friend 24. Each latitude is
        // "52." followed by the index, so index 4 gives 52.4 and index 24 gives 52.24.
        final StringBuilder fullPage = new StringBuilder("[");
        for (int i = 0; i < 25; i++) {
            fullPage.append(i == 0 ? "" : ",").append("{\"id\":").append(100 + i).append(",\"name\":\"Friend ")
                    .append(i).append("\",\"locations\":[{\"latitude\":52.").append(i).append(",\"longitude\":13.4}]}");
        }
        fullPage.append("]");
        backEnd.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The trailing & stops page=1 from also matching page=10 and above; every other
                // page, page 2 included, gets the single event.
                if (request.getPath().contains("/getFriendSos?page=1&")) {
                    return new MockResponse().setBody(fullPage.toString());
                }
                return new MockResponse().setBody(BOB_IN_NEED);
            }
        });
        SOSActivity sos = openIncomingSos();

        // A first page holding exactly 25 events, the page size, must cause a request for page 2.
        RecordedRequest second = TestSupport.takeRequest(backEnd, "/getFriendSos?page=2&amountRecords=25");

        assertEquals("GET", second.getMethod());
        GoogleMap map = mapOf(sos);
        waitForMarker(map, "Bob");
        // Markers from both pages must be on the map: the event from page 2 and the last event
        // from page 1.
        markerTitled(map, "Friend 24");
    }

    @Test
    public void removingAnSosFromTheMapIgnoresIt() throws Exception {
        SOSActivity sos = openIncomingSos();
        GoogleMap map = mapOf(sos);
        tap(map, waitForMarker(map, "Bob"));

        // The remove button in the details dialog must ignore the event.
        ShadowDialog.getLatestDialog().findViewById(R.id.removeBtn).performClick();

        RecordedRequest ignored = TestSupport.takeRequest(backEnd, "/ignoreSos");
        assertEquals("POST", ignored.getMethod());
        assertTrue(ignored.getPath(), ignored.getPath().startsWith("/api/v1.0.0/appaccounts/acc-1/ignoreSos?sosEventId=7"));
        // The toast appears only after the ignore response is handled, so the test waits for any
        // toast before comparing its text.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(sos.getString(R.string.done), ShadowToast.getTextOfLatestToast());
    }
}
