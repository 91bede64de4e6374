/*
 * Tests the registration screen of RegisterActivity against stubbed pen/registration and
 * pen/verification endpoints. startRegister builds the activity from an explicit intent, and
 * fillAndSend types name, country code, phone and password and presses next. Both helpers are
 * package-visible statics, so other tests in this package can reuse them. The tests check the
 * registration body and the verification request that follows it, refusal of a bad phone, country
 * code or password before any request, and that a phone-exists error keeps RegisterFragment shown
 * and sends no verification.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.RegisterActivity;
import net.renvolia.android.prefs.PenPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    /**
     * Applied around each test, so each test registers its own answers on a fresh stub.
     */
    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withDevice();

    static RegisterActivity startRegister() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(TestSupport.app(), RegisterActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return register;
    }

    static void fillAndSend(RegisterActivity register, String name, String countryCode, String phone, String password) {
        ((EditText) register.findViewById(R.id.nameEdt)).setText(name);
        ((EditText) register.findViewById(R.id.areacode)).setText(countryCode);
        ((EditText) register.findViewById(R.id.phoneNumber)).setText(phone);
        ((EditText) register.findViewById(R.id.EdtPassword)).setText(password);
        // A one-second idle after typing lets delayed work scheduled by the text changes run
        // before the click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        register.findViewById(R.id.goNextBtn).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registeringSendsTheAccountAndAsksForTheVerificationCode() {
        // Both answers are needed: a successful registration is followed straight away by a PUT on
        // pen/verification.
        backEnd.answer("POST", "pen/registration", "{\"status\":\"OK\"}");
        backEnd.answer("PUT", "pen/verification", "{\"current\":\"sms\",\"next\":\"call\"}");
        RegisterActivity register = startRegister();

        fillAndSend(register, "Alice", "+49", "1701234567", "password1");

        RecordedRequest registration = backEnd.await("POST", "pen/registration");
        JsonObject body = new JsonParser().parse(registration.getBody().readUtf8()).getAsJsonObject();
        assertEquals("Alice", body.get("name").getAsString());
        assertEquals("+49", body.get("countryCode").getAsString());
        assertEquals("1701234567", body.get("phoneNumber").getAsString());
        // The password is expected Base64-encoded without line breaks, while the other fields
        // arrive exactly as typed.
        assertEquals(Base64.encodeToString("password1".getBytes(), Base64.NO_WRAP), body.get("password").getAsString());

        RecordedRequest verification = backEnd.await("PUT", "pen/verification");
        // Country code and phone go as separate query parameters here, not joined.
        assertEquals("+49", CannedBackEnd.query(verification, "countryCode"));
        assertEquals("1701234567", CannedBackEnd.query(verification, "phone"));
        ShadowLooper.idleMainLooper();
        assertTrue(register.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CallVerificationFragment);
        // The stored number joins country code and phone with no separator: "+49" and "1701234567"
        // give "+491701234567".
        assertEquals("+491701234567", PenPreferences.getPhoneNumber(register));
    }

    @Test
    public void invalidEntriesAreRefusedBeforeAnyRequest() {
        RegisterActivity register = startRegister();

        // "call me" is refused as a phone number through a toast rather than a field error.
        fillAndSend(register, "Alice", "+49", "call me", "password1");
        assertEquals(register.getString(R.string.phone_not_valid), ShadowToast.getTextOfLatestToast());

        // "+999" is refused as a country code even though the phone is valid.
        fillAndSend(register, "Alice", "+999", "1701234567", "password1");
        assertEquals(register.getString(R.string.invalid_cc), ShadowToast.getTextOfLatestToast());

        // A short password is reported on the password field itself, not by toast.
        fillAndSend(register, "Alice", "+49", "1701234567", "short");
        assertEquals(register.getString(R.string.your_password),
                String.valueOf(((EditText) register.findViewById(R.id.EdtPassword)).getError()));

        // Idling a further second lets any delayed send happen before the check that nothing was
        // posted.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(backEnd.find("POST", "pen/registration"));
    }

    @Test
    public void aPhoneNumberAlreadyRegisteredIsReportedAndTheScreenStays() {
        // The 400 answer carries an error code and key instead of the OK status.
        backEnd.answer("POST", "pen/registration", 400,
                "{\"errorCode\":\"001006\",\"errorKey\":\"error.registration.phone_exists\"}");
        RegisterActivity register = startRegister();

        fillAndSend(register, "Alice", "+49", "1701234567", "password1");
        backEnd.await("POST", "pen/registration");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });

        // The expected toast is a literal sentence, not a string resource, so it ties the test to
        // the app's English text for this error.
        assertEquals("This phone number is already registered", ShadowToast.getTextOfLatestToast());
        assertTrue(register.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RegisterFragment);
        assertNull(backEnd.find("PUT", "pen/verification"));
    }
}
