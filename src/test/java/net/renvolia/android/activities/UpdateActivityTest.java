/*
 * Tests of the app version check against canned answers: before each test the last-version
 * endpoint reports 2.0, and each test sets what the check endpoint returns. When the check answer
 * has no expiredIn, the onboarding and main activities finish and start UpdateActivity. With
 * expiredIn present, a notification still appears but onboarding stays. UpdateActivity's dialog
 * leads to a store details intent. awaitStartedActivity and updateNotificationText poll the
 * activity shadow and the notification manager; awaitStartedActivity is also used by
 * UpdateFromBackEndTest.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    /**
     * Paths of the two version endpoints the check calls.
     */
    private static final String LAST = "pen/version/last";
    private static final String CHECK = "pen/version/check";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withDevice();

    @Before
    public void setUp() throws Exception {
        // Answered before every test, so the expected notification text is always formatted with
        // 2.0.
        backEnd.answer("GET", LAST, "{\"version\":\"2.0\"}");
    }

    @Test
    public void anExpiredVersionLeadsToTheUpdateScreenAndThePlayStore() {
        backEnd.answer("GET", CHECK, "{\"version\":\"1.0\"}");
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();

        // The check completes asynchronously, so the test polls until onboarding has started an
        // activity.
        Intent next = awaitStartedActivity(onboarding);
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(onboarding.isFinishing());
        // The notification text is new_version_available formatted with the last version from the
        // back end.
        assertEquals(onboarding.getString(R.string.new_version_available, "2.0"), updateNotificationText());

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(update.getString(R.string.new_version_available_title, update.getString(R.string.appName)),
                shadowOf(dialog).getMessage().toString());
        // The positive button's click handler posts work, so the looper is idled before the
        // started intent is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=net.renvolia.android"), store.getData());
    }

    @Test
    public void aVersionStillValidKeepsTheOnboarding() {
        // Same old version as the expired case, but the answer carries expiredIn, which is the
        // only difference that keeps onboarding open.
        backEnd.answer("GET", CHECK, "{\"version\":\"1.0\",\"expiredIn\":86400}");
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // Waiting for the request and then for the notification ensures the answer has been
        // handled; asserting right away could pass before the check result arrived.
        backEnd.await("GET", CHECK);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return updateNotificationText() != null;
            }
        });

        assertFalse(onboarding.isFinishing());
        assertNull(shadowOf(onboarding).getNextStartedActivity());
    }

    @Test
    public void aSignedInUserOnAnExpiredVersionIsSentToUpdate() {
        // MainActivity is built with a signed-in account and a bound chat service.
        TestSupport.signIn();
        TestSupport.bindChatService();
        backEnd.answer("GET", CHECK, "{\"version\":\"1.5\"}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        backEnd.await("GET", CHECK);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return updateNotificationText() != null;
            }
        });
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        // MainActivity may start other activities first, so intents are popped until one targets
        // UpdateActivity or the queue runs out; assertNotNull then fails if none did.
        while (next != null && !UpdateActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(next);
    }

    /**
     * The one-element array lets the anonymous condition hand back the popped intent; each poll
     * pops one intent, so the first one started is returned.
     */
    static Intent awaitStartedActivity(final OnboardingActivity onboarding) {
        final Intent[] started = new Intent[1];
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                started[0] = shadowOf(onboarding).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Returns the EXTRA_TEXT of the first posted notification that has one, or null while none has
     * been posted.
     */
    private static String updateNotificationText() {
        NotificationManager manager = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (text != null) {
                return text.toString();
            }
        }
        return null;
    }
}
