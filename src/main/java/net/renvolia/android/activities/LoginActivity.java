/*
 * Runs the sign-in screen. One activity hosts the login, registration, password-recovery,
 * number-request and call-verification fragments in a single container and performs the server
 * login itself. A login starts in performLogin, and its response is stored by saveUserAccount and
 * checked by hasRequiredAccountData. It then ends either in storeTokenAndProceed and
 * navigateToMain or in call verification. Two broadcast receivers, registered in onCreate and
 * unregistered in onDestroy, let other components report login and contact-verification results
 * back here, while a Google API client supplies sign-in data for a RegisterFragment and the
 * visible contacts that saveContacts stores.
 */
package net.renvolia.android.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import enums.LoginType;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.renvolia.android.R;
import net.renvolia.android.callbacks.PushCallback;
import net.renvolia.android.fragments.CallVerificationFragment;
import net.renvolia.android.fragments.FragmentRequestNumber;
import net.renvolia.android.fragments.LoginFragment;
import net.renvolia.android.fragments.RecoverPasswordFragment;
import net.renvolia.android.fragments.RegisterFragment;
import net.renvolia.android.fragments.ResetPasswordFragment;
import net.renvolia.android.interfaces.LoginCallback;
import net.renvolia.android.managers.ContactManager;
import net.renvolia.android.managers.ParseManager;
import net.renvolia.android.managers.SessionManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.GoogleContact;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.pushNotifications.PenFirebaseInstanceIdService;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.LoginForm;
import net.renvolia.android.restservices.models.UserAccount;
import net.renvolia.android.restservices.models.response.LoginResponse;
import net.renvolia.android.restservices.models.response.TokenResponse;
import net.renvolia.android.services.SosService;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.BitmapUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements the Google client connection callbacks, a raw ResultCallback so it can receive the
 * visible-people load started in onConnected, and LoginCallback so fragments can start a login
 * through onLogin.
 */
public class LoginActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback, LoginCallback {
    /**
     * Tag used by every Logger call in this activity, including those inside the anonymous login
     * callback.
     */
    private final String logTag = ".:Login:.";
    public LoginType loginType = LoginType.PEN;
    @BindView(R.id.loadingLayout)
    RelativeLayout progressLayout;
    /**
     * Account service created in onCreate; performLogin sends its login request through it, with
     * appName as the first argument.
     */
    private AccountService loginService;
    /**
     * Built in onCreate but not connected there. onStop disconnects it when connected, and
     * onDestroy disconnects it and nulls it, which is why onActivityResult and onConnected check
     * it for null.
     */
    public GoogleApiClient googleApiClient;
    private boolean signInPending = false;
    /**
     * Set once a connection-failure resolution has been launched, so onConnectionFailed does not
     * launch another while it is true; it is cleared only when launching the resolution throws.
     */
    private boolean resolutionPending = false;
    /**
     * Gate for onConnectionFailed, which acts only while this is true; onConnected sets it to
     * false.
     */
    private boolean googleConnecting = false;
    /**
     * Both receiver instances are kept in fields so onDestroy can unregister exactly the objects
     * that registerReceivers registered.
     */
    private LoginResultReceiver loginResultReceiver;
    private ContactVerificationReceiver contactVerificationReceiver;
    /**
     * Lower-cased copy of the app name resource, using the default locale; for example, a name of
     * MyApp is sent to the login service as myapp.
     */
    private String appName;
    /**
     * The only result registered to this callback is the visible-people load in onConnected, so
     * the cast holds on that path; any other Result type would throw ClassCastException.
     */
    @Override
    public void onResult(@NonNull Result result) {
        saveContacts((People.LoadPeopleResult) result);
    }

    /**
     * Static nested receiver with a no-argument constructor; an instance created that way has no
     * activity, and onReceive then does nothing.
     */
    public static class ContactVerificationReceiver extends BroadcastReceiver {

        LoginActivity activity;

        public ContactVerificationReceiver() {

        }

