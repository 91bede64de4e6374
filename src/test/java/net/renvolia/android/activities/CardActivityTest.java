/*
 * Robolectric tests of the post editor, CardActivity, reached from the feeds' first tab. They
 * cover a new post, an empty post, editing and deleting the user's own post, and leaving the
 * preview while a sticker request is still pending. Each test registers canned answers on the back
 * end before the step that sends the request. It then drives the screens through shadows and waits
 * on the main looper until the answer has been handled. Afterwards it inspects the recorded
 * request together with the toast, the result code or the list.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.fragments.CardPreviewFragment;
import net.renvolia.android.fragments.CardUpdateFragment;
import net.renvolia.android.fragments.feeds.MyCliqueFeedsFragment;
import net.renvolia.android.fragments.feeds.PopularFeedsFragmentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh back end. Answers
     * registered in one test never reach the next.
     */
    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    /**
     * Robolectric only records the intent the feeds activity starts. The editor is therefore built
     * here from that captured intent, after checking that it targets CardActivity.
     */
    private CardActivity openNewPostFromFeeds() {
        GeneralFeedsActivity feeds = PopularFeedsFragmentTest.openFeedsFromHome();
        MyCliqueFeedsFragment clique = (MyCliqueFeedsFragment) PopularFeedsFragmentTest.feedsTabs(feeds)
                .getFirstTabFragment();
        clique.getView().findViewById(R.id.btnAddPost).performClick();
        Intent next = shadowOf(feeds).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CardActivity.class, next).setup().get();
    }

    /**
     * A one-post feed answer whose authorId equals TestSupport.ACCOUNT_ID, so the tests treat it
     * as the user's own post; its id 81 is the one the PUT and DELETE paths use.
     */
    private static final String MY_POST = "[{\"id\":\"81\",\"text\":\"Old words\",\"authorId\":\"acc-1\","
            + "\"authorName\":\"Me\",\"createdAt\":\"1493719200000\",\"likes\":0,\"comments\":0,"
            + "\"attachments\":[],\"links\":[]}]";

    /**
     * Kept so a test can read, after the menu choice, the intent this feeds activity started.
     */
    private GeneralFeedsActivity feeds;

    private MyCliqueFeedsFragment myPostInFeeds() {
        return myPostInFeeds(MY_POST);
    }

    private MyCliqueFeedsFragment myPostInFeeds(String posts) {
        // The news answer must be in place before the feeds open, because the feed request can go
        // out as soon as they do.
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/news", posts);
        feeds = PopularFeedsFragmentTest.openFeedsFromHome();
        MyCliqueFeedsFragment clique = (MyCliqueFeedsFragment) PopularFeedsFragmentTest.feedsTabs(feeds)
                .getFirstTabFragment();
        PopularFeedsFragmentTest.awaitAdapter(clique.feedsList);
        return clique;
    }

    /**
     * Clicks the menu icon of the first row found in the list. It then calls the latest popup's
     * click listener directly with the chosen item, standing in for a tap on the menu entry.
     */
    private void choosePostMenuItem(MyCliqueFeedsFragment clique, int itemId) {
        clique.feedsList.findViewById(R.id.post_menu_icon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    @Test
    public void newPostIsSentToTheBackEndAndTheEditorCloses() {
        backEnd.answer("POST", "api/v1.0.0/appaccounts/acc-1/post", "{\"feed_id\":90,\"feed_type\":\"USER_POSTS\"}");

        final CardActivity card = openNewPostFromFeeds();
        ((EditText) card.findViewById(R.id.edt_message)).setText("  Hello clique  ");
        shadowOf(card).clickMenuItem(R.id.action_save);
        // The POST answer arrives on an OkHttp thread and is posted to the main thread, so the
        // test waits for the editor to finish instead of checking right after the save.
        TestSupport.awaitFinishing(card);

        RecordedRequest request = backEnd.find("POST", "api/v1.0.0/appaccounts/acc-1/post");
        JsonObject body = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
        // The text was typed as "  Hello clique  " and sent as "Hello clique", so the leading and
        // trailing spaces are trimmed before sending.
        assertEquals("Hello clique", body.get("text").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        assertEquals("Posted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPostIsNotSentAndTheUserIsAskedToWrite() {
        CardActivity card = openNewPostFromFeeds();
        ((EditText) card.findViewById(R.id.edt_message)).setText("   ");
        shadowOf(card).clickMenuItem(R.id.action_save);
        // A single pass of the main looper is enough here, because no back-end answer is awaited.
        ShadowLooper.idleMainLooper();

        assertEquals("Please write something to post", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isFinishing());
        // Null means no POST to this path reached the back end at all.
        assertNull(backEnd.find("POST", "api/v1.0.0/appaccounts/acc-1/post"));
    }

    @Test
    public void ownPostIsEditedThroughTheEditor() {
        backEnd.answer("PUT", "api/v1.0.0/appaccounts/acc-1/posts/81", "{\"status\":\"OK\"}");
        MyCliqueFeedsFragment clique = myPostInFeeds();

        choosePostMenuItem(clique, R.id.menu_edit);
        Intent next = shadowOf(feeds).getNextStartedActivity();
        final CardActivity card = Robolectric.buildActivity(CardActivity.class, next).setup().get();
        EditText text = (EditText) card.findViewById(R.id.edt_message);
        // The editor opens filled with the post's current text from MY_POST.
        assertEquals("Old words", text.getText().toString());
        text.setText("New words");
        shadowOf(card).clickMenuItem(R.id.action_save);
        TestSupport.awaitFinishing(card);

        RecordedRequest request = backEnd.find("PUT", "api/v1.0.0/appaccounts/acc-1/posts/81");
        JsonObject body = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("New words", body.get("text").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
    }

    @Test
    public void leavingThePreviewBeforeItsStickerArrivesKeepsTheEditorOpen() {
        // The sticker answer's body arrives 500 ms late, so it can still be on its way after the
        // user has left the preview.
        backEnd.answerLate("GET", "api/v1.0.0/stickers", "not yet stored", 500);
        // Adds one sticker to the same post, so editing it makes the preview request the stickers.
        MyCliqueFeedsFragment clique = myPostInFeeds(MY_POST.replace("\"links\":[]",
                "\"links\":[],\"stickers\":[{\"id\":5,\"packName\":\"animals\",\"name\":\"cat\"}]"));
        choosePostMenuItem(clique, R.id.menu_edit);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, shadowOf(feeds).getNextStartedActivity())
                .setup().get();

        shadowOf(card).clickMenuItem(R.id.action_preview);
        // Runs the pending transaction at once, so the preview is the current fragment before the
        // assertion.
        card.getSupportFragmentManager().executePendingTransactions();
        assertTrue(card.getCurrentFragment() instanceof CardPreviewFragment);
        card.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the preview slides out and is gone
        backEnd.await("GET", "api/v1.0.0/stickers");
        final long answered = System.currentTimeMillis() + 1000;   // the sticker's answer reaches the main thread
        // Idles the main looper for a full second of real time, which is twice the 500 ms delay,
        // so the late answer is handled while the editor is showing.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return System.currentTimeMillis() > answered;
            }
        });

        assertFalse(card.isFinishing());
        // After leaving the preview the editor stays open and shows its update fragment again.
        assertTrue(card.getCurrentFragment() instanceof CardUpdateFragment);
    }

    @Test
    public void ownPostIsDeletedAfterConfirmationAndLeavesTheFeed() {
        backEnd.answer("DELETE", "api/v1.0.0/appaccounts/acc-1/posts/81", "");
        final MyCliqueFeedsFragment clique = myPostInFeeds();

        choosePostMenuItem(clique, R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion completes on the main thread after the back end answers, so the test waits
        // until the list holds no rows.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return clique.feedsList.getAdapter().getItemCount() == 0;
            }
        });

        RecordedRequest request = backEnd.find("DELETE", "api/v1.0.0/appaccounts/acc-1/posts/81");
        // Besides the path, the account id is also sent as the appAccId query parameter.
        assertEquals("acc-1", CannedBackEnd.query(request, "appAccId"));
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }
}
