/*
 * Tests the community event feature: an owner builds an event in the post editor, and a member
 * marks attendance from the timeline. Two package-level helpers open the post editor from a
 * timeline and pick an attachment type from the editor's plus menu, returning the view of the
 * fragment that choice opens. The creation test fills the form, picks a date through a date dialog
 * and a place through the map activity, whose coordinates a shadowed Geocoder turns into an
 * address, then checks the POST body. Another test checks that the date dialog reopens on the
 * chosen date, and the last checks that the going count updates from a refetched post.
 */
package net.renvolia.android.fragments.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.CardActivity;
import net.renvolia.android.activities.CommunityTimelineActivity;
import net.renvolia.android.activities.MapDialogActivity;
import net.renvolia.android.models.AttachmentMenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CommunityCreateEventFragmentTest {

    private static final String EVENTS = "api/v1.0.0/communities/77/events";

    /** The device's geocoder: every place on the map is in Chamonix, France. */
    @Implements(Geocoder.class)
    public static class ChamonixGeocoder {
        /**
         * Ignores the coordinates and returns a single address; the form is expected to show it as
         * "Chamonix, France".
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.UK);
            address.setAddressLine(0, "Chamonix");
            address.setLocality("Chamonix");
            address.setCountryName("France");
            return Collections.singletonList(address);
        }
    }

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    /**
     * Clicks the add-post button and builds the editor from the intent the timeline started for a
     * result; idling lets the editor's first fragment settle before the caller uses it.
     */
    static CardActivity openPostEditor(CommunityTimelineActivity timeline) {
        timeline.findViewById(R.id.btn_add_post).performClick();
        Intent editor = shadowOf(timeline).getNextStartedActivityForResult().intent;
        CardActivity card = Robolectric.buildActivity(CardActivity.class, editor).setup().get();
        ShadowLooper.idleMainLooper();
        return card;
    }

    /**
     * Opens the attachment dialog and clicks the first item whose label equals the given text,
     * passing a view built from the adapter; if none matches, nothing is clicked and the editor's
     * current fragment view is returned unchanged.
     */
    static View pickAttachment(CardActivity card, String label) {
        card.findViewById(R.id.btn_plus).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.attachment_items);
        for (int i = 0; i < items.getCount(); i++) {
            if (label.equals(((AttachmentMenuItem) items.getAdapter().getItem(i)).getLabel())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                break;
            }
        }
        ShadowLooper.idleMainLooper();
        return card.getCurrentFragment().getView();
    }

    @Test
    @Config(shadows = ChamonixGeocoder.class)
    public void ownerCreatesAnEventAtAPlacePickedOnTheMap() throws Exception {
        // The POST answer is registered before the editor opens, so the proceed click at the end
        // is served from it.
        backEnd.answer("POST", EVENTS, "12");
        CardActivity card = openPostEditor(CommunityTimelineFragmentTest.openTimeline("owner"));
        View form = pickAttachment(card, card.getString(R.string.event));
        assertTrue(card.getCurrentFragment() instanceof CreateEventFragment);

        ((EditText) form.findViewById(R.id.eventNameEdt)).setText("Glacier walk");
        ((EditText) form.findViewById(R.id.eventInfoEdt)).setText("Bring crampons");
        form.findViewById(R.id.eventDateEdt).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 6 is July.
        date.updateDate(2027, 6, 14);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        form.findViewById(R.id.eventPlaceEdt).performClick();
        // Tapping the place field starts the map activity for a result; the test runs that
        // activity itself and hands its result back with receiveResult, as the system would on
        // return.
        Intent pick = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(MapDialogActivity.class.getName(), pick.getComponent().getClassName());
        MapDialogActivity map = Robolectric.buildActivity(MapDialogActivity.class, pick).setup().get();
        // The map's button sets the result, and with the geocoder shadow the place field fills
        // with the shadow's address.
        map.findViewById(R.id.fab).performClick();
        shadowOf(card).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("Chamonix, France", ((TextView) form.findViewById(R.id.eventPlaceEdt)).getText().toString());
        ShadowLooper.idleMainLooper();

        form.findViewById(R.id.proceedBtn).performClick();
        RecordedRequest sent = backEnd.await("POST", EVENTS);
        // The request carries the signed-in account in appAccId. The body is checked per field
        // with contains, so field order and extra fields don't matter, and a failing check prints
        // the whole body.
        assertEquals(TestSupport.ACCOUNT_ID, CannedBackEnd.query(sent, "appAccId"));
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("\"name\":\"Glacier walk\""));
        assertTrue(body, body.contains("\"description\":\"Bring crampons\""));
        // The form's type was never set, yet the body must say public.
        assertTrue(body, body.contains("\"type\":\"public\""));
        assertTrue(body, body.contains("\"address\":\"Chamonix, France\""));
    }

    @Test
    public void thePickerReopensOnThePickedDate() {
        CardActivity card = openPostEditor(CommunityTimelineFragmentTest.openTimeline("owner"));
        View form = pickAttachment(card, card.getString(R.string.event));
        TextView field = (TextView) form.findViewById(R.id.eventDateEdt);
        field.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2027, 1, 1);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Month index 1 with day 1 shows as day 1, month 2, then the year: day first, months
        // counted from one.
        assertEquals("1/2/2027", field.getText().toString());

        field.performClick();
        date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Reopening must start at the saved month index 1, and confirming without changes must
        // leave the text as it was.
        assertEquals(1, date.getDatePicker().getMonth());
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1/2/2027", field.getText().toString());
    }

    @Test
    public void memberSaysTheyAreGoing() {
        // Post template with %d for the going count: the timeline is served 1, the post refetched
        // after joining is served 2.
        String event = "\"event\":{\"id\":12,\"name\":\"Glacier walk\",\"type\":\"public\",\"eventDate\":\"1815534120000\","
                + "\"members\":%d,\"membersNotSure\":0}";
        backEnd.answer("GET", "api/v1.0.0/communities/77/posts", "[{\"id\":\"501\",\"commId\":\"77\",\"authorId\":\"acc-2\","
                + "\"postType\":\"comm_post\"," + String.format(event, 1) + "}]")
                .answer("POST", EVENTS + "/12/members/sure", "{\"status\":\"OK\"}")
                .answer("GET", "api/v1.0.0/communities/77/posts/501", "{\"id\":\"501\",\"commId\":\"77\","
                        + "\"postType\":\"comm_post\"," + String.format(event, 2) + "}");
        CommunityTimelineActivity timeline = CommunityTimelineFragmentTest.openTimeline("member");
        View row = CommunityTimelineFragmentTest.firstRow((RecyclerView) timeline.findViewById(R.id.postsList));
        assertEquals("Glacier walk", ((TextView) row.findViewById(R.id.eventName)).getText().toString());

        // Going posts to the members/sure path and then refetches the single post; both requests
        // must carry the account id.
        row.findViewById(R.id.goingChoice).performClick();
        assertEquals(TestSupport.ACCOUNT_ID, CannedBackEnd.query(backEnd.await("POST", EVENTS + "/12/members/sure"), "appAccId"));
        assertEquals(TestSupport.ACCOUNT_ID, CannedBackEnd.query(
                backEnd.await("GET", "api/v1.0.0/communities/77/posts/501"), "appAccId"));
        final TextView going = (TextView) row.findViewById(R.id.membersSure);
        // The label changes only after the refetch completes, so the looper is idled until it
        // reads "  2 going", leading spaces included.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "  2 going".equals(going.getText().toString());
            }
        });
    }
}
