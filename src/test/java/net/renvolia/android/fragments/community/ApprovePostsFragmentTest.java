/*
 * Covers two owner-only community actions behind the timeline's menu, each checked by the request
 * the app sends to the canned back end. Approving fetches pending posts; selecting a post and
 * choosing approve sends a PUT listing that post with status approve, after which the app toasts
 * and returns to the timeline. Settings loads the community settings, and switching on member
 * posting in the dialog sends the same object back with that flag changed.
 */
package net.renvolia.android.fragments.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.CommunityTimelineActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ApprovePostsFragmentTest {

    /**
     * Base path for the community settings; the pending-posts list and the approval both live
     * under its /posts suffix.
     */
    private static final String SETTINGS = "api/v1.0.0/communities/77/settings";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    @Test
    public void ownerApprovesAPendingPost() throws Exception {
        backEnd.answer("GET", SETTINGS + "/posts", "[{\"id\":\"601\",\"commId\":\"77\",\"text\":\"Please approve\","
                + "\"authorId\":\"acc-2\",\"postType\":\"comm_post\"}]")
                .answer("PUT", SETTINGS + "/posts", "{\"status\":\"OK\"}");
        CommunityTimelineActivity timeline = CommunityTimelineFragmentTest.openTimeline("owner");
        shadowOf(timeline).clickMenuItem(R.id.approve_posts);
        ShadowLooper.idleMainLooper();
        assertTrue(timeline.getCurrentFragment() instanceof ApprovePostsFragment);
        // The pending-posts fetch must ask for 25 records.
        assertEquals("25", CannedBackEnd.query(backEnd.await("GET", SETTINGS + "/posts"), "amountRecords"));

        // Clicking the first row selects the post, so the approve action that follows sends its
        // id.
        CommunityTimelineFragmentTest.firstRow((RecyclerView) timeline.getCurrentFragment().getView()
                .findViewById(R.id.feedList)).performClick();
        shadowOf(timeline).clickMenuItem(R.id.action_approve);

        String body = backEnd.await("PUT", SETTINGS + "/posts").getBody().readUtf8();
        assertEquals("[{\"postId\":\"601\",\"status\":\"approve\"}]", body);
        TestSupport.awaitToast(timeline.getString(R.string.done));
        ShadowLooper.idleMainLooper();
        assertTrue(timeline.getCurrentFragment() instanceof CommunityTimelineFragment);
    }

    @Test
    public void ownerLetsMembersPost() throws Exception {
        backEnd.answer("GET", SETTINGS, "{\"commId\":77,\"isPostingByMembers\":false,\"isAutoApprove\":true}")
                .answer("PUT", SETTINGS, "{\"status\":\"OK\"}");
        CommunityTimelineActivity timeline = CommunityTimelineFragmentTest.openTimeline("owner");
        // The settings are fetched when the timeline opens; waiting for that request and idling
        // lets the loaded values reach the dialog before it opens.
        backEnd.await("GET", SETTINGS);
        ShadowLooper.idleMainLooper();

        shadowOf(timeline).clickMenuItem(R.id.action_settings);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Switch) dialog.findViewById(R.id.create_posts_switch)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        String body = backEnd.await("PUT", SETTINGS).getBody().readUtf8();
        // Only isPostingByMembers changes; commId and isAutoApprove go back as they were fetched.
        assertEquals("{\"commId\":77,\"isPostingByMembers\":true,\"isAutoApprove\":true}", body);
        TestSupport.awaitToast(timeline.getString(R.string.done));
    }
}
