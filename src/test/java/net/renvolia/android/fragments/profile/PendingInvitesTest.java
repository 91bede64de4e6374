/*
 * Checks that opening NotificationDetailActivity with a friend_invite type lands on the pending
 * tab of FriendsAndFollowersFragment. That tab must request the first page of invites and the
 * invite count, and show the count in its title. Accepting the only invite must post the
 * acceptance, empty the list and show the accepted toast. The requests, the title and the list are
 * each waited for in turn, because each arrives through the main looper.
 */
package net.renvolia.android.fragments.profile;

import static org.junit.Assert.assertEquals;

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
import net.renvolia.android.activities.NotificationDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PendingInvitesTest {

    private static final String FRIENDS = "api/v1.0.0/appaccounts/acc-1/friends";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    @Test
    public void aFriendInviteNotificationOpensThePendingInvitesWhereOneIsAccepted() {
        // One invite from acc-2; the accept path below ends with that friend id.
        backEnd.answer("GET", FRIENDS + "/invites", "[{\"appAccId\":\"acc-1\",\"friend\":{\"id\":\"acc-2\",\"name\":\"Bob Roe\"}}]");
        // The count is answered as a bare number, and the tab title must show it in parentheses.
        backEnd.answer("GET", FRIENDS + "/invites/count", "1");
        backEnd.answer("POST", FRIENDS + "/accept/acc-2", "{\"status\":\"OK\"}");
        Intent intent = new Intent(TestSupport.app(), NotificationDetailActivity.class);
        // The type extra alone selects the pending tab; no tab index is passed.
        intent.putExtra("type", "friend_invite");
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        final ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        // The pager position is checked against the pendingTab constant rather than a literal
        // index.
        assertEquals(FriendsAndFollowersFragment.pendingTab, pager.getCurrentItem());
        Fragment invites = ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        RecordedRequest page = backEnd.await("GET", FRIENDS + "/invites");
        // The invites are fetched from page 1.
        assertEquals("1", CannedBackEnd.query(page, "page"));
        backEnd.await("GET", FRIENDS + "/invites/count");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // String.valueOf turns a null title into text instead of throwing, so the poll
                // keeps waiting until the count answer has been applied.
                return "Pending (1)".equals(String.valueOf(pager.getAdapter().getPageTitle(FriendsAndFollowersFragment.pendingTab)));
            }
        });

        final ListView list = (ListView) invites.getView().findViewById(R.id.list);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Advances the main looper by 20 ms per round; more than one child is required
                // because the list also holds views outside the wrapped adapter.
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return list.getChildCount() > 1;
            }
        });
        View row = list.getChildAt(0);
        assertEquals("Bob Roe", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        // An invite row must offer a visible reject button next to accept.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rejectBtn).getVisibility());
        row.findViewById(R.id.acceptBtn).performClick();

        backEnd.await("POST", FRIENDS + "/accept/acc-2");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Zero items in the wrapped adapter means the accepted invite has left the pending
                // list; header and footer views aren't counted.
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 0;
            }
        });
        assertEquals(detail.getString(R.string.request_acepted), ShadowToast.getTextOfLatestToast());
    }
}
