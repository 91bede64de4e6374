/*
 * Runs the phone-number verification step against canned backend answers, reached after
 * registering or after signing in with an unverified account. setUp answers the registration POST
 * and the verification PUT so the tests that register reach the code screen; each test then adds
 * its own answer for the code check (GET). The code either comes in an SMS broadcast, which fills
 * the digit fields and sends the check, or is typed into the fields. The tests follow the result
 * to the login screen, an error toast, or the fragment being shown.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import enums.LoginType;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.LoginActivity;
import net.renvolia.android.activities.LoginActivityTest;
import net.renvolia.android.activities.RegisterActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallVerificationFragmentTest {

    /** An SMS-DELIVER PDU (3gpp) from +4915112345678: "Your PeN verification code is: 123456". */
    private static final String CODE_SMS_PDU = "00040D91945111325476F800006210112100000025"
            + "D9775D0E82969D207B599E36A7C7617AFAED068DDFE432283DD78162B219AD6603";

    /**
     * A JUnit rule, so it is applied around each test; answers are registered per HTTP method and
     * path, and await blocks until a matching request has arrived.
     */
    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withDevice();

    @Before
    public void setUp() throws Exception {
        backEnd.answer("POST", "pen/registration", "{\"status\":\"OK\"}");
        // The verification answer names sms as the current channel and call as the next one.
        backEnd.answer("PUT", "pen/verification", "{\"current\":\"sms\",\"next\":\"call\"}");
    }

    /**
     * Turns the hex text into bytes two characters at a time, e.g. "FF" parses to 255 and the byte
     * cast makes it -1. It then broadcasts it the way the platform delivers an incoming SMS: a
     * "pdus" array of raw PDUs plus their "format". Idling the looper lets the receiver run before
     * returning.
     */
    private static void receiveSms(String pduHex) {
        byte[] pdu = new byte[pduHex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(pduHex.substring(2 * i, 2 * i + 2), 16);
        }
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu});
        sms.putExtra("format", "3gpp");
        TestSupport.app().sendBroadcast(sms);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Registers through the register screen with remember-password ticked, since the first test
     * expects the password to reach the login intent. It then waits until the verification PUT has
     * reached the backend and drains the looper so the code screen is shown.
     */
    private RegisterActivity registerAndAwaitTheCode() {
        RegisterActivity register = RegisterFragmentTest.startRegister();
        ((CheckBox) register.findViewById(R.id.rememberPasswordCheckBox)).setChecked(true);
        RegisterFragmentTest.fillAndSend(register, "Alice", "+49", "1701234567", "password1");
        backEnd.await("PUT", "pen/verification");
        ShadowLooper.idleMainLooper();
        return register;
    }

    @Test
    public void theCodeFromAnSmsVerifiesTheNumberAndSignsTheNewAccountIn() {
        backEnd.answer("GET", "pen/verification", "{\"status\":\"OK\"}");
        final RegisterActivity register = registerAndAwaitTheCode();

        receiveSms(CODE_SMS_PDU);

        // Only the last digit field is checked; "6" is the sixth digit of the code 123456 that the
        // check below carries.
        assertEquals("6", ((EditText) register.findViewById(R.id.codeEdt6)).getText().toString());
        RecordedRequest check = backEnd.await("GET", "pen/verification");
        // The check sends the code together with the number split into country code and national
        // number, as registered above.
        assertEquals("123456", CannedBackEnd.query(check, "code"));
        assertEquals("+49", CannedBackEnd.query(check, "countryCode"));
        assertEquals("1701234567", CannedBackEnd.query(check, "phone"));
        // The check's answer arrives off the main thread, so the looper is polled until a started
        // activity appears; peek leaves it queued, so getNextStartedActivity below still returns
        // it.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return shadowOf(register).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login is the country code and number joined: "+49" + "1701234567" gives
        // "+491701234567".
        assertEquals("+491701234567", next.getStringExtra("login"));
        assertEquals("password1", next.getStringExtra("pass"));
        assertEquals(LoginType.APP, next.getSerializableExtra("log"));
        assertTrue(register.isFinishing());

        // Starting the login screen with that intent makes it sign in with the passed credentials;
        // the POST body is checked for the joined login.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        RecordedRequest login = backEnd.await("POST", "pen/login");
        assertTrue(login.getBody().readUtf8().contains("\"login\":\"+491701234567\""));
    }

    @Test
    public void aWrongTypedCodeIsReportedAndTheScreenStays() {
        // A 400 answer with an error key; the test then expects the toast text "Wrong verification
        // code".
        backEnd.answer("GET", "pen/verification", 400,
                "{\"errorCode\":\"003003\",\"errorKey\":\"error.verification.no_account_by_code\"}");
        RegisterActivity register = registerAndAwaitTheCode();

        int[] fields = {R.id.codeEdt, R.id.codeEdt2, R.id.codeEdt3, R.id.codeEdt4, R.id.codeEdt5, R.id.codeEdt6};
        // Field i gets digit i + 1, so the fields read 1 to 6. No button is pressed; the GET
        // awaited below follows from filling the fields.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) register.findViewById(fields[i])).setText(String.valueOf(i + 1));
        }
        backEnd.await("GET", "pen/verification");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "Wrong verification code".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // On a wrong code the screen neither finishes nor replaces the verification fragment in
        // its container.
        assertFalse(register.isFinishing());
        assertTrue(register.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CallVerificationFragment);
    }

    @Test
    public void anUnverifiedAccountIsAskedForItsCodeOnSignIn() {
        TestSupport.installedApp();
        // The canned sign-in answer from the login test is reused, with its verified flag turned
        // to false.
        backEnd.answer("POST", "pen/login", LoginActivityTest.LOGIN_ANSWER.replace("\"verified\":true", "\"verified\":false"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Advances the main looper by one second so delayed startup work of the login screen runs
        // before typing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ((EditText) login.findViewById(R.id.edtPhone)).setText("+491701234567");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("password1");
        login.findViewById(R.id.btnSignIn).performClick();
        ShadowLooper.idleMainLooper();

        // The sign-in phone "+491701234567" is split into "+49" and "1701234567", and
        // verificationFor is "app".
        RecordedRequest request = backEnd.await("PUT", "pen/verification");
        assertEquals("+49", CannedBackEnd.query(request, "countryCode"));
        assertEquals("1701234567", CannedBackEnd.query(request, "phone"));
        assertEquals("app", CannedBackEnd.query(request, "verificationFor"));
        // In this flow the verification fragment is found by its tag rather than by container id.
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("CallVerificationFragment") instanceof CallVerificationFragment);
        assertFalse(login.isFinishing());
    }
}
