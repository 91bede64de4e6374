/*
 * Drives the fragment that CallingActivity shows through video and voice calls, using a local chat
 * server and a mock backend that only answers the voice-token path. The video tests sign the
 * caller in to chat and listen in the callee's inbox, then start the call and wait until the
 * fragment's room is connected or the screen is finishing. The invite and end notices are read
 * from that inbox. The voice test waits for the call manager's active call to connect. Both
 * hang-up tests then read the call log from the database, so setUp drops the DbHandler singleton
 * and each test gets a new instance.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.twilio.video.Room;
import com.twilio.video.RoomState;
import com.twilio.voice.Call;
import com.twilio.voice.CallState;

import net.renvolia.android.ChatServer;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.CallingActivity;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.CallsHistory;
import net.renvolia.android.listeners.CallLocalStatus;
import net.renvolia.android.managers.CallManager;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric runs these tests without the Conscrypt security provider.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CallingFragmentTest {

    private MockWebServer backEnd;
    /**
     * Only tests that start the chat server set this, so tearDown stops it only when it is not
     * null.
     */
    private ChatServer chat;

    @Before
    public void setUp() throws Exception {
        // Clearing the static singleton makes DbHandler.getInstance build a new instance in this
        // test rather than reuse one from an earlier test.
        ReflectionHelpers.setStaticField(DbHandler.class, "instance", null);
        TestSupport.device();
        ChatServer.signIn("101", "Alice");
        TestSupport.startFirebase();
        backEnd = TestSupport.backEnd();
        // Only paths starting with the voice-token prefix get an answer, the JSON string
        // "voip-token"; every other request gets 404.
        backEnd.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/v1.0.0/twilio/token/voip")) {
                    return new MockResponse().setBody("\"voip-token\"");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        backEnd.shutdown();
        if (chat != null) {
            chat.stop();
        }
    }

    /**
     * A video call to an app user: penId names the callee and name is shown for them.
     */
    private static Intent videoCallTo(String penId, String name) {
        Intent intent = new Intent(TestSupport.app(), CallingActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("penId", penId);
        intent.putExtra("videoCall", true);
        return intent;
    }

    /**
     * CallingActivity shows its calling fragment in the root content view; tests reach its private
     * fields through this.
     */
    private static Fragment callingScreen(CallingActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * The listener runs on the peer connection's own thread, so messages go into a thread-safe
     * queue. Messages without a body are skipped, so the queue holds only the notices the tests
     * read.
     */
    private BlockingQueue<Message> inboxOf(String user) throws Exception {
        final BlockingQueue<Message> inbox = new LinkedBlockingQueue<Message>();
        XMPPTCPConnection peer = chat.peer(user);
        peer.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                if (((Message) stanza).getBody() != null) {
                    inbox.add((Message) stanza);
                }
            }
        }, new StanzaTypeFilter(Message.class));
        return inbox;
    }

    /**
     * Waits up to ten seconds for the next message; a null from poll means the wait ran out and
     * the test fails.
     */
    private static Message next(BlockingQueue<Message> inbox) throws InterruptedException {
        Message message = inbox.poll(10, TimeUnit.SECONDS);
        if (message == null) {
            throw new AssertionError("no message arrived");
        }
        return message;
    }

    /**
     * Polls until the screen either gives up (finishing) or its private room field is connected.
     * Since && binds tighter than ||, a room that is still null simply reads as not yet connected.
     */
    private static CallingActivity startVideoCall(Intent intent) {
        final CallingActivity screen = Robolectric.buildActivity(CallingActivity.class, intent).setup().get();
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                Room room = ReflectionHelpers.getField(callingScreen(screen), "room");
                return screen.isFinishing() || room != null && room.getState() == RoomState.CONNECTED;
            }
        });
        return screen;
    }

    @Test
    public void aVideoCallInvitesMyFriendOverChatAndOpensTheRoom() throws Exception {
        chat = ChatServer.start("101", "202");
        ChatServer.signInApp(ChatServer.initIntent("101"));
        BlockingQueue<Message> bob = inboxOf("202");

        CallingActivity screen = startVideoCall(videoCallTo("202", "Bob"));

        Message invite = next(bob);
        // The invite body is "[SINGLEVIDEOCALL:" followed by the caller's id 101. The subject
        // carries the caller's name, and the thread is the fragment's chatId, so both sides share
        // one room id.
        assertEquals("[SINGLEVIDEOCALL:101", invite.getBody());
        assertEquals("Alice", invite.getSubject());
        String room = ReflectionHelpers.getField(callingScreen(screen), "chatId");
        assertEquals(room, invite.getThread());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void hangingUpAVideoCallTellsMyFriendAndLogsAVideoCall() throws Exception {
        chat = ChatServer.start("101", "202");
        ChatServer.signInApp(ChatServer.initIntent("101"));
        BlockingQueue<Message> bob = inboxOf("202");
        CallingActivity screen = startVideoCall(videoCallTo("202", "Bob"));
        // Consumes the invite so the next message read is the end notice.
        next(bob);

        screen.findViewById(R.id.endCallBtn).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("[SINGLEVIDEOCALL_END:101", next(bob).getBody());
        assertTrue(screen.isFinishing());
        CallsHistory logged = DbHandler.getInstance(screen).getCallsHistory("101", screen).get(0);
        // Type 1 marks a video call here; the voice test expects 0.
        assertEquals(1, logged.getType());
        assertEquals("Bob", logged.getRemoteUserName());
        assertEquals(CallLocalStatus.OUTGOING, logged.getLocalStatus());
    }

    @Test
    public void aVideoCallWithoutAChatConnectionSaysMyFriendIsNotAvailable() {
        // No chat server is started and nobody signs in to chat, so the call cannot be placed: the
        // screen finishes and shows the not-available toast with the app's name.
        CallingActivity screen = startVideoCall(videoCallTo("202", "Bob"));

        assertTrue(screen.isFinishing());
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.user_not_available, screen.getString(R.string.appName))));
    }

    @Test
    public void hangingUpAVoiceCallEndsItAndLogsAnOutgoingCall() {
        Intent intent = new Intent(TestSupport.app(), CallingActivity.class);
        intent.putExtra("phone", "+4915100000002");
        // toPhone is passed as the string "false", not a boolean, for a call to an app user.
        intent.putExtra("toPhone", "false");
        intent.putExtra("voipToken", "voip-token");
        final CallingActivity screen = Robolectric.buildActivity(CallingActivity.class, intent).setup().get();
        // The call manager is read once by reflection; the condition then polls its active call
        // until it is connected.
        final CallManager calls = ReflectionHelpers.getField(callingScreen(screen), "callManager");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return calls.getActiveCall() != null && calls.getActiveCall().getState() == CallState.CONNECTED;
            }
        });
        // The call is kept before hanging up so its final state can still be checked afterwards.
        Call call = calls.getActiveCall();

        screen.findViewById(R.id.endCallBtn).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(CallState.DISCONNECTED, call.getState());
        assertTrue(screen.isFinishing());
        List<CallsHistory> logged = DbHandler.getInstance(screen).getCallsHistory("101", screen);
        // For a voice call the dialled number is logged as the remote user name.
        assertEquals("+4915100000002", logged.get(0).getRemoteUserName());
        assertEquals(CallLocalStatus.OUTGOING, logged.get(0).getLocalStatus());
        assertEquals(0, logged.get(0).getType());
    }
}
