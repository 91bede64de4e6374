/*
 * Robolectric tests that reach the tag search screen three ways and check the first result row and
 * the query the search request carried. The three ways are tapping a feed post's place subtitle,
 * tapping the hashtag span in a post's text, and typing a hashtag into the search box. The two
 * feed-based tests register canned answers, open the feeds from home through the
 * PopularFeedsFragmentTest helpers and wait for the popular tab's adapter. They then act on its
 * first row and build TagSearchActivity from the intent the feeds activity recorded as started.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.EditText;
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
public class TagSearchActivityTest {

    /**
     * One-post feed whose post carries a location: its place name is what the first row's subtitle
     * must show, and its placeId is what the location search must send.
     */
    private static final String TAGGED_POST = "[{\"id\":\"72\",\"text\":\"Picnic\",\"authorId\":\"acc-2\","
            + "\"authorName\":\"Mia\",\"createdAt\":\"1493719200000\",\"likes\":0,\"comments\":0,\"attachments\":[],"
            + "\"location\":{\"placeId\":\"ChIJ-park\",\"name\":\"Central Park\",\"address\":\"New York\","
            + "\"latitude\":40.78,\"longitude\":-73.96}}]";
    /**
     * One-post feed without a location whose text holds a single hashtag, so the row's text should
     * get exactly one clickable span.
     */
    private static final String HASHTAGGED_POST = "[{\"id\":\"73\",\"text\":\"Flying today #kites\","
            + "\"authorId\":\"acc-2\",\"authorName\":\"Mia\",\"createdAt\":\"1493719200000\",\"likes\":0,"
            + "\"comments\":0,\"attachments\":[]}]";
    /**
     * The single result both search endpoints answer with; its text differs from the feed posts,
     * so reading it back proves the search list shows back-end results.
     */
    private static final String FOUND = "[{\"id\":\"95\",\"text\":\"Kites everywhere\",\"authorId\":\"acc-4\","
            + "\"authorName\":\"Liam\",\"postType\":\"user_post\",\"createdAt\":\"1493719200000\",\"likes\":0,"
            + "\"comments\":0,\"attachments\":[]}]";

    /**
     * Canned back end shared by all three tests: answer maps a method and path to a body, while
     * find and all read back the requests recorded for a path.
     */
    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    /**
     * Waits until the hashtag post list's adapter has bound rows, then reads the first textPost
     * view found under the list, which is the top row's text.
     */
    private static String firstPostText(TagSearchActivity search) {
        RecyclerView list = (RecyclerView) search.findViewById(R.id.hashtagPostsList);
        PopularFeedsFragmentTest.awaitAdapter(list);
        return ((TextView) list.findViewById(R.id.textPost)).getText().toString();
    }

    @Test
    public void placeOfAFeedPostListsThePostsTaggedThere() {
        // The account feed returns the tagged post, so it becomes the first row of the popular
        // tab.
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/feeds", TAGGED_POST);
        backEnd.answer("GET", "api/v1.0.0/hash/search/posts/loc", FOUND);
        GeneralFeedsActivity feeds = PopularFeedsFragmentTest.openFeedsFromHome();
        // The popular feed is the second tab of the feeds pager; its list must have bound rows
        // before views are looked up in it.
        PopularFeedsFragment popular = (PopularFeedsFragment) PopularFeedsFragmentTest.feedsTabs(feeds)
                .getSecondTabFragment();
        PopularFeedsFragmentTest.awaitAdapter(popular.feedsList);

        // The first row's subtitle carries the place name, and clicking it is what should start
        // the tag search.
        TextView place = (TextView) popular.feedsList.findViewById(R.id.subtitle);
        assertEquals("Central Park", place.getText().toString());
        place.performClick();
        // The click only records the intent; it is popped here and used to build the search
        // activity with the same extras.
        Intent next = shadowOf(feeds).getNextStartedActivity();
        assertEquals(TagSearchActivity.class.getName(), next.getComponent().getClassName());
        TagSearchActivity search = Robolectric.buildActivity(TagSearchActivity.class, next).setup().get();

        assertEquals("Kites everywhere", firstPostText(search));
        // The location search must send the post's placeId and ask for the first page of ten
        // records.
        RecordedRequest request = backEnd.find("GET", "api/v1.0.0/hash/search/posts/loc");
        assertEquals("ChIJ-park", CannedBackEnd.query(request, "placeId"));
        assertEquals("1", CannedBackEnd.query(request, "page"));
        assertEquals("10", CannedBackEnd.query(request, "amountRecords"));
    }

    @Test
    public void hashtagOfAFeedPostListsThePostsWithIt() {
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/feeds", HASHTAGGED_POST);
        backEnd.answer("GET", "api/v1.0.0/hash/search/posts", FOUND);
        GeneralFeedsActivity feeds = PopularFeedsFragmentTest.openFeedsFromHome();
        PopularFeedsFragment popular = (PopularFeedsFragment) PopularFeedsFragmentTest.feedsTabs(feeds)
                .getSecondTabFragment();
        PopularFeedsFragmentTest.awaitAdapter(popular.feedsList);

        TextView text = (TextView) popular.feedsList.findViewById(R.id.textPost);
        // Without LinkMovementMethod the spans would not receive taps on a real TextView; the test
        // calls onClick directly, so the movement method is checked on its own.
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        Spanned shown = (Spanned) text.getText();
        // Exactly one ClickableSpan is expected, and it covers the hashtag including its leading
        // '#'.
        ClickableSpan[] hashtags = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, hashtags.length);
        assertEquals("#kites", shown.subSequence(shown.getSpanStart(hashtags[0]), shown.getSpanEnd(hashtags[0])).toString());
        hashtags[0].onClick(text);
        Intent next = shadowOf(feeds).getNextStartedActivity();
        assertEquals(TagSearchActivity.class.getName(), next.getComponent().getClassName());
        TagSearchActivity search = Robolectric.buildActivity(TagSearchActivity.class, next).setup().get();

        assertEquals("Kites everywhere", firstPostText(search));
        // The text search sends the hashtag with its '#' as the query parameter.
        assertEquals("#kites", CannedBackEnd.query(backEnd.find("GET", "api/v1.0.0/hash/search/posts"), "query"));
    }

    @Test
    public void hashtagTypedInTheSearchBoxListsThePostsWithIt() {
        backEnd.answer("GET", "api/v1.0.0/hash/search/posts", FOUND);
        // Built with no extras, so the screen starts with no preset tag.
        TagSearchActivity search = Robolectric.buildActivity(TagSearchActivity.class).setup().get();

        ((EditText) search.findViewById(R.id.searchEdText)).setText("#kites");
        search.findViewById(R.id.searchBtn).performClick();

        // Every recorded request to the path is scanned, not just one, so the wait ends as soon as
        // any of them carries the typed query, whatever the screen requested before.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                for (RecordedRequest request : backEnd.all("GET", "api/v1.0.0/hash/search/posts")) {
                    if ("#kites".equals(CannedBackEnd.query(request, "query"))) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertEquals("Kites everywhere", firstPostText(search));
    }
}
