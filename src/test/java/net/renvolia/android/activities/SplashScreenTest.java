/*
 * Checks where the splash screen leads once its two seconds of delayed work have run, both
 * normally and with contact and location permissions denied. The second test drains every activity
 * the splash started, so a duplicate onboarding launch would be counted.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import net.renvolia.android.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void splashLeadsToTheOnboarding() {
        // Sets up the device state the splash needs before it is built.
        TestSupport.device();

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Two seconds of main-looper time is enough for the splash to start its next activity.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aFreshInstallGoesOnToOneOnboardingThoughAndroidRefusesTheSecondPermissionRequest() {
        TestSupport.device();
        // Denies the contact and coarse-location permissions, so both permission requests are
        // refused.
        shadowOf(TestSupport.app()).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.ACCESS_COARSE_LOCATION);

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        int onboardings = 0;
        Intent next;
        // Drains every started intent, whatever its kind. Intents without a component, such as
        // implicit ones, are skipped safely by the null check.
        while ((next = shadowOf(splash).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && OnboardingActivity.class.getName().equals(next.getComponent().getClassName())) {
                onboardings++;
            }
        }
        // Exactly one onboarding start is allowed, even though a permission was refused; zero or
        // two both fail.
        assertEquals(1, onboardings);
    }
}
