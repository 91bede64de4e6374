/*
 * End-to-end test of sharing a video link in a new post. It opens CardActivity from the feeds,
 * chooses the video attachment and types the link into YoutubeMainActivity's dialog. It then hands
 * that activity's result back to the card by hand and checks both the link request and the saved
 * post. The canned link answer assigns attachment id 8, and the post must refer to that id in its
 * links array.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.fragments.feeds.MyCliqueFeedsFragment;
import net.renvolia.android.fragments.feeds.PopularFeedsFragmentTest;
import net.renvolia.android.models.AttachmentMenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class YoutubeMainActivityTest {

    /**
     * The link typed into the dialog; the canned link answer echoes it back as url and
     * originalUrl.
     */
    private static final String VIDEO = "https://www.youtube.com/watch?v=dQw4w9WgXcQ";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    /**
     * Opens the attachment menu with the plus button, then clicks the first AttachmentMenuItem
     * whose label equals the given text; it throws AssertionError when no item matches.
     */
    private static void chooseAttachment(CardActivity card, String label) {
        card.findViewById(R.id.btn_plus).performClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.attachment_items);
        for (int i = 0; i < items.getCount(); i++) {
            if (label.equals(((AttachmentMenuItem) items.getItemAtPosition(i)).getLabel())) {
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    @Test
    public void youtubeVideoSharedInANewPostIsSentAsItsLink() {
        // The id 8 in this answer is what the saved post must list as its first link.
        backEnd.answer("POST", "api/v1.0.0/attachments/links", "{\"id\":8,\"url\":\"" + VIDEO + "\",\"originalUrl\":\""
                + VIDEO + "\",\"title\":\"A song\",\"isEmbedded\":true}");
        backEnd.answer("POST", "api/v1.0.0/appaccounts/acc-1/post", "{\"feed_id\":90}");
        GeneralFeedsActivity feeds = PopularFeedsFragmentTest.openFeedsFromHome();
        ((MyCliqueFeedsFragment) PopularFeedsFragmentTest.feedsTabs(feeds).getFirstTabFragment()).getView()
                .findViewById(R.id.btnAddPost).performClick();
        // The add-post button only records an intent on the feeds activity; the card screen is
        // built from it.
        final CardActivity card = Robolectric.buildActivity(CardActivity.class,
                shadowOf(feeds).getNextStartedActivity()).setup().get();

        chooseAttachment(card, card.getString(R.string.video));
        // Choosing the video attachment starts YoutubeMainActivity for a result; the recorded
        // request is needed both to build it and to route its result back.
        ShadowActivity.IntentForResult picker = shadowOf(card).getNextStartedActivityForResult();
        YoutubeMainActivity youtube = Robolectric.buildActivity(YoutubeMainActivity.class, picker.intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(VIDEO);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity youtubeShadow = shadowOf(youtube);
        // Results are not passed between separately built activities here, so
        // YoutubeMainActivity's result code and data are delivered to the card against the
        // original request intent.
        shadowOf(card).receiveResult(picker.intent, youtubeShadow.getResultCode(), youtubeShadow.getResultIntent());

        JsonObject linkRequest = new JsonParser().parse(backEnd.await("POST", "api/v1.0.0/attachments/links")
                .getBody().readUtf8()).getAsJsonObject();
        assertEquals(VIDEO, linkRequest.get("link").getAsString());
        // Saving before the link attachment row appears could send the post without the link, so
        // the test waits for exactly one child in the link attachments container.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ((ViewGroup) card.findViewById(R.id.link_attachments)).getChildCount() == 1;
            }
        });
        ((EditText) card.findViewById(R.id.edt_message)).setText("Listen");
        shadowOf(card).clickMenuItem(R.id.action_save);
        JsonObject post = new JsonParser().parse(backEnd.await("POST", "api/v1.0.0/appaccounts/acc-1/post")
                .getBody().readUtf8()).getAsJsonObject();
        assertEquals(8, post.getAsJsonArray("links").get(0).getAsJsonObject().get("id").getAsInt());
    }
}
