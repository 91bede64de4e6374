/*
 * Robolectric tests of community forums, reached from the timeline's forum button, which starts
 * CommunityForumActivity. openForums builds both activities. shown idles and returns the current
 * fragment's view. row waits for an exact child count. openTopicPost walks the forum list, then a
 * topic, then that topic's posts. Each list is answered together with a count answer of "1". The
 * admin tests register fresh list answers after creating an item and before pressing back, so the
 * reloaded list shows the new item.
 */
package net.renvolia.android.fragments.community.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.CommunityForumActivity;
import net.renvolia.android.activities.CommunityTimelineActivity;
import net.renvolia.android.restservices.models.Community;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class CommunityForumsFragmentTest {

    private static final String FORUMS = "api/v1.0.0/communities/77/forums";
    /**
     * A single forum with id "5"; the topic and post paths below use that id, and one test reuses
     * this string with "Routes" replaced by "Gear".
     */
    private static final String FORUM_LIST = "[{\"id\":\"5\",\"commId\":\"77\",\"title\":\"Routes\","
            + "\"description\":\"Where to walk\",\"lastActivityAt\":\"1500000000000\"}]";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    /**
     * Unlike openTimeline, only id and role are set. The role decides whether create controls are
     * visible.
     */
    private CommunityForumActivity openForums(String role) {
        Community community = new Community();
        community.setId("77");
        community.setMemberRole(role);
        Intent intent = new Intent(TestSupport.app(), CommunityTimelineActivity.class);
        intent.putExtra(".::COMMUNITY_TIMELINE_ID_EXTRA::.", community);
        CommunityTimelineActivity timeline = Robolectric.buildActivity(CommunityTimelineActivity.class, intent).setup().get();
        timeline.findViewById(R.id.forum_layout).performClick();
        // The forum button starts CommunityForumActivity; Robolectric only records the intent, so
        // the test launches it.
        Intent forums = shadowOf(timeline).getNextStartedActivity();
        return Robolectric.buildActivity(CommunityForumActivity.class, forums).setup().get();
    }

    /**
     * Waits for exactly count children, so a list that shows extra rows keeps the wait going.
     */
    private static View row(final RecyclerView list, final int count) {
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getChildCount() == count;
            }
        });
        return list.getChildAt(0);
    }

    private static View shown(CommunityForumActivity activity) {
        // Fragment changes are posted to the main looper, so idling first makes getCurrentFragment
        // return the screen just opened.
        ShadowLooper.idleMainLooper();
        return activity.getCurrentFragment().getView();
    }

    private View openTopicPost(CommunityForumActivity forums) {
        View forumsView = shown(forums);
        // For the member role, the create-forum button must be hidden.
        assertEquals(View.GONE, forumsView.findViewById(R.id.createNewForum).getVisibility());

        View forum = row((RecyclerView) forumsView.findViewById(R.id.forumsGrid), 1);
        assertEquals("Routes", ((TextView) forum.findViewById(R.id.title)).getText().toString());
        forum.performClick();
        // The forum click replaces the fragment, so the topics grid is read from the newly shown
        // view.
        View topic = row((RecyclerView) shown(forums).findViewById(R.id.topicsGrid), 1);
        assertEquals("Alps", ((TextView) topic.findViewById(R.id.title)).getText().toString());

        topic.performClick();
        View posts = shown(forums);
        assertTrue(forums.getCurrentFragment() instanceof CommunityForumTopicTimelineFragment);
        // Returns the single post row of topic "8" once the topic timeline fragment is shown.
        return row((RecyclerView) posts.findViewById(R.id.topicPostsList), 1);
    }

    private void answerForumTopicWithAPost() {
        // Count and list answers come in pairs for forums, topics and posts, each count "1"
        // matching the single element in its list.
        backEnd.answer("GET", FORUMS + "/count", "1").answer("GET", FORUMS, FORUM_LIST)
                .answer("GET", FORUMS + "/5/topics/count", "1")
                .answer("GET", FORUMS + "/5/topics", "[{\"id\":\"8\",\"commForumId\":\"5\",\"name\":\"Alps\","
                        + "\"lastTopicPostText\":\"Snow\",\"lastActivityAt\":\"1500000000000\"}]")
                .answer("GET", FORUMS + "/5/topics/8/posts/count", "1")
                .answer("GET", FORUMS + "/5/topics/8/posts", "[{\"id\":\"40\",\"text\":\"Pass is closed\","
                        + "\"authorId\":\"acc-2\",\"postType\":\"topic_post\"}]");
    }

    @Test
    public void memberBrowsesForumTopicAndItsPosts() {
        answerForumTopicWithAPost();
        View post = openTopicPost(openForums("member"));
        assertEquals("Pass is closed", ((TextView) post.findViewById(R.id.textPost)).getText().toString());
    }

    @Test
    public void memberReportsAnotherMembersTopicPostFromItsMenu() throws Exception {
        answerForumTopicWithAPost();
        backEnd.answer("POST", "api/v1.0.0/reports/post", "");
        View post = openTopicPost(openForums("member"));

        post.findViewById(R.id.post_menu_icon).performClick();
        // The post menu is a PopupMenu, read back through Robolectric's latest popup.
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        // For this post by "acc-2", share and report are visible while edit and delete are hidden.
        assertTrue(menu.findItem(R.id.menu_share).isVisible());
        assertFalse(menu.findItem(R.id.menu_edit).isVisible());
        assertFalse(menu.findItem(R.id.menu_delete).isVisible());
        assertTrue(menu.findItem(R.id.menu_report).isVisible());
        // Invoking the report item directly sends the report without going through a popup click.
        menu.performIdentifierAction(R.id.menu_report, 0);

        RecordedRequest report = backEnd.await("POST", "api/v1.0.0/reports/post");
        // The report names the post type in the query and the post id and reporter in the body.
        assertEquals("topic_post", CannedBackEnd.query(report, "postType"));
        String body = report.getBody().readUtf8();
        assertTrue(body, body.contains("\"postId\":\"40\""));
        assertTrue(body, body.contains("\"reporterId\":\"" + TestSupport.ACCOUNT_ID + "\""));
    }

    @Test
    public void adminCreatesAForumThatTheListShowsAfterBack() throws Exception {
        backEnd.answer("POST", FORUMS, "{\"status\":\"OK\"}");
        CommunityForumActivity forums = openForums("owner");
        // The owner role shows the create-forum button that a member does not see.
        shown(forums).findViewById(R.id.createNewForum).performClick();
        View form = shown(forums);
        ((EditText) form.findViewById(R.id.forum_title)).setText("Gear");
        ((EditText) form.findViewById(R.id.forum_subtitle)).setText("Boots and bags");
        form.findViewById(R.id.createButton).performClick();

        String body = backEnd.await("POST", FORUMS).getBody().readUtf8();
        assertTrue(body, body.contains("\"title\":\"Gear\""));
        assertTrue(body, body.contains("\"description\":\"Boots and bags\""));
        assertTrue(body, body.contains("\"authorId\":\"" + TestSupport.ACCOUNT_ID + "\""));
        TestSupport.awaitToast(forums.getString(R.string.forum_created));

        // The new answers describe the created forum and are registered before back, so the list
        // reloaded on return shows "Gear".
        backEnd.answer("GET", FORUMS + "/count", "1").answer("GET", FORUMS, FORUM_LIST.replace("Routes", "Gear"));
        forums.onBackPressed();
        View forum = row((RecyclerView) shown(forums).findViewById(R.id.forumsGrid), 1);
        assertEquals("Gear", ((TextView) forum.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void adminCreatesATopicThatTheListShowsAfterBack() throws Exception {
        backEnd.answer("GET", FORUMS + "/count", "1").answer("GET", FORUMS, FORUM_LIST)
                .answer("POST", FORUMS + "/5/topics", "{\"status\":\"OK\"}");
        CommunityForumActivity forums = openForums("owner");
        // Opening the single forum leads to its topics screen, where the owner sees the
        // create-topic button.
        row((RecyclerView) shown(forums).findViewById(R.id.forumsGrid), 1).performClick();
        shown(forums).findViewById(R.id.createNewTopic).performClick();
        View form = shown(forums);
        ((EditText) form.findViewById(R.id.topic_title)).setText("Dolomites");
        // The id createNewTopic names both the button that opens the form and the form's submit
        // button; each lookup searches only the view shown at that moment.
        form.findViewById(R.id.createNewTopic).performClick();

        String body = backEnd.await("POST", FORUMS + "/5/topics").getBody().readUtf8();
        assertTrue(body, body.contains("\"name\":\"Dolomites\""));
        assertTrue(body, body.contains("\"authorId\":\"" + TestSupport.ACCOUNT_ID + "\""));
        TestSupport.awaitToast(forums.getString(R.string.topic_created));

        // The topic list answer now holds the created topic "Dolomites", registered before back so
        // the reload shows it.
        backEnd.answer("GET", FORUMS + "/5/topics/count", "1").answer("GET", FORUMS + "/5/topics",
                "[{\"id\":\"9\",\"commForumId\":\"5\",\"name\":\"Dolomites\",\"lastActivityAt\":\"1500000000000\"}]");
        forums.onBackPressed();
        View topic = row((RecyclerView) shown(forums).findViewById(R.id.topicsGrid), 1);
        assertEquals("Dolomites", ((TextView) topic.findViewById(R.id.title)).getText().toString());
    }
}
