/*
 * Tests comments on a popular-feed post: listing, adding, replying, deleting and liking comments,
 * and liking the post itself. Every test opens the feed through PopularFeedsFragmentTest's
 * helpers, using the answers registered in setUp. It then reaches the comments fragment through
 * the post's comment button. New comments and replies are typed into a CardActivity editor built
 * from the captured intent. The text field of the sent body is then read back from the recorded
 * request.
 */
package net.renvolia.android.fragments.feeds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.CardActivity;
import net.renvolia.android.activities.GeneralFeedsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserPostCommentsFragmentTest {

    /**
     * A single comment by acc-3, shown at adapter position 2. ownCommentIsDeletedAfterConfirmation
     * swaps the author to acc-1 so the comment belongs to the signed-in account.
     */
    private static final String COMMENTS = "[{\"id\":\"5\",\"postId\":\"71\",\"text\":\"Lovely\",\"authorId\":\"acc-3\","
            + "\"authorName\":\"Zoe\",\"author\":{\"id\":\"acc-3\",\"name\":\"Zoe\"},\"createdAt\":\"1493719200000\",\"likes\":2,\"c2cCount\":1,"
            + "\"attachments\":[],\"links\":[]}]";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    /**
     * Kept so tests can read the activities it starts and re-check the feed row after the comments
     * screen has opened.
     */
    private GeneralFeedsActivity feeds;
    private PopularFeedsFragment popular;

    @Before
    public void setUp() throws Exception {
        // Every test needs the feed with post 71 by acc-2, and the comments of that post.
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/feeds", PopularFeedsFragmentTest.FEED);
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-2/posts/71/comments", COMMENTS);
    }

    private PopularFeedsFragment popularFeed() {
        feeds = PopularFeedsFragmentTest.openFeedsFromHome();
        popular = (PopularFeedsFragment) PopularFeedsFragmentTest.feedsTabs(feeds)
                .getSecondTabFragment();
        PopularFeedsFragmentTest.awaitAdapter(popular.feedsList);
        return popular;
    }

    private UserPostCommentsFragment openComments() {
        popularFeed().feedsList.findViewById(R.id.commentBtn).performClick();
        // The transaction started by the comment button is still pending until it is executed, and
        // findFragmentByTag would not find the fragment before then.
        feeds.getSupportFragmentManager().executePendingTransactions();
        final UserPostCommentsFragment comments = (UserPostCommentsFragment) feeds.getSupportFragmentManager()
                .findFragmentByTag(UserPostCommentsFragment.class.getName());
        // Three items are expected, with the one comment at position 2, the row every test reads.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return comments.commentsList.getAdapter().getItemCount() == 3;
            }
        });
        // Laid out tall enough for position 2 to get a view holder.
        comments.commentsList.measure(0, 0);
        comments.commentsList.layout(0, 0, 480, 3200);
        return comments;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Robolectric only records the started intent, so the editor is built from it here.
     */
    private CardActivity editorStartedBy(GeneralFeedsActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CardActivity.class, next).setup().get();
    }

    /**
     * Types the text, saves from the menu and waits for the editor to finish. The tests then
     * expect the request to have been sent, since they read it with find and not await.
     */
    private static void write(final CardActivity card, String text) {
        ((EditText) card.findViewById(R.id.edt_message)).setText(text);
        shadowOf(card).clickMenuItem(R.id.action_save);
        TestSupport.awaitFinishing(card);
    }

    /**
     * Parses the request body as a JSON object and returns its text field.
     */
    private static String text(RecordedRequest request) {
        JsonObject body = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
        return body.get("text").getAsString();
    }

    @Test
    public void postCommentsAreShownAndANewCommentIsSentAndCountedOnceOnTheFeedRow() {
        backEnd.answer("POST", "api/v1.0.0/appaccounts/acc-2/posts/71/comments", "12");
        UserPostCommentsFragment comments = openComments();

        RecordedRequest request = backEnd.find("GET", "api/v1.0.0/appaccounts/acc-2/posts/71/comments");
        assertEquals("1", CannedBackEnd.query(request, "page"));
        assertEquals("25", CannedBackEnd.query(request, "amountRecords"));
        assertEquals("Lovely", ((TextView) row(comments.commentsList, 2).findViewById(R.id.textPost)).getText().toString());

        comments.getView().findViewById(R.id.btn_add_post).performClick();
        write(editorStartedBy(feeds), "So true");

        assertEquals("So true", text(backEnd.find("POST", "api/v1.0.0/appaccounts/acc-2/posts/71/comments")));
        // The comment count on the feed row was 1 in FEED. The wait passes only on "2", so a new
        // comment counted twice would fail it. The list is laid out again on each check because
        // its rows rebind only during layout.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                popular.feedsList.measure(0, 0);
                popular.feedsList.layout(0, 0, 480, 3200);
                return "2".equals(((TextView) popular.feedsList.findViewById(R.id.commentBtn)).getText().toString());
            }
        });
    }

    @Test
    public void replyToACommentIsSentFromItsRepliesScreen() {
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-2/posts/71/comments/5/comment2comments", "[]");
        backEnd.answer("POST", "api/v1.0.0/appaccounts/acc-2/posts/71/comments/5/comment2comments", "13");
        UserPostCommentsFragment comments = openComments();

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        row(comments.commentsList, 2).findViewById(R.id.commentBtn).performClick();
        feeds.getSupportFragmentManager().executePendingTransactions();
        // The replies screen is another fragment, found by its class name used as the tag once its
        // transaction has run. The test waits for its replies request before opening the editor.
        UserPostC2CFragment replies = (UserPostC2CFragment) feeds.getSupportFragmentManager()
                .findFragmentByTag(UserPostC2CFragment.class.getName());
        backEnd.await("GET", "api/v1.0.0/appaccounts/acc-2/posts/71/comments/5/comment2comments");
        replies.getView().findViewById(R.id.btn_add_post).performClick();
        write(editorStartedBy(feeds), "Agreed");

        assertEquals("Agreed", text(backEnd.find("POST", "api/v1.0.0/appaccounts/acc-2/posts/71/comments/5/comment2comments")));
    }

    @Test
    public void ownCommentIsDeletedAfterConfirmation() {
        // Author acc-3 becomes acc-1, the account in the request paths, so the comment is the
        // user's own and its menu offers delete.
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-2/posts/71/comments", COMMENTS.replace("acc-3", "acc-1"));
        backEnd.answer("DELETE", "api/v1.0.0/appaccounts/acc-2/posts/71/comments/5", "");
        UserPostCommentsFragment comments = openComments();

        row(comments.commentsList, 2).findViewById(R.id.post_menu_icon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's item listener directly with the delete item. The positive button of
        // the confirmation dialog then sends the DELETE.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        backEnd.await("DELETE", "api/v1.0.0/appaccounts/acc-2/posts/71/comments/5");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "Comment deleted".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void likingACommentTellsTheBackEndAndCountsTheLike() {
        backEnd.answer("POST", "api/v1.0.0/appaccounts/acc-2/posts/71/comments/5/likes", "");
        UserPostCommentsFragment comments = openComments();

        row(comments.commentsList, 2).findViewById(R.id.likeBtn).performClick();
        // Reads the count view on row 2. It starts at the comment's 2 likes and is expected to
        // reach 3 once the like request is answered.
        final TextView likes = (TextView) row(comments.commentsList, 2).findViewById(R.id.likesCount);
        backEnd.await("POST", "api/v1.0.0/appaccounts/acc-2/posts/71/comments/5/likes");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "3".equals(likes.getText().toString());
            }
        });
    }

    @Test
    public void likingAPostInTheFeedTellsTheBackEnd() {
        backEnd.answer("POST", "api/v1.0.0/feeds/71/like", "");
        PopularFeedsFragment popular = popularFeed();

        popular.feedsList.findViewById(R.id.likeBtn).performClick();

        // A post like goes to a feeds path, not to the account's posts path, with the account and
        // the category USER_POSTS sent as query parameters.
        RecordedRequest request = backEnd.await("POST", "api/v1.0.0/feeds/71/like");
        assertEquals("acc-1", CannedBackEnd.query(request, "appAccId"));
        assertEquals("USER_POSTS", CannedBackEnd.query(request, "category"));
    }
}
