/*
 * Robolectric tests that a screen's floating bot waits for a tap and then gives the tour for the
 * screen it is on. Each test registers a canned bots list with the back end, builds the activity,
 * and waits until the bots request is served and the bot controller holds the parsed list. It then
 * taps the bot button and polls the main looper until the bot's speech view shows the tour's start
 * message. The Home test also checks that no speech view exists before the first tap.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BotActivityTest {

    /**
     * Canned bots reply with one bot whose id is Chats; its start_message is the text the first
     * test expects in ttvBotSay after the tap.
     */
    private static final String CHATS_TOUR = "[{\"id\":\"Chats\",\"name\":\"Chats tour\",\"start_message\":\"Here are your chats\","
            + "\"steps\":[{\"messages\":[{\"type\":\"text\",\"text\":\"Tap a chat to open it\"}],\"options\":[]}]}]";

    /**
     * The rule gives each test a back end that answers requests registered with answer and lets
     * await block until a matching request arrives.
     */
    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    @Test
    public void theFloatingBotToursTheScreenItIsOn() throws Exception {
        backEnd.answer("GET", "api/v1.0.0/sbot/bots", CHATS_TOUR);
        ChatsListActivity chats = Robolectric.buildActivity(ChatsListActivity.class).setup().get();
        awaitBots(chats);

        tap(chats.botButton);
        awaitBotSays(chats, "Here are your chats");
        assertEquals(View.VISIBLE, chats.findViewById(R.id.ttvBotSay).getVisibility());
    }

    @Test
    public void theFirstHomeShowsNoEmptyGuideAndItsFirstTapShowsTheHomeGuide() throws Exception {
        backEnd.answer("GET", "api/v1.0.0/sbot/bots", "[{\"id\":\"Home\",\"name\":\"Home\",\"start_message\":\"This is your home\","
                + "\"steps\":[{\"messages\":[{\"type\":\"text\",\"text\":\"Pick a topic\"}],\"options\":[]}]}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitBots(main);
        // Running the pending main-looper tasks before the null check lets any delayed popup
        // appear first, so the check shows that Home puts up no bot speech view before a tap.
        ShadowLooper.idleMainLooper();
        assertNull(main.findViewById(R.id.ttvBotSay));

        tap(main.botButton);
        awaitBotSays(main, "This is your home");
    }

    /**
     * The request being served does not mean the controller has stored the reply, so after await
     * this polls until getBots returns a non-null list.
     */
    private void awaitBots(final BotActivity activity) {
        backEnd.await("GET", "api/v1.0.0/sbot/bots");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return activity.botController.getBots() != null;
            }
        });
    }

    private static void awaitBotSays(final BotActivity activity, final String text) {
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Each poll runs main-looper tasks due within the next 100 ms, so delayed posts
                // that fill the speech view get their chance before the text is compared.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                TextView say = (TextView) activity.findViewById(R.id.ttvBotSay);
                return say != null && text.equals(say.getText().toString());
            }
        });
    }

    private static void tap(View button) {
        // A real tap is a down event and then an up event 50 ms later at the same point (10, 10)
        // with the same down time, so the button's touch handling runs instead of a direct
        // performClick.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
