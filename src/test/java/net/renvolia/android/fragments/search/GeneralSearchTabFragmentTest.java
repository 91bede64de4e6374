/*
 * Covers search started from the home screen. A query submitted on HomeFragment's search view must
 * start GeneralSearchActivity, whose pager holds people, posts and communities at positions 0, 1
 * and 2. Each test answers one search endpoint, opens that tab and reads the text of the first row
 * in the tab's RecyclerView. It then checks the recorded request for the query text and, for
 * people, for the page number and the radius in the body.
 */
package net.renvolia.android.fragments.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.activities.GeneralSearchActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.fragments.HomeFragment;
import net.renvolia.android.fragments.feeds.PopularFeedsFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GeneralSearchTabFragmentTest {

    /**
     * In the people result, each account sits under appAccountDTO next to a status field.
     */
    private static final String PEOPLE = "[{\"appAccountDTO\":{\"id\":\"acc-7\",\"name\":\"Anna Lee\"},\"status\":\"none\"}]";
    private static final String POSTS = "[{\"id\":\"91\",\"text\":\"Anna's marathon\",\"authorId\":\"acc-7\","
            + "\"authorName\":\"Anna Lee\",\"postType\":\"user_post\",\"createdAt\":\"1493719200000\",\"likes\":0,"
            + "\"comments\":0,\"attachments\":[]}]";
    private static final String COMMUNITIES = "[{\"id\":\"c-3\",\"title\":\"Anna's runners\",\"type\":\"public\"}]";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    /**
     * Builds a MainActivity and submits the text on the home search view. It asserts that the next
     * started activity is GeneralSearchActivity, then builds that activity from the captured
     * intent, so whatever the home screen put in it reaches the search screen.
     */
    private GeneralSearchActivity searchFromHome(String text) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Passing true submits the query, and that submission is what must start the search
        // activity.
        home.getSearchView().setQuery(text, true);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GeneralSearchActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(GeneralSearchActivity.class, next).setup().get();
    }

    /**
     * Selects the page and idles the main looper first, so the page's fragment exists and has a
     * view before getItem is asked for the same position.
     */
    private static Fragment tab(GeneralSearchActivity search, int position) {
        ViewPager pager = (ViewPager) search.findViewById(R.id.viewpager);
        pager.setCurrentItem(position);
        ShadowLooper.idleMainLooper();
        return ((net.renvolia.android.adapters.HistoryPagerAdapter) pager.getAdapter()).getItem(position);
    }

    /**
     * Waits on the tab's feedList through PopularFeedsFragmentTest.awaitAdapter, then reads the
     * text of the given view.
     */
    private static String firstRowText(Fragment tab, int textId) {
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.feedList);
        PopularFeedsFragmentTest.awaitAdapter(list);
        // findViewById returns the first view with that id in the list's view tree, which the test
        // takes as the first row.
        return ((TextView) list.findViewById(textId)).getText().toString();
    }

    @Test
    public void homeSearchFindsPeopleNearby() {
        backEnd.answer("POST", "api/v1.0.0/appaccounts/acc-1/search/pen", PEOPLE);
        GeneralSearchActivity search = searchFromHome("anna");

        assertEquals("Anna Lee", firstRowText(tab(search, 0), R.id.txtName));
        // The request is looked up only after the row has shown, by which point it has already
        // been sent.
        RecordedRequest request = backEnd.find("POST", "api/v1.0.0/appaccounts/acc-1/search/pen");
        assertEquals("anna", CannedBackEnd.query(request, "name"));
        assertEquals("1", CannedBackEnd.query(request, "page"));
        JsonObject body = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
        // The body is parsed as JSON, and the radius must be exactly 20, with zero tolerance.
        assertEquals(20.0, body.get("radius").getAsDouble(), 0);
    }

    @Test
    public void postsTabShowsThePostsFound() {
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/search/post", POSTS);
        GeneralSearchActivity search = searchFromHome("anna");

        // Position 1 is the posts tab; its row shows the post text.
        assertEquals("Anna's marathon", firstRowText(tab(search, 1), R.id.textPost));
        assertEquals("anna", CannedBackEnd.query(backEnd.find("GET", "api/v1.0.0/appaccounts/acc-1/search/post"), "name"));
    }

    @Test
    public void communitiesTabShowsTheCommunitiesFound() {
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/search/comm", COMMUNITIES);
        GeneralSearchActivity search = searchFromHome("anna");

        // Position 2 is the communities tab; its row shows the community title.
        assertEquals("Anna's runners", firstRowText(tab(search, 2), R.id.categoryTxt));
        assertEquals("anna", CannedBackEnd.query(backEnd.find("GET", "api/v1.0.0/appaccounts/acc-1/search/comm"), "name"));
    }
}
