/*
 * Tests the friend-invite dialog that MainActivity shows when it is started with the friendInvite
 * extra. openInvite builds the activity with the inviter's id and message, then checks the
 * dialog's title and message. The positive button must POST accept and the negative button reject,
 * each followed by the inviter id under the signed-in account's friends path. After the back end
 * receives the request, the test waits for the matching toast.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendInviteTest {

    /**
     * Friends path of account acc-1; the tests append accept/ or reject/ and the inviter's id.
     */
    private static final String FRIENDS = "api/v1.0.0/appaccounts/acc-1/friends/";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    private AlertDialog openInvite() {
        Intent intent = new Intent(TestSupport.app(), MainActivity.class);
        intent.putExtra("friendInvite", true);
        // The inviter's id, which ends the accept or reject path the back end must receive.
        intent.putExtra("user_id", "acc-2");
        intent.putExtra("message", "Bob Roe wants to be your friend");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The invite dialog must already be open once setup returns, so the latest dialog is taken
        // as it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.friend_invite_request), String.valueOf(shadowOf(dialog).getTitle()));
        assertEquals("Bob Roe wants to be your friend",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /**
     * Polls until a toast with exactly this text has been shown; the toast comes only after the
     * back end has answered.
     */
    private static void awaitToast(final String text) {
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    @Test
    public void acceptingAFriendRequestTellsTheBackEnd() {
        // The answer is registered before the click so the POST gets a reply.
        backEnd.answer("POST", FRIENDS + "accept/acc-2", "{\"status\":\"OK\"}");
        openInvite().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        backEnd.await("POST", FRIENDS + "accept/acc-2");
        awaitToast("Invite Accepted");
    }

    @Test
    public void rejectingAFriendRequestTellsTheBackEnd() {
        backEnd.answer("POST", FRIENDS + "reject/acc-2", "{\"status\":\"OK\"}");
        openInvite().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        backEnd.await("POST", FRIENDS + "reject/acc-2");
        awaitToast("Invite Rejected");
    }
}
