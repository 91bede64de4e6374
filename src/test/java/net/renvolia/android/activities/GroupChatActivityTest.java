package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import io.realm.Realm;

import net.renvolia.android.ChatServer;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.fragments.chat.CreateGroupFragment;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.utils.ContactRealmUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GroupChatActivityTest {

    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        server = ChatServer.start("101", "202");
        TestSupport.device();
        ChatServer.signIn("101", "Alice");
        ChatServer.signInApp(ChatServer.initIntent("101"));
        Realm.setDefaultConfiguration(RealmConfigProvider.getRealmConfiguration(TestSupport.app()));
        Contact bob = new Contact("Bob", "+66812345678", "7");
        bob.setContactUserId("202");
        ContactRealmUtils.saveContact(bob);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /*
     * Vysper 0.7 creates the room but has no owner configuration form (muc#owner) and no room
     * vCards, so a group is shown here only up to the room's configuration, which goes unanswered.
     */
    @Test
    public void aGroupTheServerCannotConfigureIsNotKept() throws Exception {
        GroupChatActivity group = openCreateGroup();
        Fragment create = group.getSupportFragmentManager().findFragmentById(R.id.container);
        subject(create).setText("Trip");
        ListView members = members(create);
        members.performItemClick(members.getAdapter().getView(0, null, members), 0, 0);

        shadowOf(group).clickMenuItem(R.id.action_done);

        assertEquals(TestSupport.app().getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
        assertNull(Realm.getDefaultInstance().where(RoomChat.class).equalTo("name", "Trip").findFirst());
        assertSame(create, group.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void aGroupNeedsANameAndAMember() throws Exception {
        GroupChatActivity group = openCreateGroup();
        Fragment create = group.getSupportFragmentManager().findFragmentById(R.id.container);
        subject(create).setText("Trip");

        shadowOf(group).clickMenuItem(R.id.action_done);

        assertEquals(TestSupport.app().getString(R.string.enter_text), ShadowToast.getTextOfLatestToast());
        assertNull(Realm.getDefaultInstance().where(RoomChat.class).equalTo("name", "Trip").findFirst());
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

    private static EditText subject(Fragment create) {
        return (EditText) ((ViewGroup) create.getView()).getChildAt(0);
    }

    private static ListView members(Fragment create) {
        return (ListView) ((ViewGroup) create.getView()).getChildAt(1);
    }
}
