/*
 * Checks that the first feeds tab loads the account's news and shows a tagged mention as an image.
 * It reuses PopularFeedsFragmentTest's helpers to open the feeds from home and to wait until the
 * list has an adapter and laid-out rows.
 */
package net.renvolia.android.fragments.feeds;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.activities.GeneralFeedsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCliqueFeedsFragmentTest {

    /**
     * One post whose text holds the tag @[Ada:acc:acc-2] after 24 characters of plain text.
     */
    private static final String NEWS = "[{\"id\":\"81\",\"text\":\"Back from the hike with @[Ada:acc:acc-2]\",\"authorId\":\"acc-3\","
            + "\"authorName\":\"Noah\",\"createdAt\":\"1493719200000\",\"likes\":0,\"comments\":0,\"views\":1,"
            + "\"attachments\":[]}]";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    @Test
    public void firstFeedsTabShowsTheFriendsPostsFromTheBackEnd() {
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/news", NEWS);

        GeneralFeedsActivity feeds = PopularFeedsFragmentTest.openFeedsFromHome();
        MyCliqueFeedsFragment clique = (MyCliqueFeedsFragment) PopularFeedsFragmentTest.feedsTabs(feeds)
                .getFirstTabFragment();
        PopularFeedsFragmentTest.awaitAdapter(clique.feedsList);

        // The news request is expected for account acc-1, page 1 of 25 records.
        RecordedRequest request = backEnd.find("GET", "api/v1.0.0/appaccounts/acc-1/news");
        assertEquals("acc-1", CannedBackEnd.query(request, "appAccId"));
        assertEquals("25", CannedBackEnd.query(request, "amountRecords"));
        assertEquals("1", CannedBackEnd.query(request, "page"));
        TextView text = (TextView) clique.feedsList.findViewById(R.id.textPost);
        assertEquals("Back from the hike with @[Ada:acc:acc-2]", text.getText().toString());
        // the tagged person is shown as a picture of @Ada over the tag
        Spanned shown = (Spanned) text.getText();
        // The text keeps the raw tag, and an image span with source "@Ada" covers it. The span
        // starts at 24, the length of "Back from the hike with ".
        ImageSpan tag = shown.getSpans(0, shown.length(), ImageSpan.class)[0];
        assertEquals("@Ada", tag.getSource());
        assertEquals(24, shown.getSpanStart(tag));
    }
}
