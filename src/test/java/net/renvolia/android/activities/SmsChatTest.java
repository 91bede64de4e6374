/*
 * Checks that chat messages go out as native SMS, either when the contact has no app account or
 * when a setting says a message that cannot go by chat goes by SMS. Each sent message must be
 * stored locally with the native-SMS flag set. send opens a SingleChatActivity from a given
 * intent, types and sends, checks the SMS handed to the shadow SmsManager, and confirms it through
 * the message's sent intent. lastStored then reads the newest stored message of the conversation.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.ChatMessage;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.managers.ChatManager2;
import net.renvolia.android.prefs.PenPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsChatTest {

    private static final String PHONE = "+4915112345678";

    @Before
    public void setUp() {
        // DbHandler keeps a static singleton. Clearing it makes getInstance build a new one for
        // this test's application instead of reusing one created in an earlier test.
        ReflectionHelpers.setStaticField(DbHandler.class, "instance", null);
        TestSupport.signedInApp();
    }

    private static void send(Intent intent, String text) throws Exception {
        send(intent, PHONE, text);
    }

    private static void send(Intent intent, String phone, String text) throws Exception {
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.edtMessage)).setText(text);
        chat.findViewById(R.id.btnSend).performClick();
        // getLastSentTextMessageParams gives only the most recent SMS, so it is read right after
        // the tap that sent it.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals(phone, sms.getDestinationAddress());
        assertEquals(text, sms.getText());
        // Fires the sent PendingIntent with RESULT_OK, as the platform does once an SMS has gone
        // out. The app answers with the sent toast checked below.
        sms.getSentIntent().send(Activity.RESULT_OK);
        ShadowLooper.idleMainLooper();
        assertEquals(chat.getString(R.string.Native_sms_sent), ShadowToast.getTextOfLatestToast());
    }

    private static TextMessage lastStored(String peer) {
        // The conversation key is joinIds over the signed-in user's id and the peer's id. The peer
        // is the phone number for an SMS-only contact and the user id for an app contact.
        List<ChatMessage> stored = DbHandler.getInstance(TestSupport.app())
                .getChatMessages(ChatManager2.joinIds(Arrays.asList(TestSupport.USER_ID, peer)));
        // Takes the last entry of the returned list. An empty conversation throws here.
        return (TextMessage) stored.get(stored.size() - 1);
    }

    @Test
    public void aContactWithoutTheAppIsMessagedBySms() throws Exception {
        Intent intent = new Intent(TestSupport.app(), SingleChatActivity.class);
        intent.putExtra("contactName", "Carol");
        intent.putExtra("contactPhone", PHONE);
        intent.putExtra("contactID", "9");
        // The sms flag, together with a contact id and phone but no user_id, opens the chat in SMS
        // mode. The message is therefore stored under the phone number.
        intent.putExtra("sms", true);

        send(intent, "see you at 8");

        TextMessage stored = lastStored(PHONE);
        assertEquals("see you at 8", stored.getMessage());
        assertTrue(stored.isNativeSMS());
    }

    @Test
    public void aPhoneContactWithoutTheAppOpensItsSmsChat() throws Exception {
        // Follows the path a user takes: the chats list's write button opens the contacts screen,
        // and tapping a phone-book contact's name opens its chat. Each intent is taken from the
        // previous screen's started-activity queue.
        ContactActivityTest.loadPhoneBook();
        ChatsListActivity chats = Robolectric.buildActivity(ChatsListActivity.class).setup().get();
        chats.findViewById(R.id.writeBtn).performClick();
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, shadowOf(chats).getNextStartedActivity()).setup().get();

        ContactActivityTest.row(contacts, "Carol").findViewById(R.id.txtName).performClick();
        // The destination is the number the loaded phone book gives that contact. The stored
        // message is filed under the same number.
        send(shadowOf(contacts).getNextStartedActivity(), "+66897654321", "see you at 8");

        assertTrue(lastStored("+66897654321").isNativeSMS());
    }

    @Test
    public void aMessageThatCannotGoByChatGoesBySmsWhenTheSettingSaysSo() throws Exception {
        // With this preference on, a message to an app user, opened with a user_id, goes as SMS to
        // the contact phone. It is still stored under the user id.
        PenPreferences.setSmsViaPenContactOffline(TestSupport.app(), true);
        Intent intent = new Intent(TestSupport.app(), SingleChatActivity.class);
        intent.putExtra("user_id", "user-2");
        intent.putExtra("contactName", "Bob");
        intent.putExtra("contactPhone", PHONE);

        send(intent, "call me");

        TextMessage stored = lastStored("user-2");
        assertEquals("call me", stored.getMessage());
        assertTrue(stored.isNativeSMS());
    }
}
