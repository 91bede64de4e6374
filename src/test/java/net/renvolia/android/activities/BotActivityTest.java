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

    private static final String CHATS_TOUR = "[{\"id\":\"Chats\",\"name\":\"Chats tour\",\"start_message\":\"Here are your chats\","
            + "\"steps\":[{\"messages\":[{\"type\":\"text\",\"text\":\"Tap a chat to open it\"}],\"options\":[]}]}]";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    @Test
    public void theFloatingBotToursTheScreenItIsOn() throws Exception {
        backEnd.answer("GET", "api/v1.0.0/sbot/bots", CHATS_TOUR);
        final ChatsListActivity chats = Robolectric.buildActivity(ChatsListActivity.class).setup().get();
        backEnd.await("GET", "api/v1.0.0/sbot/bots");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return chats.botController.getBots() != null;
            }
        });

        tap(chats.botButton);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                TextView say = (TextView) chats.findViewById(R.id.ttvBotSay);
                return say != null && "Here are your chats".equals(say.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, chats.findViewById(R.id.ttvBotSay).getVisibility());
    }

    @Test
    public void theFirstHomeShowsNoEmptyGuideAndItsFirstTapShowsTheHomeGuide() throws Exception {
        backEnd.answer("GET", "api/v1.0.0/sbot/bots", "[{\"id\":\"Home\",\"name\":\"Home\",\"start_message\":\"This is your home\","
                + "\"steps\":[{\"messages\":[{\"type\":\"text\",\"text\":\"Pick a topic\"}],\"options\":[]}]}]");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        backEnd.await("GET", "api/v1.0.0/sbot/bots");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return main.botController.getBots() != null;
            }
        });
        ShadowLooper.idleMainLooper();
        assertNull(main.findViewById(R.id.ttvBotSay));

        tap(main.botButton);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                TextView say = (TextView) main.findViewById(R.id.ttvBotSay);
                return say != null && "This is your home".equals(say.getText().toString());
            }
        });
    }

    private static void tap(View button) {
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
