/*
 * Tests of editing the SOS team from SOSActivity. A dispatcher answers the friends list of acc-1
 * and returns 404 for everything else. The tests open the team editor dialog, then pick, remove or
 * filter friends and check the SosTeamMember rows stored in Realm, the toast, and the activity's
 * own team list. setUp builds the activity with IncomingSOS false; tearDown stops the server and
 * deletes every SosTeamMember, so no team rows carry over into the next test.
 */
package net.renvolia.android.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import io.realm.Realm;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.SOSActivity;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.restservices.models.SosTeamMember;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditSosTeamDialogTest {

    /**
     * Two friends of acc-1, with ids acc-2 and acc-3; the filter test relies on "car" matching
     * only the second name.
     */
    private static final String FRIENDS = "[{\"appAccId\":\"acc-1\",\"friend\":{\"id\":\"acc-2\",\"name\":\"Bob\","
            + "\"phoneNumber\":\"+4915100000002\"}},{\"appAccId\":\"acc-1\",\"friend\":{\"id\":\"acc-3\","
            + "\"name\":\"Carol\",\"phoneNumber\":\"+4915100000003\"}}]";

    private MockWebServer backEnd;
    private SOSActivity sos;

    @Before
    public void setUp() throws Exception {
        TestSupport.signedInApp();
        backEnd = TestSupport.backEnd();
        // Matching by path prefix still answers when a query string follows friends/all; any other
        // request gets 404.
        backEnd.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/v1.0.0/appaccounts/acc-1/friends/all")) {
                    return new MockResponse().setBody(FRIENDS);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        Intent intent = new Intent(TestSupport.app(), SOSActivity.class);
        intent.putExtra("IncomingSOS", false);
        sos = Robolectric.buildActivity(SOSActivity.class, intent).setup().get();
        // Runs work posted while the activity was set up, before any test clicks.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() throws Exception {
        backEnd.shutdown();
        // Realm allows writes only inside a transaction, so the cleanup is wrapped in begin and
        // commit.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(SosTeamMember.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Clicks the edit label, takes the latest dialog and polls until the friend ListView has
     * laid-out rows, which means the friends answer has been loaded and bound.
     */
    private Dialog openTeamEditor() {
        sos.findViewById(R.id.textViewEditSosTeam).performClick();
        ShadowLooper.idleMainLooper();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // getChildCount counts rows laid out on screen, not adapter items.
                return friendRows(dialog).getChildCount() > 0;
            }
        });
        return dialog;
    }

    private static ListView friendRows(Dialog dialog) {
        return (ListView) dialog.findViewById(R.id.friendList);
    }

    /**
     * Searches only laid-out rows by their userNameTxt text, so a friend scrolled out of view
     * would not be found.
     */
    private static View row(Dialog dialog, String name) {
        ListView rows = friendRows(dialog);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.userNameTxt)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /**
     * Returns the first stored SosTeamMember with this id, or null when there is none.
     */
    private static SosTeamMember member(String id) {
        return Realm.getDefaultInstance().where(SosTeamMember.class).equalTo("id", id).findFirst();
    }

    @Test
    public void pickingAFriendPutsThemOnMySosTeam() throws Exception {
        Dialog dialog = openTeamEditor();
        // takeRequest yields the friends request the editor made, which must be a GET.
        assertEquals("GET", TestSupport.takeRequest(backEnd, "/appaccounts/acc-1/friends/all").getMethod());

        // Tapping the first friend's name is what adds them; the dialog is then dismissed and the
        // looper idled before the activity's list is checked.
        row(dialog, "Bob").findViewById(R.id.userNameTxt).performClick();
        dialog.dismiss();
        ShadowLooper.idleMainLooper();

        // The count must be exactly one, so a duplicate row for the same friend and account would
        // fail the test.
        assertEquals(1, Realm.getDefaultInstance().where(SosTeamMember.class).equalTo("id", "acc-2")
                .equalTo("loggedAppAccountId", TestSupport.ACCOUNT_ID).count());
        assertEquals(sos.getString(R.string.friend_was_added), ShadowToast.getTextOfLatestToast());
        ListView team = (ListView) sos.findViewById(R.id.friendList);
        assertEquals(1, team.getAdapter().getCount());
        assertEquals("Bob", team.getAdapter().getItem(0));
    }

    @Test
    public void removingAMemberTakesThemOffMySosTeam() throws Exception {
        // Stores the first friend as a team member of the signed-in account before opening the
        // editor, so their row should show a visible remove icon.
        AppAccount bob = new AppAccount();
        bob.setId("acc-2");
        bob.setName("Bob");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new SosTeamMember(bob, TestSupport.ACCOUNT_ID));
        realm.commitTransaction();
        Dialog dialog = openTeamEditor();

        View removeBob = row(dialog, "Bob").findViewById(R.id.removeImg);
        assertEquals(View.VISIBLE, removeBob.getVisibility());
        // The member should be gone from Realm right after the click, without idling the looper.
        removeBob.performClick();

        assertNull(member("acc-2"));
        assertEquals(sos.getString(R.string.friend_was_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typingANameNarrowsTheFriendList() throws Exception {
        Dialog dialog = openTeamEditor();

        ((EditText) dialog.findViewById(R.id.addEditText)).setText("car");
        ShadowLooper.idleMainLooper();

        assertEquals(1, friendRows(dialog).getAdapter().getCount());
        assertEquals("Carol", ((Friend) friendRows(dialog).getAdapter().getItem(0)).getFriend().getName());
    }
}
