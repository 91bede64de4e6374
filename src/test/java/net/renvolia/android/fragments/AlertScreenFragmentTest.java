/*
 * Hosts the terms fragment in a bare FragmentActivity and presses each of its two buttons, then
 * checks what the press leaves behind: the stored acceptance flag, which activity was started
 * next, and whether the host is finishing. Both tests call showTerms first, then click, then drain
 * the main looper before asserting, so that work the click posts to the looper has run.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.SplashScreen;
import net.renvolia.android.prefs.PenPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The terms screen: no screen of the app shows it (an orphan); it is hosted here as any
 * activity would host it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertScreenFragmentTest {

    private static FragmentActivity showTerms() {
        // setup() takes the activity through creation to resumed, so it is ready to take a
        // fragment transaction.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views can be found through the
        // host as soon as this returns; android.R.id.content is the host's root view.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new AlertScreenFragment()).commitNow();
        return host;
    }

    /**
     * Reads the same named, private preferences file the app writes to; the tests look the key up
     * with a default of false, so a missing key reads as "not accepted".
     */
    private static SharedPreferences prefs() {
        return TestSupport.app().getSharedPreferences(PenPreferences.PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void acceptingTheTermsIsRememberedAndRestartsTheApp() {
        FragmentActivity host = showTerms();
        // Checks that the "PeN" argument was formatted into the first text's string resource.
        assertEquals(host.getString(R.string.alert_screen_text1, "PeN"),
                ((TextView) host.findViewById(R.id.text1)).getText().toString());

        host.findViewById(R.id.acceptBtn).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(prefs().getBoolean("CONDITIONS_ACCEPTED", false));
        // The next started activity is the app's splash screen, and the host is finishing, so
        // acceptance restarts from the beginning.
        assertEquals(SplashScreen.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void cancellingLeavesWithoutAccepting() {
        FragmentActivity host = showTerms();

        host.findViewById(R.id.cancelBtn).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(prefs().getBoolean("CONDITIONS_ACCEPTED", false));
        // Null means no activity was started at all; the host still finishes.
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue(host.isFinishing());
    }
}
