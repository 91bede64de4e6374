/*
 * Robolectric tests of the community timeline and the screens reached from it. openTimeline builds
 * the activity for community "77" in a given member role. firstRow waits until a RecyclerView lays
 * out a child; both helpers are public static so other test classes reuse them. Each test
 * registers canned answers, acts through views, awaits the recorded request and checks its query
 * and body, then idles until the UI shows the outcome. Likes, leaving, posting through the
 * CardActivity editor, comments, replies to comments and album creation are covered.
 */
package net.renvolia.android.fragments.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.CardActivity;
import net.renvolia.android.activities.CommunityTimelineActivity;
import net.renvolia.android.restservices.models.Community;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommunityTimelineFragmentTest {

    /**
     * Base path for posts of community "77". Creating a post uses this path with a trailing slash,
     * while comments and likes append a post id.
     */
    private static final String POSTS = "api/v1.0.0/communities/77/posts";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    /**
     * Only id, title and member role are set; the role string ("member" or "owner") decides which
     * controls the screen offers, as the tests show.
     */
    public static CommunityTimelineActivity openTimeline(String role) {
        Community community = new Community();
        community.setId("77");
        community.setTitle("Hikers");
        community.setMemberRole(role);
        // The intent is built against the application context from TestSupport, since there is no
        // launching activity.
        Intent intent = new Intent(TestSupport.app(), CommunityTimelineActivity.class);
        intent.putExtra(".::COMMUNITY_TIMELINE_ID_EXTRA::.", community);
        return Robolectric.buildActivity(CommunityTimelineActivity.class, intent).setup().get();
    }

    /**
     * Waits for at least one laid-out child and returns child 0, the first row on screen, which
     * the tests read and click.
     */
    public static View firstRow(final RecyclerView list) {
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getChildCount() > 0;
            }
        });
        return list.getChildAt(0);
    }

    @Test
    public void memberSeesThePostsAndLikesOne() throws Exception {
        // The post starts with two likes, so one successful like should show "3". The second
        // answer is an empty body for the like call.
        backEnd.answer("GET", POSTS, "[{\"id\":\"501\",\"commId\":\"77\",\"text\":\"Trail is open\",\"authorId\":\"acc-2\","
                + "\"authorName\":\"Ann\",\"likes\":2,\"comments\":0,\"postType\":\"comm_post\"}]")
                .answer("POST", POSTS + "/501/likes", "");
        CommunityTimelineActivity timeline = openTimeline("member");

        View row = firstRow((RecyclerView) timeline.findViewById(R.id.postsList));
        assertEquals("Trail is open", ((TextView) row.findViewById(R.id.textPost)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.likesCount)).getText().toString());

        row.findViewById(R.id.likeBtn).performClick();
        // The like goes to the post's own likes path, and its body must name the signed-in
        // account.
        RecordedRequest like = backEnd.await("POST", POSTS + "/501/likes");
        assertTrue(like.getBody().readUtf8().contains(TestSupport.ACCOUNT_ID));
        // Looks the count up again from the list's current first child, so the wait below follows
        // whatever view the list now shows.
        final TextView likes = (TextView) ((RecyclerView) timeline.findViewById(R.id.postsList)).getChildAt(0).findViewById(R.id.likesCount);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Two likes from the canned post plus the one just sent gives 3.
                return "3".equals(likes.getText().toString());
            }
        });
    }

    @Test
    public void memberLeavesTheCommunity() {
        // Leaving is a DELETE whose path carries the account id, with no body checks.
        backEnd.answer("DELETE", "api/v1.0.0/communities/77/members/" + TestSupport.ACCOUNT_ID + "/leave", "{\"status\":\"OK\"}");
        final CommunityTimelineActivity timeline = openTimeline("member");
        final Button button = (Button) timeline.findViewById(R.id.joined_button);
        // The "member" role alone makes the button read leave before any request is made.
        assertEquals(timeline.getString(R.string.leave), button.getText().toString());

        button.performClick();
        backEnd.await("DELETE", "api/v1.0.0/communities/77/members/" + TestSupport.ACCOUNT_ID + "/leave");
        // The label switch to join is the signal that the DELETE answer was handled; the toast is
        // checked only after that.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return timeline.getString(R.string.join).equals(button.getText().toString());
            }
        });
        assertEquals(timeline.getString(R.string.leavingCommunity), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberPostsWhenTheSettingsLetMembersPost() throws Exception {
        // The settings answer with isPostingByMembers true is what makes the add-post button
        // visible to a member. The post answer returns the new id "601".
        backEnd.answer("GET", "api/v1.0.0/communities/77/settings", "{\"commId\":77,\"isPostingByMembers\":true,\"isAutoApprove\":true}")
                .answer("POST", POSTS + "/", "601");
        CommunityTimelineActivity timeline = openTimeline("member");
        final View addPost = timeline.findViewById(R.id.btn_add_post);
        // Settings arrive asynchronously, so the button becomes visible only after the answer is
        // processed.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return addPost.getVisibility() == View.VISIBLE;
            }
        });

        addPost.performClick();
        // The editor is started for a result; Robolectric records the intent, and the test builds
        // CardActivity from it.
        Intent editor = shadowOf(timeline).getNextStartedActivityForResult().intent;
        final CardActivity card = Robolectric.buildActivity(CardActivity.class, editor).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) card.findViewById(R.id.edt_message)).setText("Meet at nine");
        // The save menu item triggers the POST; without it the editor never sends anything.
        shadowOf(card).clickMenuItem(R.id.action_save);

        RecordedRequest post = backEnd.await("POST", POSTS + "/");
        // Even a member's post carries the account id as the adminId query parameter.
        assertEquals(TestSupport.ACCOUNT_ID, CannedBackEnd.query(post, "adminId"));
        assertTrue(post.getBody().readUtf8().contains("\"text\":\"Meet at nine\""));
        // The editor must finish with RESULT_OK so the timeline can treat the post as created.
        TestSupport.awaitFinishing(card);
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
    }

    @Test
    public void memberReadsTheCommentsOfAPostAndAddsOne() throws Exception {
        // The post reports one comment, and the comments answer holds that single comment with id
        // "9".
        backEnd.answer("GET", POSTS, "[{\"id\":\"501\",\"commId\":\"77\",\"text\":\"Trail is open\",\"authorId\":\"acc-2\","
                + "\"likes\":2,\"comments\":1,\"postType\":\"comm_post\"}]")
                .answer("GET", POSTS + "/501/comments", "[{\"id\":\"9\",\"postId\":\"501\",\"text\":\"Great news\","
                + "\"authorId\":\"acc-3\",\"author\":{\"id\":\"acc-3\"},\"likes\":0,\"attachments\":[]}]")
                .answer("POST", POSTS + "/501/comments", "10");
        CommunityTimelineActivity timeline = openTimeline("member");
        firstRow((RecyclerView) timeline.findViewById(R.id.postsList)).findViewById(R.id.commentBtn).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(timeline.getCurrentFragment() instanceof CommunityPostCommentsFragment);
        final RecyclerView comments = (RecyclerView) timeline.getCurrentFragment().getView().findViewById(R.id.commentsList);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // The single comment sits at adapter position 2, after two earlier rows, so the
                // wait targets that position.
                return comments.findViewHolderForAdapterPosition(2) != null;
            }
        });
        View comment = comments.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Great news", ((TextView) comment.findViewById(R.id.textPost)).getText().toString());

        // The add button inside the comments fragment opens the same CardActivity editor, but
        // saving posts to the comments path.
        timeline.getCurrentFragment().getView().findViewById(R.id.btn_add_post).performClick();
        Intent editor = shadowOf(timeline).getNextStartedActivityForResult().intent;
        CardActivity card = Robolectric.buildActivity(CardActivity.class, editor).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) card.findViewById(R.id.edt_message)).setText("See you there");
        shadowOf(card).clickMenuItem(R.id.action_save);

        RecordedRequest sent = backEnd.await("POST", POSTS + "/501/comments");
        String body = sent.getBody().readUtf8();
        assertTrue(body, body.contains("\"text\":\"See you there\""));
        // The comment body must carry the signed-in account id as well as the text.
        assertTrue(body, body.contains(TestSupport.ACCOUNT_ID));
    }

    @Test
    public void memberRepliesToAComment() throws Exception {
        backEnd.answer("GET", POSTS, "[{\"id\":\"501\",\"commId\":\"77\",\"text\":\"Trail is open\",\"authorId\":\"acc-2\","
                + "\"likes\":2,\"comments\":1,\"postType\":\"comm_post\"}]")
                .answer("GET", POSTS + "/501/comments", "[{\"id\":\"9\",\"postId\":\"501\",\"text\":\"Great news\","
                + "\"authorId\":\"acc-3\",\"author\":{\"id\":\"acc-3\"},\"likes\":0,\"c2cCount\":1,\"attachments\":[]}]")
                .answer("GET", POSTS + "/501/comments/9/comment2comments", "[{\"id\":\"30\",\"commentId\":\"9\","
                + "\"text\":\"Indeed\",\"authorId\":\"acc-2\",\"author\":{\"id\":\"acc-2\"},\"likes\":0,\"attachments\":[]}]")
                .answer("POST", POSTS + "/501/comments/9/comment2comments", "31");
        CommunityTimelineActivity timeline = openTimeline("member");
        firstRow((RecyclerView) timeline.findViewById(R.id.postsList)).findViewById(R.id.commentBtn).performClick();
        ShadowLooper.idleMainLooper();
        final RecyclerView comments = (RecyclerView) timeline.getCurrentFragment().getView().findViewById(R.id.commentsList);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return comments.findViewHolderForAdapterPosition(2) != null;
            }
        });

        // Advances the main looper by one second so work posted with a delay runs before the
        // comment's reply button is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        comments.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.commentBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(timeline.getCurrentFragment() instanceof CommunityPostC2CFragment);
        // Awaiting the GET confirms that the reply fragment loaded the replies of comment "9".
        backEnd.await("GET", POSTS + "/501/comments/9/comment2comments");

        timeline.getCurrentFragment().getView().findViewById(R.id.btn_add_post).performClick();
        Intent editor = shadowOf(timeline).getNextStartedActivityForResult().intent;
        CardActivity card = Robolectric.buildActivity(CardActivity.class, editor).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) card.findViewById(R.id.edt_message)).setText("Agreed");
        shadowOf(card).clickMenuItem(R.id.action_save);

        String body = backEnd.await("POST", POSTS + "/501/comments/9/comment2comments").getBody().readUtf8();
        assertTrue(body, body.contains("\"text\":\"Agreed\""));
    }

    @Test
    public void ownerCreatesAnAlbumFromThePhotosThatTheListShowsAtOnce() {
        // The album POST answers "42", and that id forms the images/many path used when the photos
        // are sent.
        backEnd.answer("POST", "api/v1.0.0/communities/77/albums", "42")
                .answer("POST", "api/v1.0.0/albums/42/images/many", "[]");
        CommunityTimelineActivity timeline = openTimeline("owner");
        timeline.findViewById(R.id.photos_layout).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) timeline.getCurrentFragment().getView().findViewById(R.id.viewpager);
        // The albums list is the second page of the photos pager; the test reads the same page's
        // fragment from the adapter.
        pager.setCurrentItem(1);
        Fragment albums = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        albums.getView().findViewById(R.id.fab).performClick();
        ShadowLooper.idleMainLooper();
        // The create form is a fragment found by the tag "Create album" in the albums fragment's
        // manager.
        Fragment create = albums.getFragmentManager().findFragmentByTag("Create album");
        ((EditText) create.getView().findViewById(R.id.album_title)).setText("Summits");
        // The list answer is registered just before create, so the reload after creation already
        // returns the new album.
        backEnd.answer("GET", "api/v1.0.0/communities/77/albums", "[{\"id\":42,\"name\":\"Summits\",\"images\":0}]");
        create.getView().findViewById(R.id.createBtn).performClick();

        assertTrue(backEnd.await("POST", "api/v1.0.0/communities/77/albums").getBody().readUtf8().contains("\"name\":\"Summits\""));
        TestSupport.awaitToast(timeline.getString(R.string.album_create_success));
        // The created album must appear as the first row of the albums list without leaving the
        // screen.
        TextView name = (TextView) firstRow((RecyclerView) albums.getView().findViewById(R.id.albums_list)).findViewById(R.id.album_name);
        assertEquals("Summits", name.getText().toString());
    }
}
