/*
 * Tests the popular feed, the second tab of the feeds screen, against canned back-end answers:
 * first page, paging, offline cache, story reload and the suggested-friends row. Its static FEED,
 * openFeedsFromHome, feedsTabs and awaitAdapter are shared by the other feeds tests in the
 * package. Each test registers its answers before opening the feeds, so they are in place before
 * the fragment's first requests.
 */
package net.renvolia.android.fragments.feeds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.GeneralFeedsActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.ProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopularFeedsFragmentTest {

    /**
     * A single post with one comment. UserPostCommentsFragmentTest expects the comment count on
     * this post's row to go from 1 to 2.
     */
    public static final String FEED = "[{\"id\":\"71\",\"text\":\"Sunset over the bay\",\"authorId\":\"acc-2\","
            + "\"authorName\":\"Mia\",\"createdAt\":\"1493719200000\",\"likes\":3,\"comments\":1,\"views\":9,"
            + "\"attachments\":[]}]";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    /**
     * Set by the tests that later need the activity to read started intents or to hand back
     * results.
     */
    private GeneralFeedsActivity feeds;

    /** Starts the app anew (TestSupport.device(): no bot session, clicks enabled) and opens its feeds from home. */
    public static GeneralFeedsActivity openFeedsFromHome() {
        TestSupport.device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The home fragment's feeds button is expected to start GeneralFeedsActivity. Robolectric
        // only records that intent, so the activity is built here from the same intent to keep its
        // extras.
        main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView()
                .findViewById(R.id.feedsBtn).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GeneralFeedsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GeneralFeedsActivity.class, next).setup().get();
    }

    /**
     * Returns the fragment in content_frame, which holds the tabs. The cast fails if any other
     * fragment is shown there.
     */
    public static GeneralFeedsFragment feedsTabs(GeneralFeedsActivity activity) {
        return (GeneralFeedsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Waits until the list has an adapter, then measures it and lays it out at 480 by 1600. A
     * RecyclerView creates and binds its row views only during layout, so without this step
     * findViewById on the list finds no rows.
     */
    public static void awaitAdapter(final RecyclerView list) {
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null;
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    @Test
    public void homeFeedsButtonShowsThePopularFeedFromTheBackEnd() {
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/feeds", FEED);

        feeds = openFeedsFromHome();
        PopularFeedsFragment popular = (PopularFeedsFragment) feedsTabs(feeds).getSecondTabFragment();
        awaitAdapter(popular.feedsList);

        // The first request is expected to ask for page 1 of 25 records.
        RecordedRequest request = backEnd.find("GET", "api/v1.0.0/appaccounts/acc-1/feeds");
        assertEquals("25", CannedBackEnd.query(request, "amountRecords"));
        assertEquals("1", CannedBackEnd.query(request, "page"));
        TextView text = (TextView) popular.feedsList.findViewById(R.id.textPost);
        assertEquals("Sunset over the bay", text.getText().toString());
    }

    @Test
    public void reachingTheEndOfTheFeedAsksForTheNextPage() {
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/feeds", FEED);
        awaitAdapter(((PopularFeedsFragment) feedsTabs(openFeedsFromHome()).getSecondTabFragment()).feedsList);

        // With only one post, the laid-out list already shows its end, so a second feeds request,
        // for page 2, is expected.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return backEnd.all("GET", "api/v1.0.0/appaccounts/acc-1/feeds").size() == 2;
            }
        });
        List<RecordedRequest> pages = backEnd.all("GET", "api/v1.0.0/appaccounts/acc-1/feeds");
        assertEquals("1", CannedBackEnd.query(pages.get(0), "page"));
        assertEquals("2", CannedBackEnd.query(pages.get(1), "page"));
    }

    @Test
    public void withoutNetworkTheFeedShowsThePostsItCachedBefore() {
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/feeds", FEED);
        awaitAdapter(((PopularFeedsFragment) feedsTabs(openFeedsFromHome()).getSecondTabFragment()).feedsList);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return backEnd.all("GET", "api/v1.0.0/appaccounts/acc-1/feeds").size() == 2;
            }
        });

        // Opens the feeds a second time with no active network. The post cached by the earlier
        // load must still show, and no third request may be sent.
        ConnectivityManager connectivity = (ConnectivityManager) TestSupport.app()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PopularFeedsFragment offline = (PopularFeedsFragment) feedsTabs(openFeedsFromHome()).getSecondTabFragment();
        awaitAdapter(offline.feedsList);

        TextView text = (TextView) offline.feedsList.findViewById(R.id.textPost);
        assertEquals("Sunset over the bay", text.getText().toString());
        assertEquals(2, backEnd.all("GET", "api/v1.0.0/appaccounts/acc-1/feeds").size());
    }

    @Test
    public void theStoriesReloadOnceANewStoryIsPosted() {
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/feeds", FEED);
        backEnd.answer("GET", "api/v1.0.0/appaccounts/stories", "[]");
        feeds = openFeedsFromHome();
        PopularFeedsFragment popular = (PopularFeedsFragment) feedsTabs(feeds).getSecondTabFragment();
        awaitAdapter(popular.feedsList);
        backEnd.await("GET", "api/v1.0.0/appaccounts/stories");
        // Counts the stories loads so far, so the wait below passes only on a new load.
        final int loads = backEnd.all("GET", "api/v1.0.0/appaccounts/stories").size();

        popular.onAddStoryClick();
        // The add-story screen is started for a result, and handing back RESULT_OK is what should
        // cause the stories to reload.
        shadowOf(feeds).receiveResult(shadowOf(feeds).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return backEnd.all("GET", "api/v1.0.0/appaccounts/stories").size() > loads;
            }
        });
    }

    /**
     * Sets up a feed with one post and one suggested friend, Ben, and returns the suggestions row
     * laid out for clicks. The list is expected to reach three items, with the suggestions at
     * position 1. That row is itself a RecyclerView, so it needs its own measure and layout before
     * its child views exist.
     */
    private RecyclerView suggestedFriends() {
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/feeds", FEED);
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/suggestedfriends", "[{\"id\":\"acc-9\",\"name\":\"Ben\"}]");
        feeds = openFeedsFromHome();
        final PopularFeedsFragment popular = (PopularFeedsFragment) feedsTabs(feeds).getSecondTabFragment();
        awaitAdapter(popular.feedsList);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return popular.feedsList.getAdapter().getItemCount() == 3;
            }
        });
        // Laid out again because the item count grew after awaitAdapter's layout.
        popular.feedsList.measure(0, 0);
        popular.feedsList.layout(0, 0, 480, 1600);
        RecyclerView row = (RecyclerView) popular.feedsList.findViewHolderForAdapterPosition(1).itemView;
        row.measure(0, 0);
        row.layout(0, 0, 480, 200);
        return row;
    }

    @Test
    public void suggestedFriendIsShownAndOpensTheirProfile() {
        RecyclerView suggestions = suggestedFriends();

        TextView name = (TextView) suggestions.findViewById(R.id.userName);
        assertEquals("Ben", name.getText().toString());
        name.performClick();
        Intent next = shadowOf(feeds).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        // The profile is expected to open with Ben's account id in the penID extra.
        assertEquals("acc-9", next.getStringExtra("penID"));
    }

    @Test
    public void suggestedFriendIsInvitedAfterConfirmation() {
        backEnd.answer("POST", "api/v1.0.0/appaccounts/acc-1/friends/invite/acc-9", "{}");
        RecyclerView suggestions = suggestedFriends();

        suggestions.findViewById(R.id.addFriendBtn).performClick();
        // The invitation is sent only after the positive button of the confirmation dialog is
        // clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        backEnd.await("POST", "api/v1.0.0/appaccounts/acc-1/friends/invite/acc-9");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "Invitation sent".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}

