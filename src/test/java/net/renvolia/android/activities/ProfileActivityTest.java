/*
 * Exercises another user's profile screen against canned answers for that account and the
 * signed-in account's followee list. setUp supplies a default profile answer. openBob builds the
 * activity for account acc-2 and waits until both the profile and the followee list have loaded.
 * After that, each test clicks a control and checks which request went out and how the screen
 * changes: follow, unfollow, friend invitation, chat button and the friend's posts. The last test
 * checks that the signed-in account's own id is refused.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Path of the profile request for acc-2; FOLLOWEES is the followee list of the signed-in
     * account acc-1, used with GET, POST and DELETE.
     */
    private static final String BOB = "api/v1.0.0/appaccounts/acc-2";
    private static final String FOLLOWEES = "api/v1.0.0/appaccount/acc-1/followees";

    /**
     * Set up as a JUnit rule with the app already signed in, so acc-1 is the current account.
     */
    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    @Before
    public void setUp() throws Exception {
        // Default profile with a status sentence and no friendStatus. Tests needing a friend
        // answer this path again with friendStatus accepted, and they depend on that later answer
        // being the one the activity gets.
        backEnd.answer("GET", BOB, "{\"id\":\"acc-2\",\"name\":\"Bob Roe\",\"statusSentence\":\"Hello\",\"userId\":\"user-2\"}");
    }

    private ProfileActivity open(String penId) {
        Intent intent = new Intent(TestSupport.app(), ProfileActivity.class);
        intent.putExtra("penID", penId);
        intent.putExtra("username", "Bob Roe");
        // setup() takes the activity through create, start and resume, so its first requests are
        // already under way when this returns.
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    /**
     * Returns only after the name label reads "Bob Roe" and the followee GET has arrived. The
     * follow state is therefore known before a test clicks anything.
     */
    private ProfileActivity openBob() {
        final ProfileActivity profile = open("acc-2");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "Bob Roe".equals(((TextView) profile.findViewById(R.id.userName)).getText().toString());
            }
        });
        backEnd.await("GET", FOLLOWEES);
        return profile;
    }

    /**
     * Polls the label until its text matches exactly. Used for state that changes only after a
     * back-end answer comes in.
     */
    private void awaitText(final TextView view, final String text) {
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return text.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void followingAnotherUserPostsTheFollowee() {
        backEnd.answer("GET", FOLLOWEES, "[]");
        backEnd.answer("POST", FOLLOWEES, "{\"status\":\"OK\"}");
        ProfileActivity profile = openBob();
        assertEquals("Hello", ((TextView) profile.findViewById(R.id.userStatusSentence)).getText().toString());

        TextView followStatus = (TextView) profile.findViewById(R.id.star_follow_status);
        followStatus.performClick();
        RecordedRequest follow = backEnd.await("POST", FOLLOWEES);
        // The account to follow travels as the appAccId query parameter of the POST, not in the
        // path.
        assertEquals("acc-2", CannedBackEnd.query(follow, "appAccId"));
        awaitText(followStatus, profile.getString(R.string.following));
    }

    @Test
    public void aFollowedUserIsUnfollowed() {
        // Bob already appears in the followee list, so the label first reads "following" and a
        // click must unfollow.
        backEnd.answer("GET", FOLLOWEES, "[{\"id\":\"acc-2\",\"name\":\"Bob Roe\"}]");
        backEnd.answer("DELETE", FOLLOWEES + "/acc-2", "{\"status\":\"OK\"}");
        ProfileActivity profile = openBob();
        TextView followStatus = (TextView) profile.findViewById(R.id.star_follow_status);
        awaitText(followStatus, profile.getString(R.string.following));

        followStatus.performClick();
        backEnd.await("DELETE", FOLLOWEES + "/acc-2");
        awaitText(followStatus, profile.getString(R.string.follow));
        // Unfollowing uses only the DELETE on the followee's own path; no POST to the list was
        // recorded.
        assertTrue(backEnd.find("POST", FOLLOWEES) == null);
    }

    @Test
    public void addFriendSendsAnInvitation() {
        backEnd.answer("GET", FOLLOWEES, "[]");
        backEnd.answer("POST", "api/v1.0.0/appaccounts/acc-1/friends/invite/acc-2", "{\"status\":\"OK\"}");
        ProfileActivity profile = openBob();
        profile.findViewById(R.id.chat_friend).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(profile.getString(R.string.invitation_message_friends),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The confirmation dialog must be accepted before the invitation is sent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        RecordedRequest invite = backEnd.await("POST", "api/v1.0.0/appaccounts/acc-1/friends/invite/acc-2");
        // The invitation is sent with group "others", and success is shown only as the
        // invite_success toast.
        assertEquals("others", CannedBackEnd.query(invite, "group"));
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.showedToast(TestSupport.app().getString(R.string.invite_success));
            }
        });
    }

    @Test
    public void aFriendGetsTheChatButtonInsteadOfAnInvitation() {
        backEnd.answer("GET", BOB, "{\"id\":\"acc-2\",\"name\":\"Bob Roe\",\"friendStatus\":\"accepted\"}");
        backEnd.answer("GET", FOLLOWEES, "[]");
        ProfileActivity profile = openBob();
        // With friendStatus accepted, the label reads "friends" and the chat button is visible
        // instead of the invitation path.
        awaitText((TextView) profile.findViewById(R.id.friendTxt), profile.getString(R.string.friends));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.chat).getVisibility());
    }

    @Test
    public void aFriendsPostsShowBelowTheProfile() {
        backEnd.answer("GET", BOB, "{\"id\":\"acc-2\",\"name\":\"Bob Roe\",\"friendStatus\":\"accepted\"}");
        backEnd.answer("GET", FOLLOWEES, "[]");
        // The friend's posts come from the profile path plus /news. The row is found by waiting
        // for a textPost view inside feeds_list.
        backEnd.answer("GET", BOB + "/news", "[{\"id\":\"501\",\"postType\":\"user_post\",\"text\":\"Swim at noon\",\"authorId\":\"acc-2\"}]");
        final View posts = openBob().findViewById(R.id.feeds_list);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return posts.findViewById(R.id.textPost) != null;
            }
        });
        assertEquals("Swim at noon", ((TextView) posts.findViewById(R.id.textPost)).getText().toString());
    }

    @Test
    public void theOwnAccountIsNotShownAsAnotherUsersProfile() {
        // Opening the profile with the signed-in account's own id makes the activity finish during
        // setup, without waiting for any request.
        ProfileActivity profile = open(TestSupport.ACCOUNT_ID);
        assertTrue(profile.isFinishing());
    }
}
