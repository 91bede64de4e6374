/*
 * Drives the feeds screen end to end to check that tapping a YouTube link attached to a post
 * starts the embedded player on that video. The canned back end serves one post whose only link is
 * a YouTube watch URL. The test opens the popular tab, moves into that post's comments view, taps
 * the first link attachment and then inspects the player fragment placed in the activity's video
 * container.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.activities.GeneralFeedsActivity;
import net.renvolia.android.fragments.feeds.PopularFeedsFragment;
import net.renvolia.android.fragments.feeds.PopularFeedsFragmentTest;
import net.renvolia.android.fragments.feeds.UserPostCommentsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YouTubePlayerFragmentTest {

    /**
     * Feed response with a single post, no attachments and exactly one link, so the first link
     * attachment tapped later is this watch URL, and its v parameter is the id the player must
     * report.
     */
    private static final String POST_WITH_VIDEO = "[{\"id\":\"73\",\"text\":\"Watch this\",\"authorId\":\"acc-2\","
            + "\"authorName\":\"Mia\",\"createdAt\":\"1493719200000\",\"likes\":0,\"comments\":0,\"attachments\":[],"
            + "\"links\":[{\"id\":8,\"url\":\"https://www.youtube.com/watch?v=dQw4w9WgXcQ\",\"title\":\"A song\"}]}]";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    @Test
    public void youtubeLinkOfAPostPlaysInTheFeedsVideoPlayer() {
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/feeds", POST_WITH_VIDEO);
        GeneralFeedsActivity feeds = PopularFeedsFragmentTest.openFeedsFromHome();
        PopularFeedsFragment popular = (PopularFeedsFragment) PopularFeedsFragmentTest.feedsTabs(feeds)
                .getSecondTabFragment();
        PopularFeedsFragmentTest.awaitAdapter(popular.feedsList);
        popular.feedsList.findViewById(R.id.commentBtn).performClick();
        // The comment button commits a fragment transaction asynchronously; running pending
        // transactions now makes the comments fragment findable by its class-name tag.
        feeds.getSupportFragmentManager().executePendingTransactions();
        UserPostCommentsFragment comments = (UserPostCommentsFragment) feeds.getSupportFragmentManager()
                .findFragmentByTag(UserPostCommentsFragment.class.getName());
        RecyclerView list = comments.commentsList;
        // The list is measured and laid out by hand so that adapter position 0 has a bound view
        // holder to read the link attachments from.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        ViewGroup links = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.link_attachments);
        links.getChildAt(0).performClick();
        // The player is placed through the framework fragment manager, not the support one, so
        // that manager's pending transactions are the ones flushed here.
        feeds.getFragmentManager().executePendingTransactions();

        YouTubePlayerFragment player = (YouTubePlayerFragment) feeds.getFragmentManager()
                .findFragmentById(R.id.video_fragment_container);
        assertEquals("dQw4w9WgXcQ", player.getVideoId());
        assertEquals(View.VISIBLE, feeds.findViewById(R.id.custom_youtube_playerview).getVisibility());
    }
}
