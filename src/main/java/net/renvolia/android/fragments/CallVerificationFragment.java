/*
 * Drives a six-box verification-code screen in one of three modes picked from the arguments
 * bundle: phone verification (phone, countryCode, verificationFor), a redeem confirmation keyed by
 * redeemId, or a secret-code mode that sends the typed code together with a separate secret-code
 * field. Codes come from typing, where afterTextChanged moves focus box to box and submits when
 * the sixth box fills, or from SmsReceiver, whose listener passes the parsed text to
 * fillCodeFields. onBtnSendSMSCodeClick joins the boxes and routes the code to the AccountService
 * call for the active mode. A 60-second ResendTimer, a Handler that reveals the request-new-code
 * controls after 60 seconds, and a Timer that counts polls together decide when the user may ask
 * for a new code.
 */
package net.renvolia.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.LoginActivity;
import net.renvolia.android.activities.Peer2PeerActivity;
import net.renvolia.android.activities.RedeemActivity;
import net.renvolia.android.interfaces.LoginCallback;
import enums.LoginType;
import net.renvolia.android.interfaces.SmsCodeListener;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.pushNotifications.GcmManager;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.utils.RedeemProcessDialog;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Implements TextWatcher itself so all six code boxes share one afterTextChanged, which tells the
 * boxes apart by comparing Editable identity.
 */
public class CallVerificationFragment extends BaseFragment implements TextWatcher {
    /**
     * A new Handler is created each time a 60-second reveal of the request controls is scheduled;
     * onStop clears pending posts only on the instance the field holds at that moment.
     */
    public Handler timeoutHandler;
    @BindView(R.id.btnRequest)
    Button btnRequestNewCode;
    @BindView(R.id.requestCodeTxt)
    TextView requestCodeTxt;
    @BindView(R.id.timerTxt)
    TextView timerTxt;
    @BindView(R.id.codeEdt)
    EditText codeEdt;
    @BindView(R.id.codeEdt2)
    EditText codeEdt2;
    @BindView(R.id.codeEdt3)
    EditText codeEdt3;
    @BindView(R.id.codeEdt4)
    EditText codeEdt4;
    @BindView(R.id.codeEdt5)
    EditText codeEdt5;
    @BindView(R.id.codeEdt6)
    EditText codeEdt6;
    @BindView(R.id.check_code)
    View checkCode;
    @BindView(R.id.btnSendSMSCode)
    Button btnSendSmsCode;
    @BindView(R.id.rl_secret_code)
    RelativeLayout rlSecretCode;
    @BindView(R.id.secret_code_field)
    EditText secretCodeField;
    @BindView(R.id.sms_verification_text_about_code)
    TextView textAboutVerification;
    private final String logTag = "CallVerificationFragment";

    private ProgressDialog progressDialog2;

    /**
     * Created in onCreateView and started in the redeem and secret-code branches, on autoRequest,
     * and again on each requestNewCode.
     */
    private ResendTimer resendTimer;
    private SmsReceiver smsReceiver;
    /**
     * Built only in the redeem branch of onCreateView and used only by requestNewCode's
     * getRedeemInfo call, so it stays null in the other modes.
     */
    private AdvancedCallback<Map<String, String>> requestCodeCallback;
    private AdvancedCallback<Void> verifyCodeCallback;
    /**
     * Holds "sms" or "call" as the code compares it; it picks the explanatory text and, for the
     * next type, whether the request button reads as call again.
     */
    private String currentVerificationType;
    private String nextVerificationType;
    private String phone, countryCode, verificationFor, redeemId;
    /**
     * verificationDone stops the poll timer on its next run; returnsResult, read from the "V"
     * argument, picks between finishing with RESULT_OK and popping the back stack.
     */
    private boolean verificationDone = false, returnsResult = false;
    private AccountService accountService;
    /**
     * Incremented on the UI thread each poll, reset to 0 by requestNewCode; values above 6 enable
     * the request button and 30 ends polling.
     */
    private int pollCount = 0;
    private LoginCallback listener;
    private Timer pollTimer;
    /**
     * The same keys are used to read the arguments bundle and the response maps from
     * getRedeemInfo, getSettings and getPreferences.
     */
    private String currentKey = "current";
    private String nextKey = "next";
    /**
     * Last code seen, written by fillCodeFields from an SMS and by submitVerification from typed
     * input.
     */
    private String enteredCode = "";
    @BindView(R.id.ln_l_sms_code)
    LinearLayout lnlSmsCode;
    /**
     * hasStoredAccount is true only when stored user name, email and password are all non-empty;
     * inSecretCodeFlow decides whether a successful secret-code submit shows the bot dialog or
     * finishes.
     */
    private boolean hasStoredAccount, inSecretCodeFlow;
    private boolean autoRequest = false;
    private String password;
    private boolean secretCodeMode;

