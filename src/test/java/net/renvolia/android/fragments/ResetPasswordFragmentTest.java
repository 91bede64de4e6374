/*
 * Checks the screen where a user who signed in with a temporary password chooses a new one. setUp
 * stores the account being reset. save types the temporary and chosen passwords and taps save,
 * idling so field errors and toasts appear. The change-password request is then awaited on the
 * canned back end, and its outcome is checked on the screen and in preferences.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.LoginActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.MainActivitySignOutTest;
import net.renvolia.android.activities.RecoverPasswordActivity;
import net.renvolia.android.prefs.PenPreferences;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResetPasswordFragmentTest {

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withDevice();

    @Before
    public void setUp() throws Exception {
        // The account whose password is being reset. The last test checks that it is still stored
        // after a failed attempt.
        PenPreferences.setResetPwdAccount(TestSupport.app(), "alice@example.org");
    }

    private static String b64(String text) {
        // Base64 of the string's default-charset bytes, without line breaks. The expected form of
        // both passwords in the request is built with it.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    private static RecoverPasswordActivity openNewPasswordScreen() {
        RecoverPasswordActivity screen = Robolectric.buildActivity(RecoverPasswordActivity.class).setup().get();
        // Idles after setup so the work posted at startup runs before anything is typed.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static void save(RecoverPasswordActivity screen, String temporary, String chosen) {
        ((EditText) screen.findViewById(R.id.enterPwdTxt)).setText(temporary);
        ((EditText) screen.findViewById(R.id.confirmPwdTxt)).setText(chosen);
        screen.findViewById(R.id.saveBtn).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aUserSignedInWithATemporaryPasswordSetsANewOne() {
        backEnd.answer("POST", "pen/changepassword", "{\"message\":\"Password changed\"}");
        TestSupport.signIn();
        PenPreferences.setUserEmail(TestSupport.app(), "alice@example.org");
        // A signed-in user with the recovery flag set makes MainActivity start
        // RecoverPasswordActivity at once. The assertion below looks that launch up.
        PenPreferences.setPasswordRecoveryPending(TestSupport.app(), true);
        TestSupport.bindChatService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(MainActivitySignOutTest.started(main, RecoverPasswordActivity.class));

        final RecoverPasswordActivity screen = openNewPasswordScreen();
        save(screen, "tmp12345", "newpass123");

        RecordedRequest request = backEnd.await("POST", "pen/changepassword");
        // The login travels in the query string, while both passwords travel in the form body,
        // each Base64-encoded.
        assertEquals("alice@example.org", CannedBackEnd.query(request, "login"));
        assertEquals(b64("tmp12345"), CannedBackEnd.field(request, "old_pwd"));
        assertEquals(b64("newpass123"), CannedBackEnd.field(request, "new_pwd"));
        // The reply is handled asynchronously, so the test waits for the screen to finish. It then
        // checks that the toast shows the server's message, the login screen is started and the
        // recovery flag is cleared.
        TestSupport.awaitFinishing(screen);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PenPreferences.isPasswordRecoveryPending(screen));
    }

    @Test
    public void emptyOrShortPasswordsAreRefusedBeforeAnyRequest() {
        RecoverPasswordActivity screen = openNewPasswordScreen();

        // With both fields empty, the error label of the first field becomes visible and the
        // confirm field's label reads the empty-data message.
        save(screen, "", "");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.errorEnterPwdTxt).getVisibility());
        assertEquals(screen.getString(R.string.empty_pwd_data),
                ((TextView) screen.findViewById(R.id.errorConfirmPwdTxt)).getText().toString());

        // A five-character new password is refused with an error on the confirm field.
        save(screen, "tmp12345", "short");
        assertEquals(screen.getString(R.string.your_password),
                String.valueOf(((EditText) screen.findViewById(R.id.confirmPwdTxt)).getError()));

        // None of the refused attempts may have produced a change-password request.
        assertNull(backEnd.find("POST", "pen/changepassword"));
    }

    @Test
    public void aWrongTemporaryPasswordIsReportedAndTheScreenStays() {
        // A 400 reply with the wrong-password key.
        backEnd.answer("POST", "pen/changepassword", 400,
                "{\"errorCode\":\"004003\",\"errorKey\":\"error.reset_password.wrong_password\"}");
        RecoverPasswordActivity screen = openNewPasswordScreen();

        save(screen, "tmp00000", "newpass123");
        backEnd.await("POST", "pen/changepassword");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "Wrong password".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // After the failure the screen stays open and the account being reset stays stored, so the
        // user can try again.
        assertFalse(screen.isFinishing());
        assertEquals("alice@example.org", PenPreferences.getResetPwdAccount(screen));
    }
}
