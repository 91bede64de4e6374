/*
 * End-to-end group chat tests against a ChatServer with two users: 101, the app signed in as
 * Alice, and 202, a peer connection standing in for Bob. setUp starts the server, signs the app
 * in, points Realm at the app's database and saves Bob as a contact linked to user 202, so he can
 * be picked as a group member. One test creates a group through the UI and checks Bob's
 * invitation, message delivery both ways, and the group's return after signing in again. Another
 * has Bob create a room and invite the app, then checks the invitation notification and an
 * incoming message. The last checks that a group without a member is refused. tearDown stops the
 * server.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.realm.Realm;

import net.renvolia.android.ChatServer;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.fragments.chat.CreateGroupFragment;
import net.renvolia.android.fragments.chat.GroupChatFragment;
import net.renvolia.android.managers.XmppManager;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.models.RoomMessage;
import net.renvolia.android.utils.ContactRealmUtils;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.packet.DataForm;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupChatActivityTest {

    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        // The server starts with both user ids used throughout these tests: 101 for the app and
        // 202 for Bob.
        server = ChatServer.start("101", "202");
        TestSupport.device();
        ChatServer.signIn("101", "Alice");
        ChatServer.signInApp(ChatServer.initIntent("101"));
        // Setting the default configuration makes Realm.getDefaultInstance in these tests read the
        // same database the app writes.
        Realm.setDefaultConfiguration(RealmConfigProvider.getRealmConfiguration(TestSupport.app()));
        Contact bob = new Contact("Bob", "+66812345678", "7");
        // The contact user id ties this address book entry to chat user 202, so inviting him
        // reaches the peer connection.
        bob.setContactUserId("202");
        ContactRealmUtils.saveContact(bob);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewGroupInvitesItsMembersAndComesBackFromItsBookmarkAfterSigningInAgain() throws Exception {
        XMPPTCPConnection bob = server.peer("202");
        final BlockingQueue<MultiUserChat> invitations = new LinkedBlockingQueue<MultiUserChat>();
        // The listener is added before the group exists so the invitation cannot be missed; it
        // keeps only invitations whose reason is Trip and whose inviter is user 101.
        MultiUserChatManager.getInstanceFor(bob).addInvitationListener(new InvitationListener() {
            @Override
            public void invitationReceived(XMPPConnection connection, MultiUserChat room, String inviter,
                    String reason, String password, Message message) {
                if ("Trip".equals(reason) && inviter.startsWith("101@")) {
                    invitations.add(room);
                }
            }
        });
        GroupChatActivity group = openCreateGroup();
        Fragment create = group.getSupportFragmentManager().findFragmentById(R.id.container);
        subject(create).setText("Trip");
        // Running the main looper fills the member list before its first row, Bob from setUp, is
        // clicked to add him.
        ShadowLooper.idleMainLooper();
        ((RecyclerView) create.getView().findViewById(R.id.list)).findViewHolderForAdapterPosition(0).itemView.performClick();

        // Done with a subject and a member creates the room and saves it under the name Trip.
        shadowOf(group).clickMenuItem(R.id.action_done);
        ShadowLooper.idleMainLooper();

        final String roomJid = Realm.getDefaultInstance().where(RoomChat.class).equalTo("name", "Trip").findFirst().getJid();
        assertTrue(group.isFinishing());
        // The screen that done started is built from its intent and must show the chat fragment
        // for the new group.
        Fragment chat = Robolectric.buildActivity(GroupChatActivity.class, shadowOf(group).getNextStartedActivity()).setup().get()
                .getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(chat instanceof GroupChatFragment);
        // Waits up to 10 seconds for Bob's invitation and checks that it names the room saved in
        // Realm.
        MultiUserChat room = invitations.poll(10, TimeUnit.SECONDS);
        assertEquals(roomJid, room.getRoom());
        final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
        // Messages without a body are skipped, so only chat text lands in the queue.
        room.addMessageListener(new MessageListener() {
            @Override
            public void processMessage(Message message) {
                if (message.getBody() != null) {
                    received.add(message);
                }
            }
        });
        room.join(bob.getUser());

        ((EditText) chat.getView().findViewById(R.id.edtMessage)).setText("hello Bob");
        chat.getView().findViewById(R.id.btnSend).performClick();
        // The text typed into the app's chat must reach Bob within 10 seconds.
        assertEquals("hello Bob", received.poll(10, TimeUnit.SECONDS).getBody());

        // The app's connection drops and its groups are deleted locally; the first wait passes
        // only when the Trip group is back in Realm after signing in again.
        signInAgainWithoutGroups();
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return Realm.getDefaultInstance().where(RoomChat.class).equalTo("name", "Trip").findFirst() != null;
            }
        });
        // A message from Bob after the rejoin must be stored by the app under the room's jid,
        // which shows the app is in the room again.
        room.sendMessage("welcome back");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return Realm.getDefaultInstance().where(RoomMessage.class).equalTo("JID", roomJid)
                        .equalTo("body", "welcome back").findFirst() != null;
            }
        });
    }

    @Test
    public void aMessageArrivesInTheOpenGroupWithItsSendersName() throws Exception {
        XMPPTCPConnection bob = server.peer("202");
        // The room name ends in the current nanoTime, so each run gets a fresh room on the server.
        MultiUserChat room = MultiUserChatManager.getInstanceFor(bob)
                .getMultiUserChat("party-" + System.nanoTime() + "@conference." + ChatServer.DOMAIN);
        room.create(bob.getUser());
        // Submitting an empty submit form accepts the default room configuration, which unlocks a
        // newly created multi-user chat room.
        room.sendConfigurationForm(new Form(DataForm.Type.submit));
        room.changeSubject("Party");

        // The invite goes to the app's user with Party as its reason.
        room.invite("101@" + ChatServer.DOMAIN, "Party");

        final String roomJid = room.getRoom();
        // Waits until the app has both joined the room and saved it, so the name and notification
        // checks that follow have data.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return XmppManager.getInstance().getJoinedRooms2().contains(roomJid)
                        && Realm.getDefaultInstance().where(RoomChat.class).equalTo("jid", roomJid).findFirst() != null;
            }
        });
        assertEquals("Party", Realm.getDefaultInstance().where(RoomChat.class).equalTo("jid", roomJid).findFirst().getName());
        // The first notification is taken as the invitation; its content intent opens
        // OpenChatActivity, which in turn starts GroupChatActivity.
        Notification invitation = shadowOf((NotificationManager) TestSupport.app()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        OpenChatActivity open = Robolectric.buildActivity(OpenChatActivity.class,
                shadowOf(invitation.contentIntent).getSavedIntent()).create().get();
        GroupChatActivity group = Robolectric.buildActivity(GroupChatActivity.class,
                shadowOf(open).getNextStartedActivity()).setup().get();
        assertEquals("Party", ((TextView) group.findViewById(R.id.title)).getText().toString());
        final ListView messages = (ListView) group.findViewById(R.id.chatList);

        room.sendMessage("hi Alice");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                // Each poll runs 500 ms of main-looper tasks; the list must reach two rows, and
                // row 1 is then checked for Bob's message and name.
                return messages.getCount() == 2;
            }
        });
        View row = messages.getAdapter().getView(1, null, messages);
        assertEquals("hi Alice", ((TextView) row.findViewById(R.id.singleMessage)).getText().toString());
        assertEquals("Bob", ((TextView) row.findViewById(R.id.txtUsername)).getText().toString());
        assertEquals(View.VISIBLE, group.findViewById(R.id.last_message_txt).getVisibility());
    }

    @Test
    public void aGroupNeedsANameAndAMember() throws Exception {
        GroupChatActivity group = openCreateGroup();
        Fragment create = group.getSupportFragmentManager().findFragmentById(R.id.container);
        subject(create).setText("Trip");

        shadowOf(group).clickMenuItem(R.id.action_done);

        // With a subject but no member picked, done shows the enter_text toast and saves no room.
        assertEquals(TestSupport.app().getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        assertNull(Realm.getDefaultInstance().where(RoomChat.class).equalTo("name", "Trip").findFirst());
    }

    /** The app's chat connection closes, its groups are forgotten, and it signs in again. */
    private static void signInAgainWithoutGroups() {
        XmppManager.getInstance().getConnection().disconnect();
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.where(RoomChat.class).findAll().deleteAllFromRealm();
            }
        });
        ChatServer.signInApp(ChatServer.initIntent("101"));
    }

    private static GroupChatActivity openCreateGroup() {
        ChatsListActivity chats = Robolectric.buildActivity(ChatsListActivity.class).setup().get();
        chats.findViewById(R.id.txtCreateGroup).performClick();
        Intent next = shadowOf(chats).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), next.getComponent().getClassName());
        GroupChatActivity group = Robolectric.buildActivity(GroupChatActivity.class, next).setup().get();
        assertTrue(group.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CreateGroupFragment);
        return group;
    }

    /**
     * The subject field is taken as the first child of the fragment's root view, so this breaks if
     * the layout order changes.
     */
    private static EditText subject(Fragment create) {
        return (EditText) ((ViewGroup) create.getView()).getChildAt(0);
    }
}
