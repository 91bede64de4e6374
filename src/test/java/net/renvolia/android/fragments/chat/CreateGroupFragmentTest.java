/*
 * Runs the group-creation flow against an in-process chat server with three users, signed in as
 * the first, with the other two saved as local contacts. The test starts group creation from the
 * chats list, selects both contacts, checks that removing a member from the selected list unticks
 * them in the contacts list and that reselecting restores them, then names the group and confirms.
 * Success is measured on the server side: each chosen contact's connection must receive an
 * invitation to the same room, and the app must move on to the group chat fragment.
 */
package net.renvolia.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import io.realm.Realm;

import net.renvolia.android.ChatServer;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.ChatsListActivity;
import net.renvolia.android.activities.GroupChatActivity;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.utils.ContactRealmUtils;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CreateGroupFragmentTest {

    /**
     * Started before each test and stopped after it, so each test gets its own server with the
     * same three users.
     */
    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        // Order matters: the server with users 101, 202 and 303 exists before device setup and
        // sign-in as 101, and the default Realm configuration is set before any contact is saved.
        server = ChatServer.start("101", "202", "303");
        TestSupport.device();
        ChatServer.signIn("101", "Alice");
        ChatServer.signInApp(ChatServer.initIntent("101"));
        Realm.setDefaultConfiguration(RealmConfigProvider.getRealmConfiguration(TestSupport.app()));
        saveContact("Bob", "202");
        saveContact("Cy", "303");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void saveContact(String name, String userId) {
        // The phone number is derived from the user id, and the contact user id is set too so the
        // contact maps to that server account.
        Contact contact = new Contact(name, "+4915100000" + userId, userId);
        contact.setContactUserId(userId);
        ContactRealmUtils.saveContact(contact);
    }

    /**
     * Returns a queue filled by an invitation listener on that user's server-side connection; each
     * invitation adds its room address, so tests poll with a timeout instead of sleeping.
     */
    private BlockingQueue<String> invitationsTo(String user) throws Exception {
        final BlockingQueue<String> rooms = new LinkedBlockingQueue<String>();
        // Listeners must be registered before the group is created, or an early invitation would
        // be missed.
        MultiUserChatManager.getInstanceFor(server.peer(user)).addInvitationListener(new InvitationListener() {
            @Override
            public void invitationReceived(XMPPConnection connection, MultiUserChat room, String inviter,
                    String reason, String password, Message message) {
                rooms.add(room.getRoom());
            }
        });
        return rooms;
    }

    @Test
    public void twoChosenContactsBecomeTheNewGroupsMembers() throws Exception {
        BlockingQueue<String> bob = invitationsTo("202");
        BlockingQueue<String> cy = invitationsTo("303");
        ChatsListActivity chats = Robolectric.buildActivity(ChatsListActivity.class).setup().get();
        chats.findViewById(R.id.txtCreateGroup).performClick();
        Intent next = shadowOf(chats).getNextStartedActivity();
        GroupChatActivity group = Robolectric.buildActivity(GroupChatActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment create = group.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView contacts = (RecyclerView) create.getView().findViewById(R.id.list);
        RecyclerView members = (RecyclerView) create.getView().findViewById(R.id.select_list);
        // Exactly the two saved contacts are listed.
        assertEquals(2, contacts.getAdapter().getItemCount());

        row(contacts, 0).performClick();
        row(contacts, 1).performClick();
        assertEquals(2, members.getAdapter().getItemCount());
        // Deleting the second member must untick that contact in the contacts list; the contact is
        // then picked again and must come back.
        row(members, 1).findViewById(R.id.imgDelete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, members.getAdapter().getItemCount());
        assertFalse(((CheckBox) row(contacts, 1).findViewById(R.id.chcSelected)).isChecked());
        row(contacts, 1).performClick();
        assertTrue(((CheckBox) row(contacts, 1).findViewById(R.id.chcSelected)).isChecked());
        // Re-selection appends to the end, so member row 1 must show the same name as contact row
        // 1.
        String second = ((TextView) row(members, 1).findViewById(R.id.txtName)).getText().toString();
        assertEquals(((TextView) row(contacts, 1).findViewById(R.id.txtName)).getText().toString(), second);

        ((EditText) create.getView().findViewById(R.id.edtName)).setText("Trip");
        // Done triggers group creation; invitations arrive asynchronously, hence the polls with a
        // ten-second timeout.
        shadowOf(group).clickMenuItem(R.id.action_done);
        ShadowLooper.idleMainLooper();

        String roomJid = bob.poll(10, TimeUnit.SECONDS);
        assertNotNull(roomJid);
        // Both contacts must be invited to the same room, with the first one's room address as
        // reference.
        assertEquals(roomJid, cy.poll(10, TimeUnit.SECONDS));
        assertEquals(GroupChatFragment.class.getName(), shadowOf(group).getNextStartedActivity().getStringExtra("activity_manager_fragment"));
    }

    /** The row shown at the position, once the list has laid out its latest change. */
    private static View row(RecyclerView list, int position) {
        // Idling first lets pending adapter updates and layout passes run, so a view holder exists
        // for a position that just changed.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
