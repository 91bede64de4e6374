/*
 * Drives the password-recovery flow of LoginActivity under Robolectric against the stub server
 * held by the CannedBackEnd rule. openRecovery builds the login screen and clicks through to the
 * recovery form, and requestReset fills both email fields and presses reset. Both helpers idle the
 * main looper so posted work runs before the test reads views. One test checks that a matching
 * pair posts the login, switches the container to ResetPasswordFragment and records a pending
 * recovery in PenPreferences. The other checks that bad input is refused on the form and no reset
 * request is recorded.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.LoginActivity;
import net.renvolia.android.prefs.PenPreferences;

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
public class RecoverPasswordFragmentTest {

    /**
     * JUnit applies the rule around each test method, and the field is created anew for each test
     * instance, so answers and recorded requests belong to one test.
     */
    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withDevice();

    @Before
    public void setUp() throws Exception {
        TestSupport.installedApp();
    }

    private static LoginActivity openRecovery() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The one-second idle advances the scheduler so delayed main-thread work from activity
        // setup runs before the click; a plain idle would run only tasks already due.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        login.findViewById(R.id.forgotPwd).performClick();
        // Runs the fragment transaction posted by the click, so the recovery form is attached
        // before callers look up its fields.
        ShadowLooper.idleMainLooper();
        return login;
    }

    private static void requestReset(LoginActivity login, String email, String confirmation) {
        ((EditText) login.findViewById(R.id.enterEmailTxt)).setText(email);
        ((EditText) login.findViewById(R.id.confirmEmailTxt)).setText(confirmation);
        login.findViewById(R.id.resetBtn).performClick();
        // Lets the result of the reset click, a field error or the posted request, happen before
        // the caller inspects anything.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aResetIsRequestedForTheEmailAndTheNewPasswordScreenFollows() {
        // The reply is registered before requestReset, because the request leaves as soon as the
        // button is pressed.
        backEnd.answer("POST", "pen/resetpassword", "{\"message\":\"sent\"}");
        final LoginActivity login = openRecovery();

        requestReset(login, "alice@example.org", "alice@example.org");

        RecordedRequest request = backEnd.await("POST", "pen/resetpassword");
        // The address travels as the login query parameter, not in a body.
        assertEquals("alice@example.org", CannedBackEnd.query(request, "login"));
        // The fragment swap follows the asynchronous response, so the test polls rather than
        // idling once.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return login.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ResetPasswordFragment;
            }
        });
        assertEquals(login.getString(R.string.temporary_pwd_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(PenPreferences.isPasswordRecoveryPending(login));
        assertEquals("alice@example.org", PenPreferences.getResetPwdAccount(login));
    }

    @Test
    public void mismatchedOrInvalidEmailsAreRefusedBeforeAnyRequest() {
        LoginActivity login = openRecovery();
        TextView confirmError = (TextView) login.findViewById(R.id.errorConfirmEmailTxt);

        requestReset(login, "alice@example.org", "bob@example.org");
        assertEquals(View.VISIBLE, confirmError.getVisibility());
        assertEquals(login.getString(R.string.email_not_match), confirmError.getText().toString());

        // The fields differ here too, yet invalid_email is expected, so the format check on the
        // confirmation wins over the mismatch check.
        requestReset(login, "alice@example.org", "alice-at-example");
        assertEquals(login.getString(R.string.invalid_email), confirmError.getText().toString());

        // No answer was registered in this test, and a null find shows neither refused attempt
        // reached the stub.
        assertNull(backEnd.find("POST", "pen/resetpassword"));
    }
}
