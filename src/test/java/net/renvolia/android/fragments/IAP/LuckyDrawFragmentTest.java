/*
 * Tests the lucky-draw screen, which is reached from home by tapping the balance and then the
 * lucky-draw tile. Canned answers are given for the spin-count and spin endpoints. One test spins
 * and expects the amount drawn by the server in a dialog and the spins-left label updated from the
 * answer. Another expects a limit toast and no spin request when the count is zero. A third
 * expects the ball to be hidden when the count request fails. openLuckyDraw stores the activity in
 * main and returns the spins-left label that these checks read.
 */
package net.renvolia.android.fragments.IAP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LuckyDrawFragmentTest {

    private static final String SPIN_COUNT = "api/v1.0.0/appaccounts/" + TestSupport.ACCOUNT_ID + "/luckydraw/spincount";
    private static final String SPIN = "api/v1.0.0/appaccounts/" + TestSupport.ACCOUNT_ID + "/luckydraw/spin";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    private MainActivity main;

    @Test
    public void aSpinWinsThePenneysTheServerDrew() {
        backEnd.answer("GET", SPIN_COUNT, "2");
        // The spin answer reports 25 penneys won and 1 spin left. The test checks that both values
        // reach the UI.
        backEnd.answer("POST", SPIN, "{\"rewardType\":\"Apple\",\"rewardAmount\":25,\"spinsLeft\":1}");
        final TextView spins = openLuckyDraw();
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // The label is compared with the formatted spins_left resource rather than a
                // literal, so the check follows the resource wording.
                return main.getString(R.string.spins_left, "2").equals(spins.getText().toString());
            }
        });

        main.findViewById(R.id.iViewButtonBall).performClick();
        backEnd.await("POST", SPIN);
        final String won = main.getString(R.string.lucky_draw_penney_spot, "25");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Each check advances the main looper clock by one second, so delayed main-thread
                // work queued after the spin answer can run before the dialogs are inspected.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return dialogShowing(won);
            }
        });
        // The label now shows spinsLeft from the spin answer, so the count falls from 2 to 1.
        assertEquals(main.getString(R.string.spins_left, "1"), spins.getText().toString());
    }

    @Test
    public void withNoSpinsLeftTheBallIsNotThrown() {
        backEnd.answer("GET", SPIN_COUNT, "0");
        final TextView spins = openLuckyDraw();
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return main.getString(R.string.spins_left, "0").equals(spins.getText().toString());
            }
        });

        main.findViewById(R.id.iViewButtonBall).performClick();
        ShadowLooper.idleMainLooper();
        // With zero spins the click is handled locally: it shows the limit toast and sends no spin
        // request, which is why find returns null.
        assertEquals(main.getString(R.string.lucky_draw_reached_spin_limit), ShadowToast.getTextOfLatestToast());
        assertNull(backEnd.find("POST", SPIN));
    }

    @Test
    public void withoutASpinCountTheDrawIsUnavailable() {
        // A 500 status with an empty object stands for a failed count request. It must hide the
        // ball.
        backEnd.answer("GET", SPIN_COUNT, 500, "{}");
        openLuckyDraw();
        backEnd.await("GET", SPIN_COUNT);
        final View ball = main.findViewById(R.id.iViewButtonBall);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ball.getVisibility() == View.GONE;
            }
        });
    }

    /**
     * Builds a fresh activity, taps the balance and then the lucky-draw tile, idling after each
     * step. It asserts that LuckyDrawFragment fills the content frame and returns its spins-count
     * label.
     */
    private TextView openLuckyDraw() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.penneys).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.lucky_draw_imageview).performClick();
        ShadowLooper.idleMainLooper();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof LuckyDrawFragment);
        return (TextView) shown.getView().findViewById(R.id.luckyDrawSpinsCount);
    }

    /**
     * Scans every dialog shown so far, not only the latest one. It matches a dialog only if it is
     * still showing and its standard message view holds exactly the text. Dialogs without that
     * view are skipped.
     */
    private static boolean dialogShowing(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = (TextView) dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && text != null && message.equals(text.getText().toString())) {
                return true;
            }
        }
        return false;
    }
}
