/*
 * Drives the login screen under Robolectric against a canned HTTP back end, checking what a
 * sign-in sends, what it stores and which screen it opens next. startLogin and signIn are the
 * shared steps: a test builds the activity, then types into the phone and password fields and taps
 * sign in, idling the main looper so the work the click posts runs. Server answers are registered
 * on backEnd before the screen starts. Network results arrive asynchronously, so tests wait with
 * backEnd.await or TestSupport.idleUntil before asserting on them.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.facebook.FacebookActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AppUtils;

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
public class LoginActivityTest {

    /**
     * Successful login reply. Its access and refresh tokens, user id and account id are the values
     * the first test later finds in preferences and in the account manager.
     */
    public static final String LOGIN_ANSWER = "{\"access_token\":\"at-1\",\"token_type\":\"bearer\","
            + "\"refresh_token\":\"rt-1\",\"expires_in\":3600,\"scope\":\"read\","
            + "\"userDTO\":{\"id\":\"user-7\",\"countryCode\":\"+49\",\"phoneNumber\":\"1701234567\","
            + "\"verified\":true,\"userSecret\":\"s3cret\"},"
            + "\"appAccountDTO\":{\"id\":\"acc-7\",\"name\":\"Alice\",\"email\":\"alice@example.org\"}}";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withDevice();

    @Before
    public void setUp() throws Exception {
        TestSupport.installedApp();
    }

    private LoginActivity startLogin() {
        // setup() drives the activity through create, start and resume. Idling the main looper for
        // one second then runs the startup work posted within that time, so the views are ready
        // for input.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(TestSupport.app(), LoginActivity.class))
                .setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return login;
    }

    private static void signIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.edtPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        // performClick runs the click listener synchronously.
        login.findViewById(R.id.btnSignIn).performClick();
        // Runs the tasks the click posted that are due now, such as a toast or a field error. The
        // network reply is not among them, so tests wait for it separately.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signInStoresTheAccountAndOpensMain() {
        // Registered before the screen starts, so the login request made by signIn gets this
        // reply.
        backEnd.answer("POST", "pen/login", LOGIN_ANSWER);
        final LoginActivity login = startLogin();

        signIn(login, "+491701234567", "password1");

        RecordedRequest request = backEnd.await("POST", "pen/login");
        // The request body is parsed as JSON so each field can be checked on its own, whatever the
        // key order.
        JsonObject body = new JsonParser().parse(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("+491701234567", body.get("login").getAsString());
        // The password goes out Base64-encoded with NO_WRAP, so the encoded text has no line
        // break. The expected value is built the same way from the typed text.
        assertEquals(Base64.encodeToString("password1".getBytes(), Base64.NO_WRAP), body.get("password").getAsString());
        assertEquals("app", body.get("loginBy").getAsString());

        // The reply is handled off the main thread, so the test idles until the screen has queued
        // its next activity instead of asserting at once.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user-7", PenPreferences.getPenUserId(login));
        assertEquals("acc-7", PenPreferences.getAppAccountId(login));
        assertTrue(PenPreferences.isAccountLogged(login));

        // The tokens from the reply are read only after MainActivity has been set up with the
        // exact intent the login screen started.
        TestSupport.bindChatService();
        Robolectric.buildActivity(MainActivity.class, next).setup();
        AccountManager accounts = AccountManager.get(login);
        // findAccount picks the app's account from the account manager. The two tokens are then
        // looked up under the token types access_token and refresh_token.
        Account account = AppUtils.findAccount(accounts, login);
        assertEquals("at-1", accounts.peekAuthToken(account, "access_token"));
        assertEquals("rt-1", accounts.peekAuthToken(account, "refresh_token"));
    }

    @Test
    public void onlyTheAppItselfCanHandTheScreenALoginResult() throws Exception {
        LoginActivity login = startLogin();
        // Login-result broadcast with result OK. It is sent first from another package's context
        // and then from the app's own context, and only the second may mark the account logged in.
        Intent ok = new Intent("net.renvolia.android.activities.LOGINRESULT").addCategory("net.renvolia.android")
                .putExtra("result", "OK");
        // Installs a second package, with its own data directory, in the shadow package manager,
        // so that createPackageContext can return a context belonging to that package.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        other.applicationInfo.dataDir = TestSupport.app().getDir("other", 0).getPath();
        shadowOf(TestSupport.app().getPackageManager()).installPackage(other);

        TestSupport.app().createPackageContext(other.packageName, 0).sendBroadcast(ok);
        ShadowLooper.idleMainLooper();
        // The broadcast from the other package must leave the account signed out and start no
        // screen.
        assertFalse(PenPreferences.isAccountLogged(login));
        assertNull(shadowOf(login).getNextStartedActivity());

        // The same intent sent from the app's own context is accepted.
        TestSupport.app().sendBroadcast(ok);
        ShadowLooper.idleMainLooper();
        assertTrue(PenPreferences.isAccountLogged(login));
    }

    @Test
    public void missingOrMalformedCredentialsAreRefusedBeforeAnyRequest() {
        LoginActivity login = startLogin();

        // An empty password is refused with a toast before anything is sent.
        signIn(login, "+491701234567", "");
        assertEquals(login.getString(R.string.fill_credentials), ShadowToast.getTextOfLatestToast());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A number without a leading plus sign is refused with an error on the phone field itself.
        signIn(login, "01701234567", "password1");
        assertEquals(login.getString(R.string.please_make_sure),
                String.valueOf(((EditText) login.findViewById(R.id.edtPhone)).getError()));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Neither attempt may have reached the back end: find reports no recorded login request.
        assertNull(backEnd.find("POST", "pen/login"));
    }

    @Test
    public void aWrongPasswordIsShownOnThePhoneFieldAndCounted() {
        // A 401 reply carrying the wrong-credentials error key.
        backEnd.answer("POST", "pen/login", 401,
                "{\"errorCode\":\"002003\",\"errorKey\":\"error.login.email_or_password_wrong\"}");
        final LoginActivity login = startLogin();

        signIn(login, "+491701234567", "wrongpass");
        backEnd.await("POST", "pen/login");
        final EditText phone = (EditText) login.findViewById(R.id.edtPhone);
        // The error is set after the asynchronous reply arrives, so the test idles until the phone
        // field shows one.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return phone.getError() != null;
            }
        });

        assertEquals(login.getString(R.string.email_or_pwd_wrong), phone.getError().toString());
        // The failed-attempt counter reads 1 after this single failure. The loading overlay must
        // be hidden again, and the user stays on the login screen, signed out.
        assertEquals(1, PenPreferences.getNrPwdFailedAttempts(login));
        assertEquals(View.GONE, login.findViewById(R.id.loadingLayout).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(PenPreferences.isAccountLogged(login));
    }

    @Test
    public void theFacebookButtonHandsTheSignInToFacebook() {
        LoginActivity login = startLogin();

        // A tap on the Facebook button must start FacebookActivity.
        login.findViewById(R.id.facebookBtn).performClick();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), next.getComponent().getClassName());
    }
}
