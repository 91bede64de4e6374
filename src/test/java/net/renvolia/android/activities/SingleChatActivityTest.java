/*
 * Tests the one-to-one chat screen against a running XMPP server holding users 101 (Alice, signed
 * in on the device) and 202 (Bob). peerMessages logs Bob's connection into a queue that the
 * sending tests read. The receiving test sends from Bob's connection and then follows the
 * notification back into the chat. Every test shares one chat id built from both user ids; it is
 * the message thread, the key into the device's stored messages, and the JID in Realm. An extra
 * canned back end on port 8081 answers the image upload and is shut down in tearDown only when a
 * test created it.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import io.realm.Realm;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.ChatServer;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.ChatMessage;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.managers.ChatManager2;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.models.RoomMessage;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Conscrypt is turned off for these tests, so Robolectric runs them without installing it as the
 * security provider.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SingleChatActivityTest {

    /**
     * Started fresh in each setUp and stopped in each tearDown.
     */
    private ChatServer server;
    /**
     * Only the photo test creates this, which is why tearDown checks it for null.
     */
    private CannedBackEnd storage;
    private String chatId;

    @Before
    public void setUp() throws Exception {
        server = ChatServer.start("101", "202");
        TestSupport.device();
        ChatServer.signIn("101", "Alice");
        ChatServer.signInApp(ChatServer.initIntent("101"));
        // Joins both ids in the given order; the same value goes into the intent, is compared with
        // each message's thread, and is used to look up stored messages.
        chatId = ChatManager2.joinIds(Arrays.asList("101", "202"));
    }

    @After
    public void tearDown() throws Exception {
        // The server is stopped first, before the optional storage back end.
        server.stop();
        if (storage != null) {
            storage.shutdown();
        }
    }

    private SingleChatActivity openChat() {
        Intent intent = new Intent(TestSupport.app(), SingleChatActivity.class);
        intent.putExtra("user_id", "202");
        intent.putExtra("contactName", "Bob");
        intent.putExtra("chat_id", chatId);
        // setup() returns a resumed activity, already in the chat with user 202 under contact name
        // "Bob".
        return Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
    }

    /**
     * Listens on Bob's own connection and queues every incoming chat message that has a body;
     * messages with a null body are dropped. Calling this before opening the chat means the chat
     * created by Alice's first message is already being listened to.
     */
    private BlockingQueue<Message> peerMessages() throws Exception {
        XMPPTCPConnection bob = server.peer("202");
        final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
        ChatManager.getInstanceFor(bob).addChatListener(new ChatManagerListener() {
            @Override
            public void chatCreated(Chat chat, boolean createdLocally) {
                chat.addMessageListener(new ChatMessageListener() {
                    @Override
                    public void processMessage(Chat chat, Message message) {
                        if (message.getBody() != null) {
                            received.add(message);
                        }
                    }
                });
            }
        });
        return received;
    }

    @Test
    public void typedMessageReachesThePeerAndStaysInTheChat() throws Exception {
        BlockingQueue<Message> received = peerMessages();
        SingleChatActivity activity = openChat();

        ((EditText) activity.findViewById(R.id.edtMessage)).setText("hello Bob");
        activity.findViewById(R.id.btnSend).performClick();

        // Waits up to five seconds. A null result means nothing arrived, and assertNotNull then
        // fails instead of the test hanging.
        Message message = received.poll(5, TimeUnit.SECONDS);
        assertNotNull(message);
        assertEquals("hello Bob", message.getBody());
        // The thread carries the chat id, and the subject carries the sender's name, "Alice", as
        // given at sign-in.
        assertEquals(chatId, message.getThread());
        assertEquals("Alice", message.getSubject());
        // The input box is cleared only after a send. Compare the offline test, where the text
        // stays.
        assertEquals("", ((EditText) activity.findViewById(R.id.edtMessage)).getText().toString());
        assertEquals("hello Bob", lastShown(activity).getMessage());
        // The newest stored message is the last in the list, so it must be the one just sent.
        List<ChatMessage> stored = DbHandler.getInstance(TestSupport.app()).getChatMessages(chatId);
        assertEquals("hello Bob", ((TextMessage) stored.get(stored.size() - 1)).getMessage());
    }

    @Test
    public void aPhotoTakenInTheChatReachesThePeerAsAnImage() throws Exception {
        // Port 8081 is where the upload answer's link points; the image URL the peer receives is
        // taken from this answer.
        storage = new CannedBackEnd(8081);
        storage.answer("POST", "api/v1.0.0/files/upload/image/post",
                "{\"type\":\"image\",\"link\":\"http://127.0.0.1:8081/images/77.jpg\",\"filename\":\"77.jpg\"}");
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // Registering a camera activity lets ACTION_IMAGE_CAPTURE resolve, so the chat can start
        // it for a result.
        shadowOf(TestSupport.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Robolectric.setupContentProvider(StoryActivityTest.MediaScanner.class, MediaStore.AUTHORITY);
        final BlockingQueue<Message> received = peerMessages();
        SingleChatActivity activity = openChat();
        ShadowLooper.idleMainLooper();

        ((Spinner) activity.findViewById(R.id.spinnerAttachments)).setSelection(1);
        ShadowActivity.IntentForResult photo = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = photo.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 64×64 JPEG at the output path the chat gave the camera, as the camera would.
        // The empty result intent below therefore carries no data.
        FileOutputStream file = new FileOutputStream(output.getPath());
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        file.close();
        shadowOf(activity).receiveResult(photo.intent, Activity.RESULT_OK, new Intent());
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return !received.isEmpty();
            }
        });

        // An image is sent as "[IMAGE];" followed by the uploaded file's link, and the chat list
        // shows the same text.
        assertEquals("[IMAGE];http://127.0.0.1:8081/images/77.jpg", received.poll().getBody());
        assertEquals("[IMAGE];http://127.0.0.1:8081/images/77.jpg", lastShown(activity).getMessage());
    }

    @Test
    public void peerMessageIsStoredAndItsNotificationOpensTheChat() throws Exception {
        // Addressed to Alice's full address on the server's domain, with the chat id as thread and
        // the sender's name as subject, as the app itself sends.
        Message message = new Message("101@" + ChatServer.DOMAIN, Message.Type.chat);
        message.setThread(chatId);
        message.setSubject("Bob");
        message.setBody("hi Alice");
        server.peer("202").sendStanza(message);

        final NotificationManager notifications = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return !shadowOf(notifications).getAllNotifications().isEmpty();
            }
        });
        // The incoming message is stored in Realm under JID equal to the chat id, and the room
        // takes its name from the subject.
        RoomMessage stored = Realm.getDefaultInstance().where(RoomMessage.class).equalTo("JID", chatId).findFirst();
        assertEquals("hi Alice", stored.getBody());
        assertEquals("Bob", Realm.getDefaultInstance().where(RoomChat.class).equalTo("jid", chatId).findFirst().getName());

        // The first notification's content intent must reopen this chat with Bob's user id.
        // Building the activity from that intent must show the stored message last.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SingleChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("202", open.getStringExtra("user_id"));
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, open).setup().get();
        assertEquals("hi Alice", lastShown(chat).getMessage());
    }

    @Test
    public void aMessageTypedWithoutAConnectionIsNeitherSentNorKept() throws Exception {
        SingleChatActivity activity = openChat();
        // The connection is lost after the chat has opened, so only the send path is affected.
        ChatServer.loseNetwork();

        ((EditText) activity.findViewById(R.id.edtMessage)).setText("are you there?");
        activity.findViewById(R.id.btnSend).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.user_offline), ShadowToast.getTextOfLatestToast());
        // A failed send leaves the typed text in the box and stores nothing. Each stored message
        // is checked, since earlier messages may exist.
        assertEquals("are you there?", ((EditText) activity.findViewById(R.id.edtMessage)).getText().toString());
        for (ChatMessage message : DbHandler.getInstance(TestSupport.app()).getChatMessages(chatId)) {
            assertFalse("are you there?".equals(((TextMessage) message).getMessage()));
        }
    }

    /**
     * Returns the last adapter item, or null when the list is empty.
     */
    private static TextMessage lastShown(SingleChatActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.chatList);
        int count = list.getAdapter().getCount();
        return count == 0 ? null : (TextMessage) list.getAdapter().getItem(count - 1);
    }
}
