/*
 * End-to-end Robolectric test of finding a community from home and joining it. All answers are
 * registered in one chain before MainActivity starts. The community button loads a count and then
 * one page of search results into a ListView. Clicking the row starts CommunityTimelineActivity
 * with the Community as a parcelable extra. The test builds that activity from the captured intent
 * and presses join, which sends a PUT with the account id in the path. A toast follows, and the
 * button label switches to leave.
 */
package net.renvolia.android.fragments.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.CommunityTimelineActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.restservices.models.Community;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunitySearchFragmentTest {

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    @Test
    public void userFindsACommunityFromHomeAndJoinsIt() {
        // answer returns the back end, so the calls chain. The count answer "1" matches the single
        // item in the search array, and id "77" reappears in the join path.
        backEnd.answer("GET", "api/v1.0.0/communities/search/count", "1")
                .answer("GET", "api/v1.0.0/communities/search",
                        "[{\"id\":\"77\",\"title\":\"Hikers\",\"memberRole\":\"unknown\",\"type\":\"public\"}]")
                .answer("PUT", "api/v1.0.0/communities/77/members/join/" + TestSupport.ACCOUNT_ID,
                        "{\"status\":\"OK\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        main.findViewById(R.id.communityBtn).performClick();
        ShadowLooper.idleMainLooper();
        final ListView list = (ListView) main.findViewById(R.id.communities);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // getCount includes footer rows, so they are subtracted; the wait ends when
                // exactly one community row is present.
                return list.getAdapter() != null && list.getCount() - list.getFooterViewsCount() == 1;
            }
        });

        RecordedRequest search = backEnd.find("GET", "api/v1.0.0/communities/search");
        // The search request must ask for page "1" with appName "pen" as query parameters.
        assertEquals("pen", CannedBackEnd.query(search, "appName"));
        assertEquals("1", CannedBackEnd.query(search, "page"));
        // Passing a null convertView makes the adapter build a fresh row for position 0,
        // independent of what the ListView has laid out.
        TextView title = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.categoryTxt);
        assertEquals("Hikers", title.getText().toString());

        // Clicks position 0 with id 0, which must start the timeline activity rather than the join
        // call.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommunityTimelineActivity.class.getName(), next.getComponent().getClassName());
        // The extra key must match the one the fragment writes, and CommunityTimelineFragmentTest
        // uses the same key when it builds this intent itself.
        Community community = next.getParcelableExtra(".::COMMUNITY_TIMELINE_ID_EXTRA::.");
        assertEquals("77", community.getId());

        // Robolectric only records the started intent, so the test launches the timeline activity
        // from it by hand.
        CommunityTimelineActivity timeline = Robolectric.buildActivity(CommunityTimelineActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        Button join = (Button) timeline.findViewById(R.id.joined_button);
        join.performClick();
        // Awaiting the PUT before waiting for the toast ensures the join request was really sent,
        // not only that some toast appeared.
        backEnd.await("PUT", "api/v1.0.0/communities/77/members/join/" + TestSupport.ACCOUNT_ID);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        assertEquals(timeline.getString(R.string.joiningCommunity), ShadowToast.getTextOfLatestToast());
        // After a successful join, the same button reads leave, the state that
        // memberLeavesTheCommunity starts from.
        assertEquals(timeline.getString(R.string.leave), join.getText().toString());
    }
}
