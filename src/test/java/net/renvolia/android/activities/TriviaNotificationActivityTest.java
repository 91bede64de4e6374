/*
 * Feeds a trivia push straight into the messaging service's intent handling and checks what
 * follows. In the first test the push starts TriviaNotificationActivity, whose dialog shows the
 * push text and finishes the activity on its positive button. In the second, where the app's
 * process is listed as background, nothing is started. receiveTriviaPush builds the same message
 * intent for both tests.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import net.renvolia.android.TestSupport;
import net.renvolia.android.pushNotifications.PenFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TriviaNotificationActivityTest {

    /**
     * The push text; the dialog message must equal it exactly.
     */
    private static final String TIP = "The first SMS was sent in 1992.";

    @Test
    public void aTriviaPushShowsTheTipOverTheApp() {
        receiveTriviaPush();

        // The started intent is read from the application's shadow, so it is found even though no
        // activity of the app is running in this test.
        Intent next = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(TriviaNotificationActivity.class.getName(), next.getComponent().getClassName());
        TriviaNotificationActivity trivia = Robolectric.buildActivity(TriviaNotificationActivity.class, next).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(TIP, shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the button click, so the activity has had the chance to finish
        // before isFinishing is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(trivia.isFinishing());
    }

    @Test
    public void aTriviaPushInTheBackgroundShowsNothing() {
        // Replaces the shadow's process list with one entry for the app's own package at
        // background importance, so any code reading the running processes sees the app in the
        // background.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.processName = TestSupport.app().getPackageName();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        ActivityManager manager = (ActivityManager) TestSupport.app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(background));

        receiveTriviaPush();

        assertNull(shadowOf(TestSupport.app()).getNextStartedActivity());
    }

    /**
     * Builds a messaging event intent with notifType set to trivia and the tip as notifText;
     * create followed by handleIntent runs the service on the test thread, so its effects are
     * visible on return.
     */
    private static void receiveTriviaPush() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT");
        push.putExtra("notifType", "trivia");
        push.putExtra("notifText", TIP);
        Robolectric.buildIntentService(PenFirebaseMessagingService.class, push).create().handleIntent();
    }
}
