/*
 * Drives the onboarding screen through the real splash start and checks what it does with the two
 * canned version answers and the sign-in state. Each test registers answers for the two version
 * paths, then startFromSplash builds the splash, runs its delayed work and builds the onboarding
 * activity from the intent the splash started. Tests then wait for one of two outcomes: the root
 * view turning visible, or the onboarding starting another activity. The outcome depends on the
 * version answers, on whether the check fails, and on whether a user is signed in.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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
public class OnboardingActivityTest {

    /**
     * A JUnit rule, so a fresh canned back end is set up before each test and torn down after it;
     * answers registered in one test do not carry over.
     */
    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withDevice();

    private OnboardingActivity startFromSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Runs two seconds' worth of posted main-looper work, which is how long the splash needs
        // before it starts the onboarding.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // getNextStartedActivity also removes the intent from the shadow's queue, so only the
        // onboarding built next sees it.
        Intent onboarding = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(OnboardingActivity.class, onboarding).setup().get();
    }

    /**
     * The condition only peeks, which leaves the intent queued. The final call then takes it, so
     * each test gets the first activity the onboarding started.
     */
    private static Intent awaitStarted(final OnboardingActivity onboarding) {
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return shadowOf(onboarding).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(onboarding).getNextStartedActivity();
    }

    /**
     * Depth-first search of the view tree for a TextView, or any subclass such as a button, whose
     * text equals the given string exactly. It returns false for any non-matching leaf and for an
     * empty group.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aCurrentAppShowsTheTourWithRegisterAndLogin() {
        backEnd.answer("GET", "pen/version/last", "{\"version\":\"1.0\"}");
        backEnd.answer("GET", "pen/version/check", "{\"version\":\"1.0\"}");
        final OnboardingActivity onboarding = startFromSplash();

        // Waiting for both requests first ensures the visibility check below runs after the
        // version answers have been handled.
        backEnd.await("GET", "pen/version/last");
        backEnd.await("GET", "pen/version/check");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return onboarding.findViewById(R.id.rootView).getVisibility() == View.VISIBLE;
            }
        });

        ViewPager tour = (ViewPager) onboarding.findViewById(R.id.viewpager);
        // The tour has five pages, and the first title from tutorial_titles must appear somewhere
        // inside the pager.
        assertEquals(5, tour.getAdapter().getCount());
        assertTrue(shows(tour, onboarding.getResources().getStringArray(R.array.tutorial_titles)[0]));

        onboarding.findViewById(R.id.registerBtn).performClick();
        // Taking the register intent off the queue here leaves the login intent as the next one
        // read after the second click.
        assertEquals(RegisterActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper();
        onboarding.findViewById(R.id.loginBtn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedVersionCheckStillShowsTheTour() {
        backEnd.answer("GET", "pen/version/last", "{\"version\":\"1.0\"}");
        // A 500 status on the check must not stop the tour; the test passes only once the root
        // view turns visible.
        backEnd.answer("GET", "pen/version/check", 500, "{}");
        final OnboardingActivity onboarding = startFromSplash();

        backEnd.await("GET", "pen/version/check");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return onboarding.findViewById(R.id.rootView).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void anAppBelowTheMinimumVersionWithoutGraceIsSentToTheUpdateScreen() {
        // Unlike the other tests, the answers here are 2.0 for the last version and 1.5 for the
        // check, instead of 1.0 for both; with these, the onboarding must start the update screen.
        backEnd.answer("GET", "pen/version/last", "{\"version\":\"2.0\"}");
        backEnd.answer("GET", "pen/version/check", "{\"version\":\"1.5\"}");
        OnboardingActivity onboarding = startFromSplash();

        Intent next = awaitStarted(onboarding);

        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
        // The root view stays INVISIBLE, so the tour is never shown before the activity finishes.
        assertEquals(View.INVISIBLE, onboarding.findViewById(R.id.rootView).getVisibility());
    }

    @Test
    public void aSignedInUserGoesStraightToMain() {
        // Signing in before the splash starts makes the onboarding skip the tour and open the main
        // screen.
        TestSupport.signIn();
        backEnd.answer("GET", "pen/version/last", "{\"version\":\"1.0\"}");
        backEnd.answer("GET", "pen/version/check", "{\"version\":\"1.0\"}");
        OnboardingActivity onboarding = startFromSplash();

        Intent next = awaitStarted(onboarding);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
    }
}
