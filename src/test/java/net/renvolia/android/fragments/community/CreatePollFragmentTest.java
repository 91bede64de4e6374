/*
 * Robolectric tests for poll attachments on community posts. Helpers from
 * CommunityTimelineFragmentTest and CommunityCreateEventFragmentTest open the timeline, open the
 * post editor and pick the poll attachment. Creating is two requests in order: the poll is posted
 * first, and its returned id is embedded in the post that follows. Voting sends a join for the
 * chosen choice, and the row then shows the results layout.
 */
package net.renvolia.android.fragments.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.CardActivity;
import net.renvolia.android.activities.CommunityTimelineActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CreatePollFragmentTest {

    private static final String COMMUNITY = "api/v1.0.0/communities/77";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    @Test
    public void ownerCreatesAPollAndPostsIt() throws Exception {
        // The poll answer "44" becomes the poll id the post body must reference; the post answer
        // "601" is the new post id.
        backEnd.answer("POST", COMMUNITY + "/polls", "44").answer("POST", COMMUNITY + "/posts/", "601");
        CommunityTimelineActivity timeline = CommunityTimelineFragmentTest.openTimeline("owner");
        final CardActivity card = CommunityCreateEventFragmentTest.openPostEditor(timeline);
        // The attachment is chosen by its label string, and the fragment shown must be
        // CreatePollFragment.
        View form = CommunityCreateEventFragmentTest.pickAttachment(card, card.getString(R.string.poll));
        assertTrue(card.getCurrentFragment() instanceof CreatePollFragment);

        ((EditText) form.findViewById(R.id.edtQuestion)).setText("Which peak?");
        ((EditText) form.findViewById(R.id.edt_poll_choice)).setText("Mont Blanc");
        ((EditText) form.findViewById(R.id.edt_poll_choice2)).setText("Matterhorn");
        // Clicking the date field opens a DatePickerDialog, which the test fetches as the latest
        // dialog.
        form.findViewById(R.id.pollDateEdt).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2027, 6, 14);
        // Setting a date and confirming with the positive button gives the poll an end date before
        // it is submitted.
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the date callback reach the form before proceed is clicked.
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.proceedBtn).performClick();

        RecordedRequest poll = backEnd.await("POST", COMMUNITY + "/polls");
        // The poll request carries the account id in the appAccId query parameter.
        assertEquals(TestSupport.ACCOUNT_ID, CannedBackEnd.query(poll, "appAccId"));
        String body = poll.getBody().readUtf8();
        assertTrue(body, body.contains("\"question\":\"Which peak?\""));
        // Each choice is sent as an object with its own text field, so both choice texts must
        // appear.
        assertTrue(body, body.contains("\"text\":\"Mont Blanc\"") && body.contains("\"text\":\"Matterhorn\""));
        String post = backEnd.await("POST", COMMUNITY + "/posts/").getBody().readUtf8();
        // The post that follows embeds the poll by the id "44" from the first answer, so the two
        // requests must run in this order.
        assertTrue(post, post.contains("\"poll\":{\"id\":44"));
        TestSupport.awaitFinishing(card);
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
    }

    @Test
    public void aPollThatDoesNotExpireNeedsNoEndDate() throws Exception {
        backEnd.answer("POST", COMMUNITY + "/polls", "45").answer("POST", COMMUNITY + "/posts/", "602");
        CommunityTimelineActivity timeline = CommunityTimelineFragmentTest.openTimeline("owner");
        CardActivity card = CommunityCreateEventFragmentTest.openPostEditor(timeline);
        View form = CommunityCreateEventFragmentTest.pickAttachment(card, card.getString(R.string.poll));

        ((EditText) form.findViewById(R.id.edtQuestion)).setText("Which lake?");
        ((EditText) form.findViewById(R.id.edt_poll_choice)).setText("Wannsee");
        ((EditText) form.findViewById(R.id.edt_poll_choice2)).setText("Tegel");
        // Ticking doNotExpire with no date picked must still submit, with isExpirable false in the
        // body.
        form.findViewById(R.id.doNotExpire).performClick();
        form.findViewById(R.id.proceedBtn).performClick();

        String body = backEnd.await("POST", COMMUNITY + "/polls").getBody().readUtf8();
        assertTrue(body, body.contains("\"isExpirable\":false"));
    }

    @Test
    public void memberVotesAndSeesTheResults() throws Exception {
        // The poll JSON is shared by the list answer and, with changed counts, by the single-post
        // answer.
        String poll = "\"poll\":{\"id\":44,\"question\":\"Which peak?\",\"expired\":false,\"choices\":["
                + "{\"id\":\"1\",\"text\":\"Mont Blanc\",\"members\":0,\"percent\":0},"
                + "{\"id\":\"2\",\"text\":\"Matterhorn\",\"members\":0,\"percent\":0}]}";
        backEnd.answer("GET", COMMUNITY + "/posts", "[{\"id\":\"501\",\"commId\":\"77\",\"authorId\":\"acc-2\","
                + "\"postType\":\"comm_post\"," + poll + "}]")
                .answer("POST", COMMUNITY + "/polls/44/choices/2/join", "{\"status\":\"OK\"}")
                .answer("GET", COMMUNITY + "/posts/501", "{\"id\":\"501\",\"commId\":\"77\",\"postType\":\"comm_post\","
                        + poll.replace("\"members\":0,\"percent\":0}]", "\"members\":1,\"percent\":100}]") + "}");
        CommunityTimelineActivity timeline = CommunityTimelineFragmentTest.openTimeline("member");
        final View row = CommunityTimelineFragmentTest.firstRow((RecyclerView) timeline.findViewById(R.id.postsList));
        RadioGroup choices = (RadioGroup) row.findViewById(R.id.questionGroup);
        // Child 1 of the radio group is the second choice, Matterhorn, whose id "2" forms the join
        // path.
        assertEquals("Matterhorn", ((RadioButton) choices.getChildAt(1)).getText().toString());

        ((RadioButton) choices.getChildAt(1)).setChecked(true);
        // Submitting sends a join for choice "2" of poll "44", with the account id as appAccId.
        row.findViewById(R.id.submitBtn).performClick();
        assertEquals(TestSupport.ACCOUNT_ID, CannedBackEnd.query(
                backEnd.await("POST", COMMUNITY + "/polls/44/choices/2/join"), "appAccId"));
        // The vote is confirmed on screen only when the row's results layout becomes visible.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return row.findViewById(R.id.resultsLayout).getVisibility() == View.VISIBLE;
            }
        });
    }
}
