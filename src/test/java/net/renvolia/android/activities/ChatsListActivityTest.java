/*
 * Robolectric tests of the chats list against a ChatServer started for users 101 and 202, with
 * chats stored in Realm. setUp starts the server and prepares the device, then signs in as 101 and
 * points Realm at the app's configuration, emptying its chats and messages. The first two tests
 * let 202 send a message and wait until the chat is stored and a notification is shown. They then
 * long-press the chat's row and confirm the deletion, once with the server reachable and once
 * after the network is lost. The last two tests cover the name shown for a saved contact and the
 * first row, which refuses deletion.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import io.realm.Realm;

import net.renvolia.android.ChatServer;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.managers.ChatManager2;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.models.RoomMessage;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatsListActivityTest {

    private ChatServer server;
    /**
     * The chat's id is the two user ids joined by ChatManager2.joinIds; it serves both as the
     * stored chat's jid and as the message thread.
     */
    private final String chatId = ChatManager2.joinIds(Arrays.asList("101", "202"));

    @Before
    public void setUp() throws Exception {
        server = ChatServer.start("101", "202");
        TestSupport.device();
        ChatServer.signIn("101", "Alice");
        // Realm keeps data across tests, so the chats and messages are cleared each time to let
        // every test start with an empty list.
        Realm.setDefaultConfiguration(RealmConfigProvider.getRealmConfiguration(TestSupport.app()));
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(RoomMessage.class).findAll().deleteAllFromRealm();
                realm.where(RoomChat.class).findAll().deleteAllFromRealm();
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aReceivedChatIsListedAndDeletingItRemovesIt() throws Exception {
        // The chat service is bound before MainActivity is set up, so the activity's bind receives
        // it.
        TestSupport.bindChatService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The INIT intent that MainActivity started is handed to signInApp.
        ChatServer.signInApp(startedChatService(main));
        sendFromBob("hi Alice");
        // Both conditions are needed: the notification is the last step before the chat list
        // reloads, while the stored chat alone can appear earlier.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return chat() != null && told();
            }
        });

        main.findViewById(R.id.chatBtn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatsListActivity.class.getName(), next.getComponent().getClassName());
        ChatsListActivity list = Robolectric.buildActivity(ChatsListActivity.class, next).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.lstHistory);
        // Two rows with only one stored chat: Bob's chat is at position 1 and another row is at
        // position 0.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Bob", ((TextView) rows.getChildAt(1).findViewById(R.id.contactName)).getText().toString());

        longPress(rows, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(chat());
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void aChatIsKeptWhenItCannotBeDeletedOnTheServer() throws Exception {
        // Uses the INIT intent from ChatServer directly, with no MainActivity involved.
        ChatServer.signInApp(ChatServer.initIntent("101"));
        sendFromBob("hi Alice");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return chat() != null && told();
            }
        });
        ChatsListActivity list = Robolectric.buildActivity(ChatsListActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.lstHistory);
        // The network is lost only after the list shows the chat, so only the deletion fails.
        ChatServer.loseNetwork();

        longPress(rows, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(list.getString(R.string.noInternetConnection), snackbarText(list));
        // The chat stays stored when the server cannot be reached.
        assertNotNull(chat());
    }

    @Test
    public void aChatShowsTheNameTheContactIsSavedUnder() {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RoomChat chat = realm.createObject(RoomChat.class);
                chat.setJid(chatId);
                chat.setName("Bob");
                // The contact's user id 202 is the other member of chatId, which links the contact
                // to the chat.
                Contact contact = new Contact("Bobby", "+4915100000202", "c-202");
                contact.setContactUserId("202");
                realm.copyToRealmOrUpdate(contact);
            }
        });

        ChatsListActivity list = Robolectric.buildActivity(ChatsListActivity.class).setup().get();

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.lstHistory);
        // The row shows "Bobby", the name the contact is saved under, not the chat's own name
        // "Bob".
        assertEquals("Bobby", ((TextView) rows.getChildAt(1).findViewById(R.id.contactName)).getText().toString());
    }

    @Test
    public void penelopesChatCannotBeDeleted() {
        // No chat is stored, yet position 0 still holds a row.
        ChatsListActivity list = Robolectric.buildActivity(ChatsListActivity.class).setup().get();

        longPress((RecyclerView) list.findViewById(R.id.lstHistory), 0);

        // The first row opens no confirmation dialog and shows a snackbar instead.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(list.getString(R.string.could_not_delete_chat), snackbarText(list));
    }

    private static String snackbarText(ChatsListActivity list) {
        // Null when no snackbar has been shown.
        TextView text = (TextView) list.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static Intent startedChatService(MainActivity main) {
        // Takes started services one by one until it finds the INIT action; services started
        // before it are passed over.
        for (Intent intent = shadowOf(main).getNextStartedService(); intent != null; intent = shadowOf(main).getNextStartedService()) {
            if ("net.renvolia.android.INIT".equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("the chat service was not started");
    }

    private void sendFromBob(String text) throws Exception {
        // The message is addressed to 101 in the server's domain and carries chatId as its thread
        // and Bob as its subject, then peer 202 sends it.
        Message message = new Message("101@" + ChatServer.DOMAIN, Message.Type.chat);
        message.setThread(chatId);
        message.setSubject("Bob");
        message.setBody(text);
        server.peer("202").sendStanza(message);
    }

    private RoomChat chat() {
        return Realm.getDefaultInstance().where(RoomChat.class).equalTo("jid", chatId).findFirst();
    }

    /** The app has told of Bob's message, the last thing it does before the chat list reloads. */
    private static boolean told() {
        NotificationManager notifications = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return !shadowOf(notifications).getAllNotifications().isEmpty();
    }

    /** Presses the row once a reload of the list (half a second after a chat changes) has passed. */
    private static void longPress(RecyclerView rows, int position) {
        // Idling one second of looper time covers the half-second delay before the list reloads,
        // so the rows are the reloaded ones.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View row = rows.getChildAt(position);
        // The press lands on the row's centre in the list's coordinates, so for a row with top 100
        // and height 60, y is 130.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the looper 100 ms past the long-press timeout so the long-press fires before
        // the finger is lifted.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        rows.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }
}
