/*
 * Runs the login screen: once the layout is inflated and its views are bound, it sets up focus and
 * touch handling, a repeating typed hint and a Facebook login, and passes credentials to the host
 * LoginActivity. A phone-or-email sign-in goes through an 800 ms click guard, empty-field checks
 * and format checks before LoginActivity.onLogin receives it. A Facebook login comes back through
 * onActivityResult into the shared callbackManager, runs a Graph request for the user and ends in
 * LoginActivity.loginWithDetails. The hint timer runs on a background thread and posts each change
 * to the UI thread; onStop cancels it. Every call into the host casts getActivity() to
 * LoginActivity, so that activity must host the fragment.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.LoginActivity;
import enums.LoginType;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.views.TypeTextView;

import org.json.JSONObject;

public class LoginFragment extends Fragment {

    /**
     * These fields are filled by LoginFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView, and they are null before that and after unbinding; edtPhone is public, so code
     * outside this class can reach it.
     */
    @BindView(R.id.btnSignIn)
    Button btnSignIn;
    @BindView(R.id.edtPhone)
    public EditText edtPhone;
    @BindView(R.id.edtPassword)
    EditText edtPassword;
    @BindView(R.id.hintTxt)
    TypeTextView hintTxt;
    @BindView(R.id.facebookBtn)
    LoginButton facebookBtn;
    @BindView(R.id.loginQuestion)
    ImageView loginQuestion;
    @BindView(R.id.handImage)
    ImageView handImage;
    @BindView(R.id.passQuestion)
    ImageView passQuestion;
    @BindView(R.id.backBtn)
    ImageButton backButton;
    @BindView(R.id.rememberPasswordCheckBox)
    CheckBox rememberPasswordCheckBox;
    @BindView(R.id.forgotPwd)
    Button forgotPwd;
    /**
     * Created in setupFacebookLogin, so it stays null until onCreateView has run, which is why
     * onActivityResult checks it.
     */
    private CallbackManager callbackManager;
    /**
     * Non-null from startHintTimer until stopHintTimer; a cancelled Timer cannot schedule again,
     * so a new one is built each time the hint starts.
     */
    private Timer hintTimer;
    /**
     * Records which wording the last tick showed; because it starts false, the first tick shows
     * the email wording.
     */
    private boolean hintShowsEmail;
    // prevent multiple sign-in clicks
    private long lastSignInClickTime = 0;

    public boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_login_screen, container, false);
        // Binding has to happen before anything below, because setupFacebookLogin and every
        // listener dereference bound view fields.
        ButterKnife.bind(this, view);

        // Setup FB login
        setupFacebookLogin();

        // On phone edit text focus lost, clean possible error state
        edtPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus removes the message set by showLoginHelp or isValidPhoneOrEmail and
                // restores the neutral background, so the error state lasts only while the field
                // is focused.
                if (!hasFocus) {
                    edtPhone.setError(null);
                    edtPhone.setBackgroundResource(R.drawable.rounded_from_edittext);
                }
            }
        });

        // On password edit text focus lost, clean possible error state
        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Does the same reset for the password field, removing the message set by
                // showPassHelp.
                if (!hasFocus) {
                    edtPassword.setError(null);
                    edtPassword.setBackgroundResource(R.drawable.rounded_from_edittext);
                }
            }
        });

        hintTxt.setCharacterDelay(100);
        // Starts the alternating hint, which runs until onStop cancels it.
        startHintTimer();

        // A press on the root view outside whichever text field holds focus drops that focus and
        // hides the keyboard.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Keyboard is shown for editPhone box
                    if (edtPhone.isFocused()) {
                        Rect outRect = new Rect();
                        // getGlobalVisibleRect gives screen coordinates, which match
                        // getRawX/getRawY rather than the view-relative getX/getY.
                        edtPhone.getGlobalVisibleRect(outRect);

                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            // Clearing focus also fires the focus listener above, which removes
                            // any error state from the field.
                            edtPhone.clearFocus();
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }

                    // Keyboard is shown for editPassword box
                    else if (edtPassword.isFocused()) {
                        Rect outRect = new Rect();
                        edtPassword.getGlobalVisibleRect(outRect);

                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            edtPassword.clearFocus();
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so child views and default handling
                // still receive the touch.
                return false;
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen on every resume, so coming back from another screen is counted again.
        AnalyticsTracker.getInstance(getContext()).trackScreen("Login Screen");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so a Facebook login started from facebookBtn reaches the callback
        // registered in setupFacebookLogin; before onCreateView the manager is null and only the
        // superclass sees the result.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Alternates the typed hint between the email and mobile number variants
    private void startHintTimer() {
        hintTimer = new Timer();
        // The first tick comes after 300 ms and then every 10,000 ms, so the email wording appears
        // at about 0.3 s, the mobile-number wording at about 10.3 s, and so on.
        hintTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // A TimerTask runs on the timer's background thread, so the text change is posted
                // to the UI thread; this check avoids calling getActivity() on a detached
                // fragment.
                if (isAdded() && hintTxt != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the fragment can detach between posting the
                            // Runnable and running it.
                            if (isAdded() && getActivity() != null) {
                                if (hintShowsEmail) {
                                    // Both branches fill R.string.did_you_use with a second
                                    // string, and the flag flips after each, so consecutive ticks
                                    // alternate.
                                    hintTxt.animateText(getString(R.string.did_you_use,
                                            getString(R.string.mobileNumber)));
                                    hintShowsEmail = false;
                                } else {
                                    hintTxt.animateText(getString(R.string.did_you_use,
                                            getString(R.string.Email)));
                                    hintShowsEmail = true;
                                }
                            }
                        }
                    });
                }
            }
        }, 300, 10000);
    }

    private void stopHintTimer() {
        // Does nothing when hintTxt or the timer is null; nulling the field afterwards makes a
        // second call a no-op.
        if (hintTxt != null && hintTimer != null) {
            hintTimer.cancel();
            hintTimer = null;
        }
    }

    @OnClick(R.id.forgotPwd)
    public void forgotPwd() {
        // Logs the event before the host shows the recover-password flow.
        AnalyticsTracker.getInstance(getContext()).trackEvent("LoginFragment", "Recover Password", null);
        ((LoginActivity) getActivity()).showRecoverPassword();
    }

    @OnClick(R.id.loginQuestion)
    public void showLoginHelp() {
        // setError shows its popup only while the field has focus, so focus is requested first;
        // the null icon shows the message without the error drawable.
        edtPhone.requestFocus();
        edtPhone.setError(getString(R.string.please_make_sure), null);
    }

    @OnClick(R.id.passQuestion)
    public void showPassHelp() {
        edtPassword.requestFocus();
        // Uses the same focus-then-error order as showLoginHelp, here for the password field.
        edtPassword.setError(getString(R.string.did_you_forget), null);

        // Prepare hand image
        handImage.setVisibility(View.VISIBLE);
        // Places the hand just below the forgot-password button, aligned with its left edge; both
        // values come from the button's current layout, so the screen must already be laid out.
        handImage.setY(forgotPwd.getY() + forgotPwd.getHeight());
        handImage.setX(forgotPwd.getX());

        // Blink hand image and hide on animation end
        final Animation blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
        blinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hand is visible for one run of the blink animation only; INVISIBLE hides it
                // but keeps its layout space.
                handImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        handImage.startAnimation(blinkAnimation);
    }

    @OnClick(R.id.backBtn)
    public void back() {
        if (isAdded() && getActivity() != null) {
            // The keyboard is hidden before finish so it does not stay open over the next screen.
            KeyboardUtils.hideKeyboard(getActivity());
            getActivity().finish();
        }
    }

    public void setupFacebookLogin() {
        // One manager is made per view creation, and onActivityResult routes results through it
        // into the callback registered below.
        callbackManager = CallbackManager.Factory.create();
        // Asks for the public profile and email permissions; setFragment makes the login result
        // arrive at this fragment's onActivityResult.
        facebookBtn.setReadPermissions("public_profile", "email");
        facebookBtn.setFragment(this);
        AppUtils.printKeyHash(getContext());
        // Logs out any earlier Facebook session so each button press starts a fresh login.
        LoginManager.getInstance().logOut();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Logger.e("LoginFragment", "LoginResult: " + loginResult.getAccessToken());
                // Facebook Graph request
                GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", null, HttpMethod.GET,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                // The Graph response arrives asynchronously, and if the fragment
                                // has detached in the meantime the result is dropped.
                                if (getActivity() != null && isAdded()) {
                                    Logger.log("LoginActivity", response.toString());
                                    // Get facebook data from login
                                    Profile profile = null;
                                    try {
                                        // getString("id") throws when the id is absent; the catch
                                        // below then leaves profile null, and that stops the login
                                        // further down.
                                        JSONObject object = response.getJSONObject();
                                        String url = object.optString("link");
                                        profile = new Profile(
                                                object.getString("id"),
                                                object.optString("first_name"),
                                                object.optString("middle_name"),
                                                object.optString("last_name"),
                                                object.optString("name"),
                                                url != null ? Uri.parse(url) : null
                                        );

                                        final Bundle param = new Bundle();
                                        param.putString("fields", "id, name, friends");
                                        // The parsed profile becomes the SDK's current profile,
                                        // which is read back below as facebookProfile.
                                        Profile.setCurrentProfile(profile);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Recorded for every completed Graph response while attached,
                                    // even when parsing failed and no login follows.
                                    AnalyticsTracker.getInstance(getContext()).trackEvent("Authentication", "Facebook Login", null);

                                    AccessToken accessToken = AccessToken.getCurrentAccessToken();
                                    Profile facebookProfile = Profile.getCurrentProfile();
                                    // If any of the three is missing, the flow ends silently;
                                    // otherwise the Facebook id and token go to LoginActivity with
                                    // no phone or password.
                                    if (profile == null || accessToken == null || facebookProfile == null)
                                        return;

                                    ((LoginActivity) getActivity()).loginWithDetails(null, null, LoginType.FACEBOOK,
                                            facebookProfile.getId(), accessToken.getToken());
                                }
                            }
                        });
                // Asks /me for only the id, name and email fields.
                final Bundle parameters = new Bundle();
                parameters.putString("fields", "id, name, email");
                request.setParameters(parameters);
                // executeAsync returns at once, and the onCompleted callback above runs later.
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancel and error are only logged, and the user stays on this screen.
                Logger.e("LoginFragment", "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                Logger.e("loginFacebook", error.getMessage());
            }
        });
        facebookBtn.setLongClickable(false); // disable long click on Facebook button
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the hint timer so it stops posting work while the fragment is not visible.
        stopHintTimer();
    }

    @OnClick(R.id.btnSignIn)
    public void signInClick() {
        KeyboardUtils.hideKeyboard(getActivity());
        // The checkbox state is saved on every press, including presses the guard below rejects.
        PenPreferences.setRememberPassword(getContext(), rememberPasswordCheckBox.isChecked());

        // prevent multiple rapid clicks
        if (SystemClock.elapsedRealtime() - lastSignInClickTime < 800) {
            // A press within 800 ms of the last accepted one is dropped without resetting the
            // clock: after a press accepted at 1000 ms, one at 1500 ms (500 ms later) is ignored
            // and one at 1900 ms (900 ms later) is accepted.
            return;
        }
        // Only accepted presses update the time, even when the checks below then reject the input.
        lastSignInClickTime = SystemClock.elapsedRealtime();

        // An empty field gets a toast but no field error, so isValidPhoneOrEmail only sees filled
        // fields.
        if (edtPhone.getText().toString().isEmpty() || edtPassword.getText().toString().isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.fill_credentials), Toast.LENGTH_SHORT).show();
            return;
        }

        if (isValidPhoneOrEmail(edtPhone.getText().toString())) {
            // A valid phone or email always signs in as LoginType.APP; invalid input keeps the
            // error shown by isValidPhoneOrEmail, and nothing is sent.
            LoginType loginType = LoginType.APP;

            ((LoginActivity) getActivity()).onLogin(edtPhone.getText().toString(),
                    edtPassword.getText().toString(), loginType);
        }
    }

    /**
     * Decides between phone and email by the characters present, and marks the phone field as
     * valid or in error as a side effect.
     */
    private boolean isValidPhoneOrEmail(String string) {
        if (!TextUtils.isEmpty(string)) {
            // A phone must contain "+" and only digits, "-" and "+", so "+1-555-0100" passes,
            // while "5550100" has no "+" and falls through to the email branch.
            if (string.contains("+") && Pattern.matches("[0-9-+]+", string)) {
                edtPhone.setBackgroundResource(R.drawable.rounded_valid_edittext);
                return true;
            } else if (string.contains("@") && isValidEmail(string)) {
                edtPhone.setBackgroundResource(R.drawable.rounded_valid_edittext);
                return true;
            } else {
                // Anything else, such as "5550100", focuses the field and shows the same message
                // as showLoginHelp, with the error background.
                edtPhone.requestFocus();
                edtPhone.setError(getString(R.string.please_make_sure), null);
                edtPhone.setBackgroundResource(R.drawable.rounded_error_edittext);
            }
        }
        // Empty input returns false without marking the field.
        return false;
    }

    @OnCheckedChanged(R.id.rememberPasswordCheckBox)
    public void rememberPasswordCheckBox() {
        // Saves every toggle immediately, so the setting is stored even if the user never signs
        // in.
        PenPreferences.setRememberPassword(getContext(), rememberPasswordCheckBox.isChecked());
    }
}
