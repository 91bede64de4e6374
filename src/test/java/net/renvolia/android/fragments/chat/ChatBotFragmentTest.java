/*
 * Exercises the chat-bot screen against a canned HTTP back end. Questions typed into the message
 * box go out as GET requests to the bot answer endpoint, answers appear as the last item of the
 * chat list, and the exchange is kept so the chats list and a reopened bot screen show it. Further
 * cases cover a room naming another bot, whose id is appended to the endpoint path, the no-network
 * case where nothing is sent or listed, and an emoticon picked from a dialog being inserted at the
 * cursor. Private helpers type and send, read the newest list item, and synthesise a tap on a list
 * row.
 */
package net.renvolia.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import io.realm.Realm;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.ChatBotActivity;
import net.renvolia.android.activities.ChatsListActivity;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.dialogs.EmojiStickersDialog;
import net.renvolia.android.models.RoomChat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatBotFragmentTest {

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    @Test
    public void penelopeFromTheChatsListAnswersAQuestionAndKeepsTheConversation() throws Exception {
        ChatsListActivity chats = Robolectric.buildActivity(ChatsListActivity.class).setup().get();
        // The first history row is the preset bot room; tapping it must start the bot activity
        // with that room id in the intent extras, and the room must already be stored.
        tap((RecyclerView) chats.findViewById(R.id.lstHistory), 0);
        Intent next = shadowOf(chats).getNextStartedActivity();
        assertEquals(ChatBotActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("penelope_chat", next.getStringExtra("bot_room_chat_id"));
        RoomChat room = Realm.getDefaultInstance().where(RoomChat.class).equalTo("jid", "penelope_chat").findFirst();
        assertEquals(10001, room.getType());

        // The answer is registered before the bot activity starts, so the request sent by the
        // first question is served from it.
        backEnd.answer("GET", "api/v1.0.0/cbot/answer", "{\"answer\":\"It is sunny in Bangkok\"}");
        final ChatBotActivity bot = Robolectric.buildActivity(ChatBotActivity.class, next).setup().get();
        ask(bot, "Weather today?");

        // await blocks until the back end has recorded the request, so the parameter checks below
        // run against what was really sent.
        RecordedRequest request = backEnd.await("GET", "api/v1.0.0/cbot/answer");
        assertEquals("Weather today?", CannedBackEnd.query(request, "q"));
        assertEquals("0", CannedBackEnd.query(request, "s"));
        assertEquals("text", CannedBackEnd.query(request, "inputType"));
        // The answer arrives asynchronously, so the main looper is idled repeatedly until the
        // newest list item carries the canned text.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return lastShown(bot).getMessage().equals("It is sunny in Bangkok");
            }
        });

        // A freshly built chats list must show the answer as the room's last message with a
        // non-empty date, which shows the exchange was stored and not just displayed.
        View row = ((RecyclerView) Robolectric.buildActivity(ChatsListActivity.class).setup().get()
                .findViewById(R.id.lstHistory)).getChildAt(0);
        assertEquals("It is sunny in Bangkok", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertFalse(((TextView) row.findViewById(R.id.dateItem)).getText().toString().isEmpty());
        // Reopening with the same intent rebuilds the list from storage; its three items must end
        // with the answer.
        ChatBotActivity reopened = Robolectric.buildActivity(ChatBotActivity.class, next).setup().get();
        assertEquals(3, ((ListView) reopened.findViewById(R.id.chatList)).getAdapter().getCount());
        assertEquals("It is sunny in Bangkok", lastShown(reopened).getMessage());
    }

    @Test
    public void anotherBotsRoomAsksThatBot() throws Exception {
        Intent intent = new Intent(TestSupport.app(), ChatBotActivity.class);
        intent.putExtra("bot_room_chat_id", "chef");
        ask(Robolectric.buildActivity(ChatBotActivity.class, intent).setup().get(), "Hi");

        // For a room other than the default bot room, the room id is appended to the answer path,
        // while q still carries the question.
        assertEquals("Hi", CannedBackEnd.query(backEnd.await("GET", "api/v1.0.0/cbot/answer/chef"), "q"));
    }

    @Test
    public void withoutNetworkTheQuestionIsNotSent() throws Exception {
        Intent intent = new Intent(TestSupport.app(), ChatBotActivity.class);
        intent.putExtra("bot_room_chat_id", "penelope_chat");
        ChatBotActivity bot = Robolectric.buildActivity(ChatBotActivity.class, intent).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the connectivity check fails, so sending must show the
        // no-connection toast, add no message and never reach the back end, which find confirms by
        // returning null.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        ask(bot, "Anyone?");

        assertEquals(TestSupport.app().getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) bot.findViewById(R.id.chatList)).getAdapter().getCount());
        assertNull(backEnd.find("GET", "api/v1.0.0/cbot/answer"));
    }

    @Test
    public void anEmoticonPickedFromTheDialogGoesOutWithTheQuestion() throws Exception {
        Intent intent = new Intent(TestSupport.app(), ChatBotActivity.class);
        intent.putExtra("bot_room_chat_id", "penelope_chat");
        ChatBotActivity bot = Robolectric.buildActivity(ChatBotActivity.class, intent).setup().get();
        ((EditText) bot.findViewById(R.id.edtMessage)).setText("Hello ");
        ((EditText) bot.findViewById(R.id.edtMessage)).setSelection(6);

        // The cursor sits after "Hello " at index 6, so the emoticon picked next is inserted
        // there, giving "Hello e03" in the request once sent.
        bot.findViewById(R.id.getEmotionBtn).performClick();
        // The dialog is shown through a fragment transaction; idling commits it so the loop below
        // can find it among the support fragments.
        ShadowLooper.idleMainLooper();
        EmojiStickersDialog dialog = null;
        for (Fragment fragment : bot.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof EmojiStickersDialog) {
                dialog = (EmojiStickersDialog) fragment;
            }
        }
        GridView emoticons = (GridView) dialog.getView().findViewById(R.id.stickers_grid_view);
        // The adapter's view for position 2 is built directly and clicked, which runs what a tap
        // on the third emoticon cell would.
        emoticons.getAdapter().getView(2, null, emoticons).performClick();
        bot.findViewById(R.id.btnSend).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Hello e03", CannedBackEnd.query(backEnd.await("GET", "api/v1.0.0/cbot/answer"), "q"));
    }

    /**
     * Types the question, presses send and idles the main looper so work posted by the send click
     * runs before the caller checks results.
     */
    private static void ask(ChatBotActivity bot, String question) {
        ((EditText) bot.findViewById(R.id.edtMessage)).setText(question);
        bot.findViewById(R.id.btnSend).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The newest message is the adapter's last item; callers use this only once the list holds a
     * message, since the index would be -1 otherwise.
     */
    private static TextMessage lastShown(ChatBotActivity bot) {
        ListView list = (ListView) bot.findViewById(R.id.chatList);
        return (TextMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    /**
     * Sends ACTION_DOWN then ACTION_UP 50 ms apart at the centre of the child at that index, so
     * the list's own touch handling sees a tap; for a row with left 0, width 480, top 0 and height
     * 100 the tap lands at (240, 50).
     */
    private static void tap(RecyclerView rows, int position) {
        View row = rows.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
