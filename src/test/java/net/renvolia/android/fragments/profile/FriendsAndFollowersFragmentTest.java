/*
 * Drives the profile screen's friends and following lists end to end under Robolectric. Each test
 * gives the CannedBackEnd rule the responses its flow needs, then opens a tab from the account
 * screen of the MainActivity built in setUp. It waits on the main looper for the list to fill,
 * then clicks rows and checks the requests sent, the activity started, the rows removed or the
 * toast shown. The helpers all read the shared activity field, so they only work after setUp, and
 * firstRow and rows need the page that openTab returns.
 */
package net.renvolia.android.fragments.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.ProfileActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FriendsAndFollowersFragmentTest {

    /**
     * Friends collection of the signed-in account acc-1; the removal test appends a friend id to
     * it to form the DELETE path.
     */
    private static final String FRIENDS = "api/v1.0.0/appaccounts/acc-1/friends";
    private static final String FOLLOWEES = "api/v1.0.0/appaccount/acc-1/followees";
    /**
     * One friendship whose friend, acc-2, is the id the profile-opening and removal tests expect
     * in the intent extra and in the request path.
     */
    private static final String BOB = "{\"appAccId\":\"acc-1\",\"friend\":{\"id\":\"acc-2\",\"name\":\"Bob Roe\"}}";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A fresh, fully set-up MainActivity before every test, so clicks and fragments from one
        // test never carry into the next.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Fragment current() {
        // Runs pending main-looper work first, so a fragment transaction committed by the last
        // click has taken effect before content_frame is looked up.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Follows the real navigation: the account button, then the given count box on whatever
     * content_frame now shows. It returns the pager page at the current item and fails with the
     * fragment's string form if the screen or the page type is wrong. The box decides the tab; for
     * example friendsCountBox must land on AcceptedFriendsFragment.
     */
    private <T extends Fragment> T openTab(int box, Class<T> tab) {
        main.findViewById(R.id.accountBtn).performClick();
        current().getView().findViewById(box).performClick();
        Fragment shown = current();
        assertTrue(String.valueOf(shown), shown instanceof FriendsAndFollowersFragment);
        ViewPager pager = (ViewPager) shown.getView().findViewById(R.id.viewpager);
        // The page is taken from the adapter's getItem for the current position, not from the
        // fragment manager.
        Fragment page = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertTrue(String.valueOf(page), tab.isInstance(page));
        return tab.cast(page);
    }

    /**
     * Polls, letting 20 ms of main-looper time pass on each round, until the list has more than
     * one child, then returns child 0 as the first data row.
     */
    private View firstRow(Fragment tab) {
        final ListView list = (ListView) tab.getView().findViewById(R.id.list);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                // rows reads through a HeaderViewListAdapter, so the list also holds views outside
                // the data. A count above one is taken as the first data row having arrived next
                // to them.
                return list.getChildCount() > 1;
            }
        });
        return list.getChildAt(0);
    }

    private static int rows(Fragment tab) {
        ListView list = (ListView) tab.getView().findViewById(R.id.list);
        // Counts only the wrapped adapter's items, so header and footer views never count; 0 means
        // every data row is gone.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void friendsBoxListsTheFriendsAndOpensTheirProfile() {
        backEnd.answer("GET", FRIENDS, "[" + BOB + "]");
        AcceptedFriendsFragment friends = openTab(R.id.friendsCountBox, AcceptedFriendsFragment.class);

        RecordedRequest page = backEnd.await("GET", FRIENDS);
        // The first request must ask for page 1 with 25 records per page.
        assertEquals("1", CannedBackEnd.query(page, "page"));
        assertEquals("25", CannedBackEnd.query(page, "amountRecords"));
        View row = firstRow(friends);
        assertEquals("Bob Roe", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        // Clicking the name must start ProfileActivity for acc-2 with isFriend set; the false
        // default in getBooleanExtra makes a missing extra fail the test.
        row.findViewById(R.id.userName).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("acc-2", next.getStringExtra("penID"));
        assertTrue(next.getBooleanExtra("isFriend", false));
    }

    @Test
    public void removingAFriendDeletesTheFriendshipAndTheRow() {
        backEnd.answer("GET", FRIENDS, "[" + BOB + "]");
        // The DELETE path is the friends path plus the friend's id, acc-2 from BOB, and it is
        // answered with an OK status.
        backEnd.answer("DELETE", FRIENDS + "/acc-2", "{\"status\":\"OK\"}");
        final AcceptedFriendsFragment friends = openTab(R.id.friendsCountBox, AcceptedFriendsFragment.class);
        // On a friend row, rejectBtn removes the friendship.
        firstRow(friends).findViewById(R.id.rejectBtn).performClick();

        backEnd.await("DELETE", FRIENDS + "/acc-2");
        // The row disappears only after the DELETE response is handled, so the test polls until
        // the wrapped adapter is empty before it reads the toast.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return rows(friends) == 0;
            }
        });
        assertEquals(main.getString(R.string.done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noFriendsShowsTheEmptyText() {
        // An empty JSON array is the no-friends case.
        backEnd.answer("GET", FRIENDS, "[]");
        final AcceptedFriendsFragment friends = openTab(R.id.friendsCountBox, AcceptedFriendsFragment.class);
        backEnd.await("GET", FRIENDS);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // The test passes once noContacts becomes visible; the poll itself is the
                // assertion.
                return friends.getView().findViewById(R.id.noContacts).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void followingBoxListsTheFolloweesAndUnfollowsOne() {
        backEnd.answer("GET", FOLLOWEES, "[{\"id\":\"acc-3\",\"name\":\"Cy Star\"}]");
        // The unfollow DELETE uses the followee's id, acc-3, appended to the followees path.
        backEnd.answer("DELETE", FOLLOWEES + "/acc-3", "{\"status\":\"OK\"}");
        final FolloweesFragment followees = openTab(R.id.followeesCountBox, FolloweesFragment.class);
        View row = firstRow(followees);
        assertEquals("Cy Star", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        // On a followee row the same rejectBtn unfollows, and the row must then leave the list.
        row.findViewById(R.id.rejectBtn).performClick();

        backEnd.await("DELETE", FOLLOWEES + "/acc-3");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return rows(followees) == 0;
            }
        });
    }
}
