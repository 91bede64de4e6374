/*
 * Tests what a signed-in MainActivity shows: Home by default, and the SOS screen for an intent
 * with the IncomingSOS extra. The SOS test counts SOS starts after the first launch, after a
 * return to the activity, and after a new intent while Home is showing. It expects one start, then
 * none, then one again.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void signedInUserLandsOnHome() {
        TestSupport.signedInApp();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pending main-looper tasks run so any deferred fragment transaction has been applied
        // before the content frame is read.
        ShadowLooper.idleMainLooper();

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof HomeFragment);
    }

    @Test
    public void anIncomingSosOpensTheSosScreenOnceAlsoOverHome() {
        TestSupport.signedInApp();
        Intent sos = new Intent(TestSupport.app(), MainActivity.class).putExtra("IncomingSOS", true);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, sos).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(1, sosScreensStarted());

        // Resuming again must not start a second SOS screen, even though the launch intent still
        // carries the extra.
        main.pause().stop().restart().resume();   // back from the SOS screen
        ShadowLooper.idleMainLooper();
        assertEquals(0, sosScreensStarted());

        // A new SOS intent arriving while Home is showing must open the SOS screen again.
        main.newIntent(new Intent(TestSupport.app(), MainActivity.class).putExtra("IncomingSOS", true));   // over Home
        ShadowLooper.idleMainLooper();
        assertEquals(1, sosScreensStarted());
    }

    /**
     * Drains every activity start recorded on the application and counts those for SOSActivity, so
     * each call counts only starts since the previous one. Starts without a component are skipped,
     * and each SOS start must carry IncomingSOS set to true.
     */
    private static int sosScreensStarted() {
        int count = 0;
        for (Intent started; (started = shadowOf(TestSupport.app()).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && SOSActivity.class.getName().equals(started.getComponent().getClassName())) {
                assertTrue(started.getBooleanExtra("IncomingSOS", false));
                count++;
            }
        }
        return count;
    }
}