    public CallVerificationFragment() {
    }

    /**
     * The lint check is suppressed for this non-default constructor; when the system re-creates a
     * fragment it uses the no-argument constructor, so autoRequest then falls back to false.
     */
    @SuppressLint("ValidFragment")
    public CallVerificationFragment(boolean autoRequest) {
        this.autoRequest = autoRequest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sms_verification, container, false);
        // Views must be bound before anything below touches them, including the callbacks that set
        // texts and visibilities later.
        ButterKnife.bind(this, v);
        setHasOptionsMenu(true);

        registerSmsReceiver();
        accountService = ServiceFactory2.createAccountService(getContext());
        // The poll timer starts in every mode, before the arguments are read.
        startPollTimer();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The secret-code key is checked first, then redeemId, so a bundle with both goes to
            // secret-code mode; a bundle with neither is read as phone verification.
            if (bundle.containsKey(Constants2.generateSecretCodeKey)) {
                // The flow flag is read from a different key than the one that selects the mode;
                // an absent key gives false.
                inSecretCodeFlow = bundle.getBoolean(Constants2.fromCreditsKey);
                secretCodeMode = true;
                fetchVerificationStatus();
            } else if (bundle.containsKey("redeemId")) {
                rlSecretCode.setVisibility(View.GONE);
                redeemId = bundle.getString("redeemId");
                nextVerificationType = bundle.getString(nextKey);
                currentVerificationType = bundle.getString(currentKey);
                Context context = getContext();


                // Result of verifyCode in redeem mode: a 200 starts the redeem process dialog and
                // returns false to AdvancedCallback, any other code returns true; both paths hide
                // the progress dialog.
                verifyCodeCallback = new AdvancedCallback<Void>(context) {
                    @Override
                    protected boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                        KeyboardUtils.hideKeyboard(getActivity());
                        if (response.code() == 200) {
                            RedeemProcessDialog redeemProcessDialog = new RedeemProcessDialog();
                            redeemProcessDialog.showRedeemProcess(CallVerificationFragment.this);
                            setProgressVisible(false, R.string.validating_code);
                            return false;
                        } else {
                            setProgressVisible(false, R.string.validating_code);
                            return true;
                        }
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        // The text id is irrelevant here, because setProgressVisible only uses it
                        // when showing the dialog.
                        setProgressVisible(false, R.string.requesting_new_code);
                    }
                };
                // On a 200 with a body, updates both verification types from the response and
                // switches the explanatory text to match the new current type.
                requestCodeCallback = new AdvancedCallback<Map<String, String>>(context) {

                    @Override
                    protected boolean onResponseCallback(Response<Map<String, String>> response, Retrofit retrofit) {
                        if (response.code() == 200) {
                            Map<String, String> responseMap = response.body();
                            if (responseMap != null) {
                                nextVerificationType = responseMap.get(nextKey);
                                currentVerificationType = responseMap.get(currentKey);
                                if ("sms".equals(currentVerificationType)) {
                                    textAboutVerification.setText(R.string.please_enter_6_digit);
                                } else if ("call".equals(currentVerificationType)) {
                                    textAboutVerification.setText(R.string.answer_call);
                                }
                                KeyboardUtils.hideKeyboard(getActivity());
                            }
                        }
                        return false;
                    }
                };
            } else {
                rlSecretCode.setVisibility(View.GONE);
                phone = bundle.getString("phone");
                countryCode = bundle.getString("countryCode");
                // "V" defaults to false when absent, which leads successful verification to pop
                // the back stack rather than finish the activity.
                returnsResult = bundle.getBoolean("V");
                password = bundle.getString("password");
                verificationFor = bundle.getString("verificationFor");
            }
        }
        // 60000 ms total with a 1000 ms tick, so onTick shows about 59, 58 and so on down;
        // constructing it does not start it.
        resendTimer = new ResendTimer(60000L, 1000L);

        // Phone-verification mode: neither a redeemId nor the secret-code key was given.
        if (redeemId == null && !secretCodeMode) {
            // All three stored values must be non-empty for the SMS code section to be shown and
            // the screen tracked.
            if (!PenPreferences.getUserName(getContext()).isEmpty()
                    && !PenPreferences.getUserEmail(getContext()).isEmpty()
                    && !PenPreferences.getUserPassword(getContext()).isEmpty()) {
                hasStoredAccount = true;
            }

            if (hasStoredAccount) {
                AnalyticsTracker.getInstance(getContext()).trackScreen("Account Validation Screen");
                logPushRegistration();

                hasStoredAccount = true;
                lnlSmsCode.setVisibility(View.VISIBLE);
            }

            checkCode.setBackgroundResource(R.drawable.not_delivered);

            // autoRequest is only set through the one-argument constructor, so without it no code
            // is requested until the user presses the request button.
            if (autoRequest) {
                requestCode(countryCode, phone, verificationFor);
                resendTimer.start();
            }
        } else {
            // Redeem mode: the type came from the arguments, so the text, countdown and 60-second
            // reveal of the request controls are set up straight away.
            if (!secretCodeMode) {
                if ("sms".equals(currentVerificationType)) {
                    textAboutVerification.setText(R.string.please_enter_6_digit);
                } else if ("call".equals(currentVerificationType)) {
                    textAboutVerification.setText(R.string.answer_call);
                }

                resendTimer.start();

                timeoutHandler = new Handler();
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The reveal is skipped once the fragment is detached; an
                        // IllegalArgumentException thrown while touching the views is printed
                        // rather than propagated.
                        try {
                            if (isAdded() && getActivity() != null) {
                                setRequestOptionsVisible(true);
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }, 60000);
                // Labels the request button as call again when the next method the server will use
                // is a call.
                if (nextVerificationType.equals("call")) {
                    btnRequestNewCode.setText(R.string.call_again);
                }
            } else {
                resendTimer.start();
                timeoutHandler = new Handler();
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isAdded() && getActivity() != null) {
                                setRequestOptionsVisible(true);
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }, 60000);
            }
        }

        // Every box reports to the same watcher; afterTextChanged chains focus and enablement
        // between them.
        codeEdt.addTextChangedListener(this);
        codeEdt2.addTextChangedListener(this);
        codeEdt3.addTextChangedListener(this);
        codeEdt4.addTextChangedListener(this);
        codeEdt5.addTextChangedListener(this);
        codeEdt6.addTextChangedListener(this);

        return v;

    }

    /**
     * Asks the server for the current verification type and uses it as the next type too; with a
     * body it labels the request button, sets the explanatory text and shows the secret-code field
     * and the send button.
     */
    private void fetchVerificationStatus() {
        accountService.getPreferences(new AdvancedCallback<Map<String, String>>(getContext()) {
            @Override
            protected boolean onResponseCallback(Response<Map<String, String>> response, Retrofit retrofit) {
                if (response.body() != null) {
                    currentVerificationType = response.body().get(currentKey);
                    nextVerificationType = currentVerificationType;
                    if (nextVerificationType.equals("call")) {
                        btnRequestNewCode.setText(R.string.call_again);
                    }

                    if ("sms".equals(currentVerificationType)) {
                        textAboutVerification.setText(R.string.please_enter_6_digit);
                    } else if ("call".equals(currentVerificationType)) {
                        textAboutVerification.setText(R.string.answer_call);
                    }

                    rlSecretCode.setVisibility(View.VISIBLE);
                    btnSendSmsCode.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears the whole menu, so no options items show while this fragment is in the
        // foreground.
        menu.clear();
    }

    /**
     * Registers on the host activity for incoming SMS broadcasts; the listener fills the boxes
     * only while the fragment is added and its views are bound. onDestroyView unregisters the same
     * instance.
     */
    private void registerSmsReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        intentFilter.addCategory("net.renvolia.android");
        smsReceiver = new SmsReceiver(new SmsCodeListener() {
            @Override
            public void onCodeReceived(String code) {
                if (isAdded() && codeEdt != null) {
                    fillCodeFields(code);
                }
            }
        });
        // Needs a non-null activity, which holds when this runs from onCreateView.
        getActivity().registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with registerSmsReceiver; each onCreateView registers a new receiver, and this
        // removes it when the view goes away.
        getActivity().unregisterReceiver(smsReceiver);
    }

    /**
     * Logs only whether a push registration id is stored; a null and an empty id are both reported
     * as failure.
     */
    private void logPushRegistration() {
        String resId = GcmManager.getInstance(getContext()).getRegistrationId(getContext());
        if (resId == null || resId.isEmpty()) {
            Logger.e(logTag, "resId failed ");
        } else {
            Logger.e(logTag, "resId OK");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * First run after 5 s, then every 10 s. The run at 5 + 10k seconds sees pollCount k, so the
     * button is first enabled around 75 s (k = 7) and the task cancels itself at about 305 s (k =
     * 30), or earlier once verified or detached.
     */
    private void startPollTimer() {
        pollTimer = new Timer();
        pollTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (pollCount > 6) {
                    // setRequestButtonEnabled posts to the UI thread, which this Timer thread
                    // needs before touching the button.
                    setRequestButtonEnabled(true);
                }

                if (!verificationDone && pollCount < 30 && isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The counter is changed on the UI thread while the check above reads
                            // it on the Timer thread, so the count can trail the run number by a
                            // tick.
                            pollCount++;
                        }
                    });
                } else {
                    // Cancels only this TimerTask; requestNewCode creates a fresh Timer anyway.
                    cancel();
                }
            }
        }, 5000, 10000);
    }

    /**
     * Restarts the wait: disables the button, resets the poll count, starts a new poll timer and
     * restarts the countdown before requesting again for the active mode.
     */
    @OnClick(R.id.btnRequest)
    public void requestNewCode() {
        pollTimer.cancel();
        setRequestButtonEnabled(false);
        pollCount = 0;
        startPollTimer();

        if (resendTimer != null) {
            resendTimer.start();
        }
        // Set in every mode; the response callbacks of the redeem and secret-code paths may
        // replace it with the SMS text.
        textAboutVerification.setText(R.string.answer_call);
        if (redeemId == null && !secretCodeMode) {
            requestCode(countryCode, phone, verificationFor);
        } else if (!secretCodeMode) {
            // Redeem mode needs a known next type; without one the user gets a toast and is sent
            // back, as a new code cannot be requested.
            if (nextVerificationType != null) {
                setRequestOptionsVisible(false);
                timeoutHandler = new Handler();
                // Hides the request controls for another 60 s while the redeem info request runs.
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isAdded() && getActivity() != null) {
                                setRequestOptionsVisible(true);
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }, 60000);
                accountService.getRedeemInfo(redeemId, requestCodeCallback);
            } else {
                Toast.makeText(getContext(), R.string.try_again, Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }
        } else {
            // Secret-code mode re-reads the verification type and hides the request controls; no
            // reveal is scheduled on this path.
            fetchVerificationStatus();
            setRequestOptionsVisible(false);
        }
    }

    /**
     * Joins the six boxes in order, e.g. boxes holding 1,2,3,4,5,6 give "123456", and sends it by
     * mode. Phone mode checks only boxes one, two and six for content; redeem mode relies on
     * verifyCode skipping an empty code.
     */
    @OnClick(R.id.btnSendSMSCode)
    public void onBtnSendSMSCodeClick() {
        if (isAdded()) {
            String code = codeEdt.getText().toString()
                    + codeEdt2.getText().toString()
                    + codeEdt3.getText().toString()
                    + codeEdt4.getText().toString()
                    + codeEdt5.getText().toString()
                    + codeEdt6.getText().toString();
            if (redeemId == null && !secretCodeMode) {
                if (!codeEdt.getText().toString().isEmpty() && !codeEdt2.getText().toString().isEmpty() && !codeEdt6.getText().toString().isEmpty()) {
                    submitVerification(code);
                } else {
                    Toast.makeText(getContext(), R.string.no_code_received, Toast.LENGTH_SHORT).show();
                }
            } else if (!secretCodeMode) {
                verifyCode(code);
            } else {
                submitSecretCode(code);
            }
        }
    }

    /**
     * Checks the secret-code field's length first, then its content, showing a field error for
     * whichever fails; only a secret code passing both is sent with the six-digit code.
     */
    private void submitSecretCode(final String code) {
        final String secretCode = secretCodeField.getText().toString();
        if (AppUtils.isValidSecretCodeLength(secretCode)) {
            if (AppUtils.isValidSecretCode(secretCode)) {
                AppUtils.clearError(secretCodeField);
                accountService.removeFavorite(code, secretCode, new AdvancedCallback<Void>(getContext()) {
                    @Override
                    protected boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                        // On a 200 while attached, the result only acts on a Peer2PeerActivity
                        // host: outside the secret-code flow it toasts and finishes, inside it
                        // shows the bot dialog. The callback always returns true.
                        if (response.code() == 200 && isAdded()) {
                            FragmentActivity activity = getActivity();
                            KeyboardUtils.hideKeyboard(activity);
                            if (activity instanceof Peer2PeerActivity) {
                                if (!inSecretCodeFlow) {
                                    Toast.makeText(getContext(), R.string.code_added, Toast.LENGTH_SHORT).show();
                                    activity.finish();
                                } else {
                                    ((Peer2PeerActivity) activity).showBotDialog();
                                }
                            }
                        }
                        return true;
                    }
                });
            } else {
                AppUtils.showError(secretCodeField, getString(R.string.not_correct_secret_code));
            }
        } else {
            // Locale.ENGLISH keeps the two numbers in ASCII digits whatever the device locale.
            AppUtils.showError(secretCodeField, getString(R.string.not_correct_length_secret_code,
                    String.format(Locale.ENGLISH, "%1$d", Constants2.maxCount),
                    String.format(Locale.ENGLISH, "%1$d", Constants2.maxLength)));
        }
    }

    /**
     * Focuses the secret-code field and shows the explanation as a field error with no icon,
     * because a null drawable is passed.
     */
    @OnClick(R.id.secret_code_question)
    public void secretCodeQuestionClick() {
        secretCodeField.requestFocus();
        secretCodeField.setError(getString(R.string.not_correct_secret_code), null);
    }

    /**
     * An empty code sends nothing; otherwise the result reaches verifyCodeCallback, which exists
     * only when onCreateView took the redeem branch.
     */
    private void verifyCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            setProgressVisible(true, R.string.validating_code);
            accountService.removeTag(redeemId, code, verifyCodeCallback);
        }
    }

    /**
     * Requests a code for the phone: returns at once when the number is empty and shows a toast
     * without requesting when offline. Every sent request also schedules a 60-second reveal of the
     * request controls, whatever the response.
     */
    private void requestCode(String countryCode, String phoneNumber, String verificationFor) {
        if (isAdded()) {
            if (TextUtils.isEmpty(phoneNumber)) {
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                Toast.makeText(getContext(), R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
            } else {
                setProgressVisible(true, R.string.requesting_new_code);
                accountService.getSettings(getString(R.string.appName).toLowerCase(), countryCode, phoneNumber, verificationFor, new AdvancedCallback<Map<String, String>>(getContext()) {

                    @Override
                    public boolean onResponseCallback(Response<Map<String, String>> response, Retrofit retrofit) {
                        // The response can arrive after the fragment is detached, so nothing is
                        // touched then.
                        if (!isAdded()) {
                            return false;
                        }

                        setProgressVisible(false, R.string.requesting_new_code);

                        FragmentActivity activity = getActivity();
                        // A 200 stores the next type; a missing next type also gets the call again
                        // label.
                        if (response.code() == 200 && !activity.isFinishing()) {
                            nextVerificationType = response.body().get(nextKey);
                            if (nextVerificationType == null || nextVerificationType.equals("call")) {
                                btnRequestNewCode.setText(R.string.call_again);
                            }
                        } else if (response.code() == 304) {
                            verificationDone = true;
                            pollTimer.cancel();
                            if (isAdded() && activity != null) {
                                if (returnsResult) {
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                } else {
                                    // pop back to and including the register screen
                                    getFragmentManager().popBackStack(RegisterFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                }
                            }
                        } else {
                            // Any other response hides the request controls and returns true to
                            // AdvancedCallback.
                            setRequestOptionsVisible(false);
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        setProgressVisible(false, R.string.requesting_new_code);
                    }
                });
                timeoutHandler = new Handler();
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isAdded() && getActivity() != null) {
                                setRequestOptionsVisible(true);
                            }
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            Logger.e(logTag, "app was closed when showing request options: " + e.getMessage());
                        }
                    }
                }, 60000);
            }
        }
    }

    /**
     * The prompt text and the request button are always shown or hidden together; GONE also
     * removes them from layout.
     */
    private void setRequestOptionsVisible(boolean visible) {
        if (visible) {
            requestCodeTxt.setVisibility(View.VISIBLE);
            btnRequestNewCode.setVisibility(View.VISIBLE);
        } else {
            requestCodeTxt.setVisibility(View.GONE);
            btnRequestNewCode.setVisibility(View.GONE);
        }
    }

    /**
     * Posts to the UI thread because callers include the poll Timer's background thread.
     */
    private void setRequestButtonEnabled(final boolean enabled) {
        final FragmentActivity activity = getActivity();
        if (isAdded() && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnRequestNewCode.setEnabled(enabled);
                }
            });
        }
    }


    /**
     * Shows a dialog only when none is showing, so repeated calls don't stack dialogs; textResId
     * matters only when showing. Dismissal is skipped once the activity is finishing.
     */
    private void setProgressVisible(boolean visible, int textResId) {
        FragmentActivity activity = getActivity();
        if (visible) {
            if (activity != null && !activity.isFinishing() &&
                    (progressDialog2 == null || !progressDialog2.isShowing())) {
                progressDialog2 = ProgressDialog.show(activity, null, getString(textResId));
            }
        } else {
            if (progressDialog2 != null && progressDialog2.isShowing()
                    && activity != null && !activity.isFinishing()) {
                progressDialog2.dismiss();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops pending reveals so they don't run while stopped; nothing reschedules them on
        // return.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Submits a phone-verification code; when detached, a fixed lowercase app name stands in for
     * the resource string.
     */
    private void submitVerification(String code) {
        String appName = isAdded() ? getString(R.string.appName).toLowerCase() : "pen";
        getString(R.string.server_address);
        if (!TextUtils.isEmpty(code)) {
            enteredCode = code;
            String codeToSend = !TextUtils.isEmpty(code) ? code : enteredCode;
            if (!TextUtils.isEmpty(codeToSend)) {
                setProgressVisible(true, R.string.validating_code);

                // A 200 marks the profile complete and stops polling. Hosts wanting a result get
                // RESULT_OK. Otherwise a remembered password logs in through listener with
                // countryCode joined to phone (e.g. "44" and "123" give "44123"), or the activity
                // finishes and LoginActivity starts.
                accountService.updateProfile(appName, codeToSend, countryCode, phone, verificationFor, new AdvancedCallback<RestStatusResponse>(getContext()) {
                    @Override
                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                        if (isAdded()) {
                            setProgressVisible(false, R.string.validating_code);
                            FragmentActivity activity = getActivity();
                            if (response.code() == 200) {

                                if (response.code() == 200) {
                                    verificationDone = true;
                                    pollTimer.cancel();
                                    if (isAdded() && activity != null) {
                                        if (returnsResult) {
                                            PenPreferences.setCompleteProfile(getContext(), true);
                                            activity.setResult(Activity.RESULT_OK);
                                            activity.finish();
                                        } else {
                                            PenPreferences.setCompleteProfile(getContext(), true);
                                            if (PenPreferences.isRememberPassword(getContext())) {
                                                LoginType loginType = LoginType.APP;
                                                if (listener != null) {
                                                    listener.onLogin(countryCode.concat(phone), password, loginType);
                                                }
                                            } else {
                                                activity.finish();
                                                startActivity(new Intent(getContext(), LoginActivity.class));
                                            }
                                        }
                                    }
                                } else {
                                    onHistoryChanged();
                                }
                            } else {
                                Logger.e(logTag, "[VERIFICATION RESPONSE ERROR CODE]" + response.code());
                                // A 304 means the number is already verified and is handled like a
                                // 200 without marking the profile complete. Any other error with a
                                // body returns true to AdvancedCallback; without a body the check
                                // indicator is reset.
                                if (response.code() == 304) {
                                    verificationDone = true;
                                    pollTimer.cancel();
                                    if (isAdded() && activity != null) {

                                        if (returnsResult) {
                                            activity.setResult(Activity.RESULT_OK);
                                            activity.finish();
                                        } else {
                                            // pop back to and including the register screen
                                            getFragmentManager().popBackStack(RegisterFragment.class.getSimpleName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                        }
                                    }
                                } else if (response.errorBody() != null) {
                                    return true;
                                } else {
                                    onHistoryChanged();
                                }
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        // Only the progress dialog is hidden on failure; the entered code stays in
                        // the boxes for another try.
                        if (isAdded() && getActivity() != null) {
                            setProgressVisible(false, R.string.validating_code);
                        }
                    }
                });
            }
        }
    }

    /**
     * Resets the check indicator to the not-delivered background, guarded because it can run from
     * a late network callback.
     */
    public void onHistoryChanged() {
        if (isAdded() && getActivity() != null) {
            checkCode.setBackgroundResource(R.drawable.not_delivered);
        }
    }

    /**
     * onTick shows whole seconds left using integer division, e.g. 59999 ms shows 59. onFinish
     * clears the text and enables the request button. Both check isAdded because the timer keeps
     * running after the fragment detaches.
     */
    private class ResendTimer extends CountDownTimer {
        ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (isAdded()) {
                timerTxt.setText("");
                setRequestButtonEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isAdded()) {
                String text = millisUntilFinished / 1000 + " " + getString(R.string.seconds);
                timerTxt.setText(text);
            }
        }
    }

    /**
     * Outside RedeemActivity and Peer2PeerActivity the host context is cast to LoginCallback, so
     * any other host must implement it; inside those two, listener stays null and
     * submitVerification skips the login call.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (!(activity instanceof RedeemActivity) &&
                !(activity instanceof Peer2PeerActivity)) {
            listener = (LoginCallback) context;
        }
    }

    /**
     * Parses only the first PDU of the broadcast, using the format extra on API 23 and above. Only
     * a body containing the fixed verification prefix is passed on, with the prefix removed, e.g.
     * prefix followed by "123456" yields "123456".
     */
    public static class SmsReceiver extends BroadcastReceiver {

        private SmsCodeListener listener;

        public SmsReceiver(SmsCodeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e(getClass().getSimpleName(), "Register SMS Receiver smsReceiver: SMS Received");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Logger.e("Register SMS Receiver", "smsReceiver : Reading Bundle");
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                if (pdusObj != null) {
                    SmsMessage smsMessage;
                    if (Build.VERSION.SDK_INT >= 23) {
                        String format = bundle.getString("format");
                        smsMessage = SmsMessage.createFromPdu((byte[]) pdusObj[0], format);
                    } else {
                        smsMessage = SmsMessage.createFromPdu((byte[]) pdusObj[0]);
                    }
                    if (smsMessage != null && smsMessage.getMessageBody() != null && smsMessage.getMessageBody().contains("Your PeN verification code is: ")) {
                        String code = smsMessage.getMessageBody().replace("Your PeN verification code is: ", "");
                        listener.onCodeReceived(code);
                    }
                }
            }
        }
    }

    /**
     * Spreads the first six characters of the trimmed code over the boxes. Each setText fires
     * afterTextChanged, so filling the sixth box auto-submits outside secret-code mode. Shorter
     * codes are only stored in enteredCode.
     */
    public void fillCodeFields(String mReceivedCode) {
        if (!TextUtils.isEmpty(mReceivedCode)) {
            if (mReceivedCode.length() >= 6) {
                codeEdt.setText(String.valueOf(mReceivedCode.trim().charAt(0)));
                codeEdt2.setText(String.valueOf(mReceivedCode.trim().charAt(1)));
                codeEdt3.setText(String.valueOf(mReceivedCode.trim().charAt(2)));
                codeEdt4.setText(String.valueOf(mReceivedCode.trim().charAt(3)));
                codeEdt5.setText(String.valueOf(mReceivedCode.trim().charAt(4)));
                codeEdt6.setText(String.valueOf(mReceivedCode.trim().charAt(5)));

            }
            enteredCode = mReceivedCode;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    /**
     * Filling box n enables and focuses box n+1 and disables box n-1; clearing box n re-enables
     * and focuses box n-1 and disables box n+1, so only the boxes next to the cursor stay
     * editable.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable == codeEdt.getEditableText()) {
            // code edt
            if (editable.length() > 0) {
                codeEdt2.setEnabled(true);
                codeEdt2.requestFocus();

            } else {
                codeEdt2.setEnabled(false);
            }
        } else if (editable == codeEdt2.getEditableText()) {
            // code edt 2
            if (editable.length() > 0) {
                codeEdt.setEnabled(false);
                codeEdt3.setEnabled(true);
                codeEdt3.requestFocus();
            } else {
                codeEdt.setEnabled(true);
                codeEdt.requestFocus();
                codeEdt3.setEnabled(false);
            }
        } else if (editable == codeEdt3.getEditableText()) {
            // code edt3
            if (editable.length() > 0) {
                codeEdt2.setEnabled(false);
                codeEdt4.setEnabled(true);
                codeEdt4.requestFocus();
            } else {
                codeEdt2.setEnabled(true);
                codeEdt2.requestFocus();
                codeEdt4.setEnabled(false);
            }
        } else if (editable == codeEdt4.getEditableText()) {
            // code edt4
            if (editable.length() > 0) {
                codeEdt3.setEnabled(false);
                codeEdt5.setEnabled(true);
                codeEdt5.requestFocus();
            } else {
                codeEdt3.setEnabled(true);
                codeEdt3.requestFocus();
                codeEdt5.setEnabled(false);
            }
        } else if (editable == codeEdt5.getEditableText()) {
            // code edt5
            if (editable.length() > 0) {
                codeEdt4.setEnabled(false);
                codeEdt6.setEnabled(true);
                codeEdt6.requestFocus();
            } else {
                codeEdt4.setEnabled(true);
                codeEdt4.requestFocus();
                codeEdt6.setEnabled(false);
            }
        } else if (editable == codeEdt6.getEditableText()) {
            // code edt6
            if (editable.length() > 0) {
                // A full sixth box focuses the send button and submits at once, except in
                // secret-code mode, where the secret-code field must be filled and send pressed.
                codeEdt5.setEnabled(false);
                btnSendSmsCode.requestFocus();

                if (!secretCodeMode) {
                    onBtnSendSMSCodeClick();
                }
            } else {
                codeEdt5.setEnabled(true);
                codeEdt5.requestFocus();
            }

        }
    }

    /**
     * Only a Peer2PeerActivity host gets the secret-code title and subtitle; it is cast to
     * BotActivity to reach the action bar.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FragmentActivity activity = getActivity();
        if (activity instanceof Peer2PeerActivity) {
            ActionBar actionBar = ((BotActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.penneygram);
                actionBar.setSubtitle(R.string.secret_code);
            }
        }
    }
}
