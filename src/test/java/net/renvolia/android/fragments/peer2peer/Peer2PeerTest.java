/*
 * Drives peer-to-peer penney transfers from MainActivity. The tests send an amount to a friend
 * with the secret code, list sent transfers, refuse an amount above the balance and a wrong code,
 * and set the secret code from settings with an SMS code. setUp serves a balance of 100 and one
 * friend, then builds MainActivity. The helpers open Peer2PeerActivity by following the intent
 * MainActivity started and keep it in peer2Peer. Inside that activity each step puts its fragment
 * into R.id.container, and shown() reads it back, so tests tell which step they are on by the
 * fragment's class.
 */
package net.renvolia.android.fragments.peer2peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import io.realm.Realm;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.Peer2PeerActivity;
import net.renvolia.android.fragments.CallVerificationFragment;
import net.renvolia.android.models.realmModels.P2PHistory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Peer2PeerTest {

    /**
     * Group position, in the settings list, of the entry whose first child holds the button that
     * opens the secret-code flow.
     */
    private static final int PEER2PEER_GROUP = 9;
    private static final String BALANCE = "api/v1.0.0/appaccounts/" + TestSupport.ACCOUNT_ID + "/penneyall";
    private static final String FRIENDS = "api/v1.0.0/appaccounts/" + TestSupport.ACCOUNT_ID + "/friends/all";
    private static final String TRANSFER = "api/v1.0.0/transfer";
    private static final String PASSCODE = "api/v1.0.0/transfer/passcode";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    private MainActivity main;
    private Peer2PeerActivity peer2Peer;

    @Before
    public void setUp() throws Exception {
        // The balance body is the bare number 100. The amounts used below sit on either side of
        // it: 40 fits and 150 does not.
        backEnd.answer("GET", BALANCE, "100");
        backEnd.answer("GET", FRIENDS, "[{\"appAccId\":\"acc-2\",\"friend\":{\"id\":\"acc-2\",\"name\":\"Bob\"}}]");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void penneysAreSentToAFriendWithTheSecretCode() {
        backEnd.answer("POST", TRANSFER, "");
        openPeer2PeerFromCredits();
        fillTransfer("40", "code1234");
        peer2Peer.findViewById(R.id.submitBtn).performClick();
        // A valid form moves to the confirm step. The transfer request is sent only when the user
        // confirms.
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof Peer2PeerConfirmFragment);

        peer2Peer.findViewById(R.id.confirmBtn).performClick();
        RecordedRequest transfer = backEnd.await("POST", TRANSFER);
        // Amount, recipient and device code travel in the query, and the secret code in the form
        // body. The device code only has to be non-empty.
        assertEquals("40", CannedBackEnd.query(transfer, "transferAmount"));
        assertEquals("acc-2", CannedBackEnd.query(transfer, "recipientAppAccId"));
        assertEquals("code1234", CannedBackEnd.field(transfer, "passCode"));
        assertFalse(CannedBackEnd.query(transfer, "deviceCode").isEmpty());
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return shown() instanceof Peer2PeerHistoryFragment;
            }
        });
        // A successful transfer moves on to the history step, and no P2PHistory rows end up stored
        // locally.
        assertEquals(0, Realm.getDefaultInstance().where(P2PHistory.class).count());
    }

    @Test
    public void theHistoryListsThePenneysSentInItsOutgoingTab() {
        backEnd.answer("POST", TRANSFER, "");
        // One outgoing transfer of 40 to the friend, for the history's sent list.
        backEnd.answer("GET", TRANSFER + "/outcoming", "[{\"createdAt\":\"1765400000000\",\"penneyAmount\":40,"
                + "\"status\":\"success\",\"recipient\":{\"id\":\"acc-2\",\"name\":\"Bob\"}}]");
        openPeer2PeerFromCredits();
        fillTransfer("40", "code1234");
        peer2Peer.findViewById(R.id.submitBtn).performClick();
        ShadowLooper.idleMainLooper();
        peer2Peer.findViewById(R.id.confirmBtn).performClick();

        backEnd.await("GET", TRANSFER + "/outcoming");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // The list counts as found only once it has an adapter. A RecyclerView creates row
                // views only when measured and laid out, so it is given a 480 by 800 size by hand;
                // without that, showsText would find no rows.
                RecyclerView list = sentList(peer2Peer.getWindow().getDecorView());
                if (list == null) {
                    return false;
                }
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                // Both the recipient's name and the amount must appear as the whole text of some
                // TextView.
                return showsText(list, "Bob") && showsText(list, "40");
            }
        });
    }

    @Test
    public void moreThanTheBalanceIsNotSent() {
        openPeer2PeerFromCredits();
        fillTransfer("150", "code1234");
        peer2Peer.findViewById(R.id.submitBtn).performClick();
        ShadowLooper.idleMainLooper();

        // 150 is above the balance of 100, so the amount field gets the not-enough-penney error
        // and the form does not reach the confirm step.
        assertEquals(peer2Peer.getString(R.string.not_enough_penney),
                String.valueOf(((EditText) peer2Peer.findViewById(R.id.penneyField)).getError()));
        assertFalse(shown() instanceof Peer2PeerConfirmFragment);
    }

    @Test
    public void aWrongSecretCodeIsReported() {
        backEnd.answer("POST", TRANSFER, 400,
                "{\"errorCode\":\"050004\",\"errorKey\":\"error.transfer.wrong_passcode_provided\"}");
        openPeer2PeerFromCredits();
        fillTransfer("40", "wrong99");
        peer2Peer.findViewById(R.id.submitBtn).performClick();
        ShadowLooper.idleMainLooper();
        peer2Peer.findViewById(R.id.confirmBtn).performClick();

        backEnd.await("POST", TRANSFER);
        // The wrong-passcode reply must show this string somewhere in the window, and the user
        // must still be on the confirm step.
        final String wrong = peer2Peer.getString(R.string.error_transfer_wrong_passcode_provided);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return showsText(peer2Peer.getWindow().getDecorView(), wrong);
            }
        });
        assertTrue(shown() instanceof Peer2PeerConfirmFragment);
    }

    @Test
    public void settingsSetTheSecretCodeWithTheSmsCode() {
        // Opening the secret-code flow makes this POST request, and the tests await it before
        // typing. Its answer names sms as the current channel.
        backEnd.answer("POST", PASSCODE, "{\"current\":\"sms\",\"next\":\"call\"}");
        backEnd.answer("PUT", PASSCODE, "");
        openSecretCodeFromSettings();
        backEnd.await("POST", PASSCODE);
        enterSmsCodeAndSecret("code1234");
        peer2Peer.findViewById(R.id.btnSendSMSCode).performClick();

        RecordedRequest set = backEnd.await("PUT", PASSCODE);
        // The six code boxes were filled with 1 to 6, so the code sent is 123456, next to the
        // chosen secret code as passcode.
        assertEquals("123456", CannedBackEnd.field(set, "code"));
        assertEquals("code1234", CannedBackEnd.field(set, "passcode"));
        TestSupport.awaitFinishing(peer2Peer);
        assertEquals(peer2Peer.getString(R.string.code_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTooShortSecretCodeIsRefused() {
        backEnd.answer("POST", PASSCODE, "{\"current\":\"sms\",\"next\":\"call\"}");
        openSecretCodeFromSettings();
        backEnd.await("POST", PASSCODE);
        // A two-digit secret code is refused with a field error, and no PUT request is made.
        enterSmsCodeAndSecret("12");
        peer2Peer.findViewById(R.id.btnSendSMSCode).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(((EditText) peer2Peer.findViewById(R.id.secretCodeField)).getError() != null);
        assertNull(backEnd.find("PUT", PASSCODE));
    }

    private void openPeer2PeerFromCredits() {
        // Taps the penneys view and then the peer2peer entry inside it, idling after each so the
        // next view exists.
        main.findViewById(R.id.penneys).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.peer2peer).performClick();
        ShadowLooper.idleMainLooper();
        startPeer2Peer();
        final TextView balance = (TextView) peer2Peer.findViewById(R.id.penney_amount);
        final ListView friends = (ListView) peer2Peer.findViewById(R.id.friendList);
        // Waits until the balance shows 100 and the friend list has its adapter. The trailing
        // space keeps a balance such as 1000 from matching.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return balance.getText().toString().startsWith("100 ") && friends.getAdapter() != null;
            }
        });
    }

    private void openSecretCodeFromSettings() {
        ((ListView) main.findViewById(R.id.menu_list)).performItemClick(null, 5, 5);
        ShadowLooper.idleMainLooper();
        ExpandableListView settings = (ExpandableListView) main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getView();
        // Clicking the group header expands it, so its children can be built.
        settings.performItemClick(null, PEER2PEER_GROUP, PEER2PEER_GROUP);
        ShadowLooper.idleMainLooper();
        // Builds the group's first child through the adapter and taps its button. That starts
        // Peer2PeerActivity on the secret-code flow, whose first step must be the call
        // verification fragment.
        settings.getExpandableListAdapter().getChildView(PEER2PEER_GROUP, 0, true, null, settings)
                .findViewById(R.id.button).performClick();
        startPeer2Peer();
        assertTrue(shown() instanceof CallVerificationFragment);
    }

    private void startPeer2Peer() {
        // Drains the started-activity queue, skipping any other activities MainActivity started.
        // If none is a Peer2PeerActivity, next ends up null.
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !Peer2PeerActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        peer2Peer = Robolectric.buildActivity(Peer2PeerActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void fillTransfer(String amount, String secretCode) {
        ((ListView) peer2Peer.findViewById(R.id.friendList)).performItemClick(null, 0, 0);
        ((EditText) peer2Peer.findViewById(R.id.penneyField)).setText(amount);
        ((EditText) peer2Peer.findViewById(R.id.secretCodeField)).setText(secretCode);
    }

    private void enterSmsCodeAndSecret(String secretCode) {
        // The six one-digit boxes get 1 to 6 in order, which makes the code 123456.
        int[] fields = {R.id.codeEdt, R.id.codeEdt2, R.id.codeEdt3, R.id.codeEdt4, R.id.codeEdt5, R.id.codeEdt6};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) peer2Peer.findViewById(fields[i])).setText(String.valueOf(i + 1));
        }
        ((EditText) peer2Peer.findViewById(R.id.secretCodeField)).setText(secretCode);
    }

    private Fragment shown() {
        return peer2Peer.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static RecyclerView sentList(View view) {
        // Depth-first search that matches the transactions list only once its adapter is set, so
        // callers can poll with it. It returns null when no such view is found.
        if (view.getId() == R.id.transactionsList && ((RecyclerView) view).getAdapter() != null) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = sentList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean showsText(View view, String text) {
        // Only a TextView whose whole text equals the given string counts; a partial match does
        // not.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
