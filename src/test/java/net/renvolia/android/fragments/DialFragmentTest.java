/*
 * Drives the dialer inside MainActivity: its digit keys, its call button, and the dialog choosing
 * between an app call and a phone call. The backend answers the voice token and the last-activity
 * lookup of a number; a "0" answer marks the number as an app user, and the tests that set 404
 * expect the call to go to the phone line instead. waitForCallingScreen captures the intent that
 * starts CallingActivity, and placedCall starts that screen and reads the parameters its call
 * manager used.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.twilio.voice.Call;
import com.twilio.voice.CallState;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.CallingActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.managers.CallManager;
import net.renvolia.android.prefs.PenPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DialFragmentTest {

    private MockWebServer backEnd;
    /**
     * The dispatcher reads this field on every request, so a test that replaces it before dialing
     * changes the lookup answer.
     */
    private MockResponse lastActivity = new MockResponse().setBody("\"0\"");

    @Before
    public void setUp() throws Exception {
        TestSupport.signedInApp();
        TestSupport.startFirebase();
        // With country code +49 stored, dialing 15100000002 shows and calls "+4915100000002".
        PenPreferences.setUserPhoneCountryCode(TestSupport.app(), "+49");
        backEnd = TestSupport.backEnd();
        backEnd.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/v1.0.0/twilio/token/voip")) {
                    return new MockResponse().setBody("\"voip-token\"");
                }
                if (request.getPath().startsWith("/api/v1.0.0/users/lai/")) {
                    return lastActivity;
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        backEnd.shutdown();
    }

    private static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static MainActivity openDialer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        click(main, R.id.callsBtn);
        return main;
    }

    /**
     * Each character picks its key by digit - '0', e.g. '5' gives index 5 and R.id.five, so only
     * the digits 0 to 9 are valid input. The call button is pressed last.
     */
    private static void dial(MainActivity main, String digits) {
        int[] keys = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
                R.id.eight, R.id.nine};
        for (char digit : digits.toCharArray()) {
            click(main, keys[digit - '0']);
        }
        click(main, R.id.callbtn);
    }

    /**
     * Presses a button of the latest dialog, an AlertDialog, and drains the looper so its
     * handler's work runs.
     */
    private static void choose(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Registers an activity for ACTION_CALL on that tel: number, so the phone-call path finds a
     * dialer to resolve to.
     */
    private static void installPhoneDialer() {
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(TestSupport.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_CALL, Uri.parse("tel:+4915100000002")), dialer);
    }

    /**
     * A one-element array lets the anonymous condition hand back the intent;
     * getNextStartedActivity removes it from the queue, so it must be kept when found.
     */
    private static Intent waitForCallingScreen(final MainActivity main) {
        final Intent[] started = new Intent[1];
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                started[0] = shadowOf(main).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    @Test
    public void dialingAnAppUserCallsThemOverTwilio() throws Exception {
        MainActivity main = openDialer();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof DialFragment);

        dial(main, "15100000002");
        assertEquals("+4915100000002", ((EditText) main.findViewById(R.id.edtNumber)).getText().toString());
        choose(AlertDialog.BUTTON_POSITIVE);

        // The token request and the number lookup are both taken from the backend, in the order
        // the dialer sends them.
        RecordedRequest token = TestSupport.takeRequest(backEnd, "/twilio/token/voip");
        assertEquals("GET", token.getMethod());
        RecordedRequest lookUp = TestSupport.takeRequest(backEnd, "/users/lai/");
        assertTrue(lookUp.getPath(), lookUp.getPath().startsWith("/api/v1.0.0/users/lai/+4915100000002"));
        Intent calling = waitForCallingScreen(main);
        assertEquals(CallingActivity.class.getName(), calling.getComponent().getClassName());
        assertEquals("+4915100000002", calling.getStringExtra("phone"));
        assertEquals("false", calling.getStringExtra("toPhone"));

        Map<String, String> params = placedCall(calling);
        // An app call goes to "client:" plus the number without its "+", from the signed-in user's
        // id.
        assertEquals("client:4915100000002", params.get("To"));
        assertEquals(TestSupport.USER_ID, params.get("From"));
    }

    @Test
    public void dialingSomeoneWhoIsNoAppUserCallsTheirPhoneLine() {
        // A 404 lookup answer makes the number count as no app user.
        lastActivity = new MockResponse().setResponseCode(404);
        MainActivity main = openDialer();

        dial(main, "15100000002");
        choose(AlertDialog.BUTTON_POSITIVE);

        Intent calling = waitForCallingScreen(main);
        assertEquals("true", calling.getStringExtra("toPhone"));
        // A phone-line call goes to the bare number, without the client prefix and without "+".
        assertEquals("4915100000002", placedCall(calling).get("To"));
    }

    @Test
    public void choosingAPhoneCallHandsTheNumberToTheDialer() {
        installPhoneDialer();
        MainActivity main = openDialer();

        dial(main, "15100000002");
        // The neutral button is the phone-call choice; it hands a tel: URI to the dialer.
        choose(AlertDialog.BUTTON_NEUTRAL);

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals("tel:+4915100000002", started.getDataString());
    }

    @Test
    public void withoutInternetTheCallGoesOverThePhoneLine() {
        ConnectivityManager connectivity = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, dialing goes straight to ACTION_CALL; no dialog choice is made.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        installPhoneDialer();
        MainActivity main = openDialer();

        dial(main, "15100000002");

        assertEquals(Intent.ACTION_CALL, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void callingWithoutANumberAsksForOne() {
        MainActivity main = openDialer();

        // With no digits entered, the call button only shows a toast and starts nothing.
        click(main, R.id.callbtn);

        assertEquals(main.getString(R.string.select_valid_number), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private static CallManager callManager(CallingActivity screen) {
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return ReflectionHelpers.getField(fragment, "callManager");
    }

    /**
     * Starts the calling screen from the captured intent and waits for the call to connect. It
     * then returns the call manager's private params map, whose To and From entries describe the
     * placed call.
     */
    private static Map<String, String> placedCall(Intent calling) {
        final CallingActivity screen = Robolectric.buildActivity(CallingActivity.class, calling).setup().get();
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                Call call = callManager(screen).getActiveCall();
                return call != null && call.getState() == CallState.CONNECTED;
            }
        });
        return ReflectionHelpers.getField(callManager(screen), "params");
    }
}