        public ContactVerificationReceiver(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts once the activity is finishing, because navigating or walking the
            // fragments at that point would act on a screen that is going away.
            if (activity != null && !activity.isFinishing()) {
                if (intent != null && intent.hasExtra("result")) {
                    String result = intent.getStringExtra("result");
                    // Only OK, compared without case, counts as success; any other result is
                    // passed on as a change in the verification history rather than shown as an
                    // error.
                    if (result.equalsIgnoreCase("OK")) {
                        PenPreferences.setAccountLogged(context, true);
                        PenPreferences.setAccountRegisteredValidated(context, true);

                        activity.navigateToMain();
                    } else {
                        // Only the last fragment in the manager's list is examined, so a
                        // CallVerificationFragment that is not last gets no onHistoryChanged call.
                        List<Fragment> frags = activity.getSupportFragmentManager().getFragments();

                        if (frags != null) {
                            Fragment lastFragment = frags.get(frags.size() - 1);
                            if (lastFragment instanceof CallVerificationFragment) {
                                CallVerificationFragment fragment = (CallVerificationFragment) lastFragment;

                                fragment.onHistoryChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives login outcomes produced outside this activity; like the other receiver, it does
     * nothing unless it was built with the activity constructor.
     */
    public static class LoginResultReceiver extends BroadcastReceiver {

        LoginActivity activity;

        public LoginResultReceiver() {

        }

        public LoginResultReceiver(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (activity != null && !activity.isFinishing()) {
                // Hides the spinner before reading the intent, since any broadcast that gets this
                // far ends the pending login, whatever the result.
                activity.setProgressHidden(true);

                if (intent != null && intent.hasExtra("result")) {
                    String result = intent.getStringExtra("result");
                    if (result.equalsIgnoreCase("OK")) {
                        PenPreferences.setAccountLogged(context, true);
                        PenPreferences.setAccountRegisteredValidated(context, true);

                        activity.navigateToMain();
                    } else {
                        String message = null;

                        if (intent.hasExtra("message")) {
                            message = intent.getStringExtra("message");
                        }

                        if (message != null) {
                            String username = intent.getStringExtra("email");
                            // This exact server message, ignoring case, stores the email and opens
                            // registration; the invalid-credentials toast below is still shown in
                            // that case too.
                            if (message.equalsIgnoreCase("User is not registered")) {
                                PenPreferences.setUserEmail(activity, username);

                                activity.showRegister();
                            }
                            Toast.makeText(context, R.string.invalid_credentials, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs after every broadcast carrying a result extra, success or failure, so
                    // the Facebook SDK session is logged out after each reported attempt.
                    LoginManager.getInstance().logOut();
                }
            }
        }
    }

    /**
     * Each filter pairs one action with the app category; the receivers are created with this
     * activity so their onReceive can reach it.
     */
    private void registerReceivers() {
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("net.renvolia.android.activities.LOGINRESULT");
        loginFilter.addCategory("net.renvolia.android");
        loginResultReceiver = new LoginResultReceiver(this);

        IntentFilter contactsFilter = new IntentFilter();
        contactsFilter.addAction("net.renvolia.android.activities.CONTACTVERIFICATION");
        contactsFilter.addCategory("net.renvolia.android");
        contactVerificationReceiver = new ContactVerificationReceiver(this);

        // only a sender holding the app's signature permission (the app itself) reaches them
        registerReceiver(loginResultReceiver, loginFilter, "net.renvolia.android.permission.INTERNAL_BROADCAST", null);
        registerReceiver(contactVerificationReceiver, contactsFilter, "net.renvolia.android.permission.INTERNAL_BROADCAST", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Created before the launch-intent handling below, because that handling may call onLogin,
        // which uses this service at once.
        loginService = ServiceFactory2.createAccountService(this);

        registerReceivers();

        appName = this.getString(R.string.appName).toLowerCase();

        // Binding must come before the login branch at the end of onCreate, because performLogin
        // calls setProgressHidden, which uses the bound progressLayout.
        ButterKnife.bind(this);


        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Built on the application context with the Plus API and the Google sign-in API requesting
        // email; this activity receives its connection and failure callbacks.
        googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API, Plus.PlusOptions.builder().build())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // The next lines only log the system language and country, the default locale, the SIM
        // country and the stored country code; none of these values is used further here.
        Logger.error(logTag, "System locale: " + AppUtils.getSystemProperty("persist.sys.language") + " " + AppUtils.getSystemProperty("persist.sys.country"));

        Locale l = Locale.getDefault();
        Logger.error(logTag, "Phone Locale CC: " + l.getCountry());

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Logger.error(logTag, "SIM ISO CC: " + tm.getSimCountryIso().toUpperCase());

        String cc = PenPreferences.getUserPhoneCountryCode(getApplicationContext());
        Logger.error(logTag, "CC from PREFS: " + cc);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels any notification this app posted under id 667.
        notificationManager.cancel(667);

        // With no extras, the stored logged-in flag picks the login fragment or the main screen.
        // With extras, only the V and login keys lead anywhere, and any other extras leave the
        // container empty.
        if (getIntent() == null || getIntent().getExtras() == null) {
            checkSession();
        } else {
            if (getIntent().hasExtra("V")) {
                String localPhone = PenPreferences.getPhoneNumber(this);
                String cCode = PenPreferences.getUserPhoneCountryCode(this);

                // strip the country code prefix from the stored number
                if (!TextUtils.isEmpty(localPhone) && !TextUtils.isEmpty(cCode) && localPhone.length() >= cCode.length()) {
                    // Drops as many leading characters as the code is long, without comparing
                    // them; for example, number 40712345678 with code 40 becomes 712345678.
                    localPhone = localPhone.substring(cCode.length());
                }

                // Passed with replaceOnly true, so the verification screen is not put on the back
                // stack, and with an empty password.
                showCallVerification(cCode, localPhone, "", true);

            } else if (getIntent().hasExtra("login")) {
                String login = getIntent().getStringExtra("login");
                String pass = getIntent().getStringExtra("pass");
                // The login type arrives as a serializable extra; login and pass are forwarded as
                // the phone and password of onLogin.
                LoginType lt = (LoginType) getIntent().getSerializableExtra("log");
                onLogin(login, pass, lt);
            }
        }
    }

    /**
     * Routes by the stored logged-in flag alone, with no server check; navigateToMain sets that
     * flag, so later launches skip the login screen.
     */
    private void checkSession() {
        boolean isAccountLoggin = PenPreferences.isAccountLogged(getApplicationContext());

        if (!isAccountLoggin) {
            showLoginFragment(false);
        } else {
            navigateToMain();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.error(logTag, "onActivityResult:" + requestCode + ":" + resultCode + ":" + intent);
        Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
        if (requestCode == 101) {
            top.onActivityResult(requestCode, resultCode, intent);
        }
        if (top != null && top instanceof LoginFragment) {
            top.onActivityResult(requestCode, resultCode, intent);
        }
        if (googleApiClient != null) {

            if (googleApiClient.isConnected()) {
                super.onActivityResult(requestCode, resultCode, intent);

            }

        }

        // Results under request code 9000 are parsed as Google sign-in results whatever the
        // resultCode, and are handed to handleSignInResult.
        if (requestCode == 9000) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleSignInResult(result);
        }
    }

    /**
     * Adds a call-verification screen over the current fragment rather than replacing it.
     * verificationFor is always the APP type, and replaceOnly true keeps the transaction off the
     * back stack, so back does not pop it.
     */
    public void showCallVerification(String countryCode, String phone, String password, boolean replaceOnly) {
        if (!isFinishing()) {
            CallVerificationFragment fragment = new CallVerificationFragment(true);

            Bundle argsBundle = new Bundle();
            argsBundle.putString("phone", phone);
            argsBundle.putString("countryCode", countryCode);
            argsBundle.putString("password", password);
            argsBundle.putString("verificationFor", LoginType.APP.getValue());
            argsBundle.putBoolean("V", replaceOnly);
            fragment.setArguments(argsBundle);

            if (!isFinishing()) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.container, fragment, fragment.getClass().getSimpleName());
                if (!replaceOnly) {
                    ft.addToBackStack(fragment.getClass().getSimpleName());
                }
                // Allows the commit even after the activity state is saved, as can happen when
                // this runs from a network callback; such a transaction can be lost if the
                // activity is recreated.
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * On a successful Google sign-in with an email, passes the name and email, with no token, to a
     * RegisterFragment on top. With a LoginFragment or any other fragment on top, or with no
     * email, nothing is forwarded.
     */
    @Deprecated
    private void handleSignInResult(GoogleSignInResult result) {

        if (result != null) {
            Logger.debug(logTag, "handleSignInResult:" + result.isSuccess());
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                String personName = acct.getDisplayName();
                String email = acct.getEmail();
                Logger.debug(logTag, "Logged as: " + personName + " " + email + email);
                if (email != null) {
                    Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
                    if (top instanceof LoginFragment) {
                    } else if (top instanceof RegisterFragment) {
                        RegisterFragment registerFragment = (RegisterFragment) top;
                        registerFragment.onSocialSignIn(null, personName, email, LoginType.GOOGLEPLUS);
                    }
                }
            } else {
                Logger.error(logTag, "handleSignInResult: result false");
            }
        } else {
            Logger.error(logTag, "GoogleSignInResult result is null");
        }
    }

    /**
     * Marks the account logged in and validated so checkSession goes straight to main next time.
     * It then finishes the task's activities with finishAffinity, starts Parse and push
     * registration, and starts MainActivity with Login set to true. Finishing does not take effect
     * immediately, so this activity can still start MainActivity afterwards.
     */
    public void navigateToMain() {
        PenPreferences.setAccountLogged(getApplicationContext(), true);
        PenPreferences.setAccountRegisteredValidated(getApplicationContext(), true);

        finishAffinity();
        BitmapUtils bitmapUtils = new BitmapUtils(this);
        bitmapUtils.execute();

        ParseManager.initializeParse(getApplicationContext());
        PenFirebaseInstanceIdService.registerDevice(getApplicationContext(), new PushCallback() {
            @Override
            public void onResult(boolean registered) {
                if (registered) {
                    AsyncTask<Void, Void, Void> logoffTask = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                ParseManager.clearParse(LoginActivity.this.getApplicationContext());
                                FirebaseInstanceId.getInstance().deleteInstanceId();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return null;
                        }
                    };
                    logoffTask.execute();
                }
            }
        });

        Intent intent = new Intent(this, MainActivity.class);

        intent.putExtra("Login", true);
        startActivity(intent);
    }

    /**
     * Adds a new LoginFragment to the container. checkSession passes false, so the first screen is
     * not on the back stack and back leaves the activity.
     */
    public void showLoginFragment(boolean isBackstack) {
        LoginFragment fragLogin = new LoginFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft = ft.add(R.id.container, fragLogin, fragLogin.getClass().getSimpleName());
        if (isBackstack) {
            ft.addToBackStack(fragLogin.getClass().getSimpleName());
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Saves the tokens in the application object, in the system account if one is found, and in
     * SessionManager, then finishes the login through navigateToMain.
     */
    private void storeTokenAndProceed(TokenResponse tokenResponse, String encodedPass) {
        ((App) getApplication()).saveTokens(tokenResponse);

        AccountManager accountManager = AccountManager.get(getApplicationContext());
        Account account = AppUtils.findAccount(accountManager, getApplicationContext());

        SessionManager sessionManager = SessionManager.getInstance();
        // The tokens go into the system account only when AppUtils finds one. SessionManager gets
        // the access token as its session id and the refresh token as its auth token in either
        // case.
        if (account != null) {
            accountManager.setAuthToken(account, "access_token", tokenResponse.getAccessToken());
            accountManager.setAuthToken(account, "refresh_token", tokenResponse.getRefreshToken());
            sessionManager.setSessionId(tokenResponse.getAccessToken());
            sessionManager.setAuthToken(tokenResponse.getRefreshToken());

        } else {
            sessionManager.setSessionId(tokenResponse.getAccessToken());
            sessionManager.setAuthToken(tokenResponse.getRefreshToken());
        }

        // The argument is the plain password that performLogin received, so it is Base64-encoded
        // once here with the default charset and no line breaks; for example, abc becomes YWJj.
        // Nothing is saved when remember-password is off or the password is empty.
        if (PenPreferences.isRememberPassword(getApplicationContext()) && !TextUtils.isEmpty(encodedPass)) {
            String encodedPassword = Base64.encodeToString(encodedPass.getBytes(), Base64.NO_WRAP);
            ((App) getApplication()).saveEncodedPassword(encodedPassword);
        }
        navigateToMain();
    }

    /**
     * Entry point for social logins: userToken is sent as the Facebook user id and accessToken as
     * the form token.
     */
    public void loginWithDetails(String username, String encodedPass, LoginType loginType, String userToken, String accessToken) {
        performLogin(username, encodedPass, loginType, userToken, accessToken);
    }

    /**
     * Called by fragments through LoginCallback and by onCreate for a login extra; it sends no
     * social tokens.
     */
    @Override
    public void onLogin(String phone, String encodedPass, LoginType loginType) {
        performLogin(phone, encodedPass, loginType, null, null);
    }

    /**
     * Shows the spinner, checks connectivity, builds the LoginForm and sends it. The callback then
     * either finishes the login, opens verification, or handles one of the failure cases below.
     */
    private void performLogin(String username, String password, LoginType loginType, String userToken, String accessToken) {
        setProgressHidden(false);

        if (!NetworkUtils.isConnected(this)) {
            Toast.makeText(this, getString(R.string.noInternetConnection), Toast.LENGTH_SHORT).show();

            setProgressHidden(true);
        } else {
            final LoginForm loginForm = new LoginForm();
            loginForm.setLogin(username);
            loginForm.setLoginBy(loginType.getValue());
            loginForm.setFbUserId(userToken);
            loginForm.setToken(accessToken);

            // Facebook logins never send a password. For other types, an empty or null password
            // leaves the form's password unset, and any other password is sent Base64-encoded.
            if (loginType != LoginType.FACEBOOK) {
                if (!TextUtils.isEmpty(password)) {
                    String encodedPassword = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
                    loginForm.setPassword(encodedPassword);
                }
            }

            Logger.info(logTag, "[LOGIN REQUEST DATA]: " + username);
            Logger.info(logTag, "[server: " + getString(R.string.server_address));

            // The anonymous callback captures username and password, which its later steps reuse
            // for verification screens and for remembering the password.
            loginService.login(appName, loginForm, new AdvancedCallback<LoginResponse>(this) {


                @Override
                public boolean onResponseCallback(Response<LoginResponse> response, Retrofit retrofit) {

                    boolean proceedFail = true;

                    if (!isFinishing()) {
                        setProgressHidden(true);

                        if (response.body() != null && response.code() == 200) {
                            LoginResponse loginResponse = response.body();

                            Logger.info(logTag, "[LOGIN RESULT]: " + response.code());
                            UserAccount userAccount = loginResponse.getUserDTO();

                            String countyCode = userAccount.getCountryCode();
                            Boolean tv = userAccount.isVerified();
                            String userPhoneNumber = userAccount.getPhoneNumber();

                            //Save user details as preferences
                            saveUserAccount(loginResponse);
                            // Saving runs before this check, so the fields that were present are
                            // already stored. If a required one is missing, saveUserAccount has
                            // already shown its toast, and this returns false with the spinner
                            // hidden.
                            if (!hasRequiredAccountData(loginResponse)) {
                                return false;
                            }
                            // Only an explicit true counts as verified; a null or false flag falls
                            // through to the phone-verification branch.
                            if (tv != null && tv) {
                                // Resets the counter that the non-200 branch below increments.
                                PenPreferences.setNrPwdFailedAttempts(getApplicationContext(), 0);
                                PenPreferences.setAccountLogged(getApplicationContext(), true);

                                // Starts SosService for a verified login, before the tokens are
                                // stored and the main screen opens.
                                Intent sosService = new Intent(getApplicationContext(), SosService.class);
                                startService(sosService);

                                PenPreferences.setAccountRegisteredValidated(getApplicationContext(), true);
                                storeTokenAndProceed(new TokenResponse(
                                        loginResponse.getAccess_token(),
                                        loginResponse.getToken_type(),
                                        loginResponse.getRefresh_token(),
                                        loginResponse.getExpires_in(),
                                        loginResponse.getScope()), password

                                );

                                proceedFail = false;
                            } else {
                                // An unverified user with no phone number is left on the current
                                // screen with nothing more done. With a number, it is stored and
                                // call verification opens on the back stack, carrying the plain
                                // password.
                                if (userPhoneNumber == null) {
                                    proceedFail = false;
                                } else {
                                    PenPreferences.setPhoneNumber(getApplicationContext(), userPhoneNumber);

                                    showCallVerification(countyCode, userPhoneNumber, password, false);
                                    proceedFail = false;
                                }
                            }
                        } else {
                            // Counts failed responses in preferences; for example, a stored 2
                            // becomes 3, and a verified login sets it back to 0.
                            int nrAttempts = PenPreferences.getNrPwdFailedAttempts(getApplicationContext());
                            nrAttempts++;

                            PenPreferences.setNrPwdFailedAttempts(getApplicationContext(), nrAttempts);

                            proceedFail = true;
                        }
                    } else {
                        // When the activity is finishing, nothing is shown and false is returned.
                        proceedFail = false;
                    }
                    return proceedFail;
                }

                @Override
                public void onFailureCallback(Throwable failedResponse) {
                    LoginActivity.this.setProgressHidden(true);

                    if (failedResponse.getMessage() != null) {
                        Logger.error(logTag, failedResponse.getMessage());
                    }

                    if (!isFinishing()) {
                        Toast.makeText(LoginActivity.this.getApplicationContext(), getString(R.string.could_not_login), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void proceedAccountNotValidated() {

                    Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
                    EditText edtEmail = null;

                    if (top instanceof LoginFragment) {
                        LoginFragment loginFragment = (LoginFragment) top;
                        edtEmail = loginFragment.edtPhone;
                    }

                    if (edtEmail != null) {
                        edtEmail.requestFocus();
                        edtEmail.setError(getString(R.string.email_or_pwd_wrong));
                        edtEmail.setBackgroundResource(R.drawable.rounded_error_edittext);
                    }

                    Logger.error(logTag, "[LOGIN FAIL]: " + getString(R.string.login_failed_account_not_validated));
                }

                @Override
                public void proceedFacebookNotConnected() {
                    showRequestNumber(LoginType.FACEBOOK.getValue());
                }

                @Override
                public void proceedAccountWasDeactivation() {
                    Context applicationContext = LoginActivity.this.getApplicationContext();
                    if (AppUtils.isValidEmail(username)) {
                        Toast.makeText(applicationContext, R.string.account_was_deactivated, Toast.LENGTH_SHORT).show();
                    } else {
                        LoginActivity.this.showRequestNumberWithPhone(LoginType.APP.getValue(), username, password);
                    }
                }
            });
        }
    }

    /**
     * Checks the same required fields that saveUserAccount stops on: user id, user secret, app
     * account id, and a country code that is neither null nor empty (for example, an empty code
     * gives false). It assumes the response holds both DTOs.
     */
    private boolean hasRequiredAccountData(LoginResponse loginResponse) {
        UserAccount user = loginResponse.getUserDTO();
        String cc = user.getCountryCode();
        return user.getId() != null && user.getUserSecret() != null
                && loginResponse.getAppAccountDTO().getId() != null
                && cc != null && !cc.isEmpty();
    }

    /**
     * Copies the user and app-account DTO fields into PenPreferences, stopping at the first
     * missing required field with a toast.
     */
    private void saveUserAccount(LoginResponse loginResponse) {
        AppAccount appResponse = loginResponse.getAppAccountDTO();
        UserAccount userResponse = loginResponse.getUserDTO();

        String penId = userResponse.getId();
        String appAccountId = appResponse.getId();
        String cc = userResponse.getCountryCode();
        Boolean tv = userResponse.isVerified();
        String name = appResponse.getName();
        String phoneNumber = userResponse.getPhoneNumber();
        String birthday = appResponse.getBirthday();
        String userSecret = userResponse.getUserSecret();
        String email = appResponse.getEmail();

        // The email is stored before the required checks, so it stays saved even when a later
        // field is missing.
        if (!TextUtils.isEmpty(email)) {
            PenPreferences.setUserEmail(getApplicationContext(), email);
        }

        // Each required field ends the method at its first absence, leaving earlier fields saved
        // and later ones untouched. For example, a missing user secret keeps the email and user id
        // but skips the verified flag, app account id, country code and all optional fields.
        if (penId != null) {
            PenPreferences.setPenUserId(getApplicationContext(), penId);
        } else {
            Logger.error(logTag, "[LOGIN FAIL]: Fault PenId from server response");
            Toast.makeText(getApplicationContext(), getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        if (userSecret != null) {
            PenPreferences.setAppUserSecret(getApplicationContext(), userSecret);
        } else {
            Logger.error(logTag, "[LOGIN FAIL]: Fault UserSecret from server response");
            Toast.makeText(getApplicationContext(), getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        if (tv != null) {
            PenPreferences.setTv(getApplicationContext(), tv);
        }

        if (appAccountId != null) {
            PenPreferences.setAppAccountId(getApplicationContext(), appAccountId);
        } else {
            Logger.error(logTag, "[LOGIN FAIL]: Fault appAccId from server response");
            Toast.makeText(getApplicationContext(), getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
            return;
        }

        if (cc != null && !cc.isEmpty()) {
            PenPreferences.setUserPhoneCountryCode(getApplicationContext(), cc);
        } else {
            Logger.error(logTag, "[LOGIN FAIL]: Fault Country Code from server response");
            Toast.makeText(getApplicationContext(), getString(R.string.invalid_user_info), Toast.LENGTH_LONG).show();
            return;
        }
        // Optional fields are overwritten with empty strings when absent, so values left by a
        // previous account do not remain.
        if (name != null) {

            PenPreferences.setUserName(getApplicationContext(), name);
        } else {
            PenPreferences.setUserName(getApplicationContext(), "");
        }

        if (phoneNumber != null) {

            PenPreferences.setPhoneNumber(getApplicationContext(), phoneNumber);
        } else {
            PenPreferences.setPhoneNumber(getApplicationContext(), "");
        }

        // Any exception from storing the birthday is printed and ignored, so the avatar step still
        // runs.
        if (birthday != null) {
            try {
                PenPreferences.setUserBirthday(getApplicationContext(), birthday);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            PenPreferences.setUserBirthday(getApplicationContext(), "");
        }

        // The scale parameter is appended with an ampersand, which assumes the stored link already
        // has a query string; without an avatar link, the stored picture path is left as it was.
        if (loginResponse.getAppAccountDTO().getAvatar() != null && loginResponse.getAppAccountDTO().getAvatar().getLink() != null) {
            String userAvatar = loginResponse.getAppAccountDTO().getAvatar().getLink() + "&scale=200x200";
            Logger.error(logTag, "userAvatar: " + userAvatar);
            PenPreferences.setUserPicturePath(getApplicationContext(), userAvatar);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }

        googleApiClient = null;

        if (loginResultReceiver != null) {
            unregisterReceiver(loginResultReceiver);
        }

        if (contactVerificationReceiver != null) {
            unregisterReceiver(contactVerificationReceiver);
        }
    }

    /**
     * Runs once the Google client connects. It clears googleConnecting, starts the visible-people
     * load, and forwards the current person's name and account email when the Plus API is
     * connected.
     */
    public void onConnected(Bundle arg0) {
        Logger.debug(logTag, "onConnected:" + arg0);
        googleConnecting = false;
        if (googleApiClient != null) {
            // The loaded people arrive in onResult, which passes them to saveContacts.
            PendingResult<People.LoadPeopleResult> pendingResult = Plus.PeopleApi.loadVisible(googleApiClient, null);
            pendingResult.setResultCallback(this);
            if (googleApiClient.hasConnectedApi(Plus.API)) {
                if ((Plus.PeopleApi.getCurrentPerson(googleApiClient) != null)) {
                    Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
                    String personName = currentPerson.getDisplayName();
                    String location = currentPerson.getCurrentLocation();

                    String Email_Address = Plus.AccountApi.getAccountName(googleApiClient);
                    Logger.debug(logTag, "Logged as: " + personName + " " + Email_Address + location);

                    // As in handleSignInResult, only a RegisterFragment on top receives the data;
                    // it is sent with no token and the GOOGLEPLUS type.
                    Fragment top = getSupportFragmentManager().findFragmentById(R.id.container);
                    if (top instanceof LoginFragment) {
                    } else if (top instanceof RegisterFragment) {
                        RegisterFragment registerFragment = (RegisterFragment) top;
                        registerFragment.onSocialSignIn(null, personName, Email_Address, LoginType.GOOGLEPLUS);
                    }
                }
            }
        }
    }

    /**
     * Only logs the suspension; no reconnect is attempted here.
     */
    public void onConnectionSuspended(int cause) {
        Logger.error(logTag, "Google plus connection suspended");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Acts only while googleConnecting is true and no resolution is pending.
     */
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Logger.debug(logTag, "onConnectionFailed:" + connectionResult);
        if (!resolutionPending && googleConnecting) {
            if (connectionResult.hasResolution()) {
                try {
                    // Launches the resolution UI for the connection failure with request code 0,
                    // and records that a resolution is pending.
                    connectionResult.startResolutionForResult(this, 0);
                    resolutionPending = true;
                } catch (IntentSender.SendIntentException e) {
                    Logger.info(logTag, "Could not resolve ConnectionResult.", e);
                    resolutionPending = false;
                    // If the resolution cannot be launched, the pending flag is cleared and the
                    // client is asked to connect again.
                    googleApiClient.connect();
                }
            } else {
                // With no resolution available, the user sees the login-failed toast.
                Toast.makeText(getApplicationContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds the registration screen over the current one and records it on the back stack, so back
     * returns to the screen below; it does nothing while finishing.
     */
    public void showRegister() {
        if (!isFinishing()) {
            RegisterFragment registerFragment = new RegisterFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, registerFragment, registerFragment.getClass().getSimpleName())
                    .addToBackStack(registerFragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Adds the phone-number request screen with only the verificationFor argument, on the back
     * stack.
     */
    public void showRequestNumber(String verificationFor) {
        if (!isFinishing()) {
            FragmentRequestNumber fragmentReqPassword = new FragmentRequestNumber();
            Bundle argsBundle = new Bundle();
            argsBundle.putString("verificationFor", verificationFor);
            fragmentReqPassword.setArguments(argsBundle);

            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    fragmentReqPassword, fragmentReqPassword.getClass().getSimpleName()
            ).addToBackStack(fragmentReqPassword.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Like showRequestNumber, but also passes the phone and password to the fragment as arguments.
     */
    public void showRequestNumberWithPhone(String verificationFor, String phone, String password) {
        if (!isFinishing()) {
            FragmentRequestNumber fragmentReqPassword = new FragmentRequestNumber();
            Bundle argsBundle = new Bundle();
            argsBundle.putString("verificationFor", verificationFor);
            argsBundle.putString("phone", phone);
            argsBundle.putString("password", password);
            fragmentReqPassword.setArguments(argsBundle);

            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    fragmentReqPassword, fragmentReqPassword.getClass().getSimpleName()
            ).addToBackStack(fragmentReqPassword.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Adds the password-recovery screen on the back stack unless the activity is finishing.
     */
    public void showRecoverPassword() {
        if (!isFinishing()) {
            RecoverPasswordFragment recoverPasswordFragment = new RecoverPasswordFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, recoverPasswordFragment, recoverPasswordFragment.getClass().getSimpleName())
                    .addToBackStack(recoverPasswordFragment.getClass().getSimpleName()).commitAllowingStateLoss();
        }
    }

    /**
     * Stores the visible Google people through ContactManager as GoogleContact entries built from
     * id, display name and image URL; a failed load status is only logged.
     */
    public void saveContacts(People.LoadPeopleResult peopleData) {
        if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
            PersonBuffer personBuffer = peopleData.getPersonBuffer();
            try {
                int count = personBuffer.getCount();
                getString(R.string.server_address);
                // ContactManager is obtained with the stored user id, the stored country code and
                // the country-code resource array.
                ContactManager contactManager = ContactManager.getInstance(this,
                        PenPreferences.getPenUserId(this),
                        PenPreferences.getUserPhoneCountryCode(this),
                        getResources().getStringArray(R.array.country_codes)
                );

                ArrayList<GoogleContact> googleContacts = new ArrayList<GoogleContact>(count);

                // The list is presized to the buffer count; any exception from an entry, such as a
                // person without an image, aborts the loop before setGoogleContacts and is only
                // printed.
                for (int i = 0; i < count; i++) {
                    Logger.debug(logTag, "Display name: " + personBuffer.get(i).getDisplayName());
                    String id = personBuffer.get(i).getId();
                    String name = personBuffer.get(i).getDisplayName();
                    String profileImage = personBuffer.get(i).getImage().getUrl();


                    GoogleContact googleContact = new GoogleContact(id, name, profileImage);
                    googleContacts.add(googleContact);
                }
                contactManager.setGoogleContacts(googleContacts);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The person buffer is released in finally, so it is freed whether the loop
                // completes or throws.
                personBuffer.release();
            }
        } else {
            Logger.error(logTag, "Error requesting visible circles: " + peopleData.getStatus());
        }

    }

    /**
     * Records a screen view for Reset Password, then adds the reset screen on the back stack; both
     * steps are skipped while finishing.
     */
    public void showResetPassword() {
        ResetPasswordFragment fragment = new ResetPasswordFragment();

        if (!isFinishing()) {
            AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(this);
            analyticsTracker.trackScreen("Reset Password Screen");
            getSupportFragmentManager().beginTransaction().add(
                    R.id.container,
                    fragment,
                    fragment.getClass().getSimpleName()
            ).addToBackStack(fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Toggles the loading overlay between GONE and VISIBLE, and does nothing once the activity is
     * finishing, so late callbacks leave the view alone.
     */
    public void setProgressHidden(boolean hidden) {
        if (!isFinishing()) {
            if (hidden) {
                progressLayout.setVisibility(View.GONE);
            } else {
                progressLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
