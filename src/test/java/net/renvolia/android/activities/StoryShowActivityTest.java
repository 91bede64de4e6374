/*
 * Opens someone else's story from the stories bar on the popular feeds tab and checks what the
 * story screen shows and that a view is recorded. storiesBar is shared with StoryActivityTest: it
 * lays out the feed list until its first row, the bar, has a given number of items, then lays out
 * the bar itself so its items have view holders. The test clicks the bar's second item, builds the
 * story screen from the started intent, and checks the author, the text and the view request.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.fragments.feeds.PopularFeedsFragment;
import net.renvolia.android.fragments.feeds.PopularFeedsFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoryShowActivityTest {

    /**
     * One story group for acc-2 holding a single entry, id 300 by "Mia"; with this answer the bar
     * has two items.
     */
    private static final String STORIES = "[{\"appAccId\":\"acc-2\",\"storyEntries\":[{\"id\":\"300\","
            + "\"text\":\"At the beach\",\"authorId\":\"acc-2\",\"authorName\":\"Mia\",\"createdAt\":\"1493719200000\","
            + "\"likes\":1,\"views\":4,\"attachments\":[]}]}]";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    /**
     * RecyclerView creates view holders only during layout, so each poll measures and lays out the
     * feed list at 480×1600 before reading row 0. The one-element array lets the anonymous
     * condition hand the bar back.
     */
    static RecyclerView storiesBar(final PopularFeedsFragment popular, final int items) {
        final RecyclerView[] bar = new RecyclerView[1];
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                popular.feedsList.measure(0, 0);
                popular.feedsList.layout(0, 0, 480, 1600);
                bar[0] = (RecyclerView) popular.feedsList.findViewHolderForAdapterPosition(0).itemView;
                // Keeps polling until the bar's adapter exists and holds exactly the expected
                // number of items.
                return bar[0].getAdapter() != null && bar[0].getAdapter().getItemCount() == items;
            }
        });
        // The bar is laid out at 480×200 so that each of its items has a view holder before a
        // caller clicks one.
        bar[0].measure(0, 0);
        bar[0].layout(0, 0, 480, 200);
        return bar[0];
    }

    @Test
    public void aStoryFromTheFeedsStoriesBarIsShown() {
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/feeds", PopularFeedsFragmentTest.FEED);
        backEnd.answer("GET", "api/v1.0.0/appaccounts/stories", STORIES);
        backEnd.answer("POST", "api/v1.0.0/feeds/300/view", "{}");
        GeneralFeedsActivity feeds = PopularFeedsFragmentTest.openFeedsFromHome();
        PopularFeedsFragment popular = (PopularFeedsFragment) PopularFeedsFragmentTest.feedsTabs(feeds)
                .getSecondTabFragment();
        PopularFeedsFragmentTest.awaitAdapter(popular.feedsList);

        // Position 1 is Mia's story; position 0 is the item StoryActivityTest uses to open the
        // new-story editor.
        storiesBar(popular, 2).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.large_image)
                .performClick();
        Intent next = shadowOf(feeds).getNextStartedActivity();
        assertEquals(StoryShowActivity.class.getName(), next.getComponent().getClassName());
        StoryShowActivity show = Robolectric.buildActivity(StoryShowActivity.class, next).setup().get();

        assertEquals("Mia", ((TextView) show.findViewById(R.id.user_name)).getText().toString());
        assertEquals("At the beach", ((TextView) show.findViewById(R.id.story_text_view)).getText().toString());
        // Showing the story posts a view for entry 300, with category STORIES as a query
        // parameter.
        RecordedRequest view = backEnd.await("POST", "api/v1.0.0/feeds/300/view");
        assertEquals("STORIES", CannedBackEnd.query(view, "category"));
    }
}
