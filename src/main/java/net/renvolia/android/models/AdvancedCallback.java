/*
 * Wraps a Retrofit callback so subclass code runs only while its activity or fragment is still
 * usable, and turns server error bodies into toasts and overridable hooks. onResponse first calls
 * beforeOnResponseCallback, drops null responses, checks isContextValid, then calls the abstract
 * onResponseCallback. A true result sends the response to handleErrors, which parses the error
 * body as JSON into an ErrorMessage, maps its code through ErrorCode.fromCode and dispatches to a
 * toast, a hook or both. onFailure forwards to onFailureCallback under the same validity check.
 * Every hook here is empty, so subclasses pick which ones to override.
 */
package net.renvolia.android.models;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import net.renvolia.android.utils.ErrorCode;
import net.renvolia.android.utils.Logger;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * base callback class for receiving onResponse and onFailure events
 * prevents from being called onRespone and onFailure when context is not valid
 * handles errors using ErrorCode enum
 */
public abstract class AdvancedCallback<T> implements Callback<T> {

    private final static String TAG = AdvancedCallback.class.getSimpleName();

    /**
     * Fixed at construction; with the fragment constructor it is whatever the fragment returned at
     * that moment and is never refreshed.
     */
    protected Context context;
    /**
     * Stays null with the Context constructor, in which case isContextValid ignores fragment
     * state.
     */
    protected Fragment fragment;

    /**
     * @param context activity or application context
     */
    public AdvancedCallback(Context context) {
        this.context = context;
    }

    /**
     * A null fragment leaves both fields null, so every later response and failure is dropped as
     * invalid.
     */
    public AdvancedCallback(Fragment fragment) {
        this.fragment = fragment;
        if(this.fragment != null)
            this.context = fragment.getContext();
    }

    /**
     * analyze error message and dispatch it to the matching handler
     */
    private void handleErrors(Context context, Response<T> response) {
        // Stays null when the body cannot be read or parsed, and then no toast or hook runs at
        // all.
        ErrorMessage errorMessage = null;

        try {
            errorMessage = new ErrorMessage(new JSONObject(response.errorBody().string()));
        } catch (Exception ex) {
            if ("release".equals("prerelease"))
                ex.printStackTrace();
        }

        if (errorMessage != null) {
            // Codes unknown to ErrorCode give null and are likewise ignored without any message.
            ErrorCode code = ErrorCode.fromCode(errorMessage.getErrorCode());

            if (code != null) {
                // Order differs per case: phone-already-connected runs its hook before the toast,
                // while the other toasting cases toast first; the too-many-attempts and
                // too-many-accounts codes share proceedTooManyAccounts.
                switch (code) {
                    case REGISTRATION_ERROR_TOO_MANY_ATTEMPTS:
                    case REGISTRATION_ERROR_TOO_MANY_ACCOUNTS:
                        showErrorToast(errorMessage, context);
                        proceedTooManyAccounts();
                        break;
                    case LOGIN_ERROR_EMAIL_OR_PASSWORD_WRONG:// code is used to redirect to account-not-validated handling
                        proceedAccountNotValidated();
                        break;
                    case LOGIN_ERROR_FACEBOOK_NOT_CONNECTED:
                        proceedFacebookNotConnected();
                        break;

                    case APP_WRONG_VERSION:
                        proceedWrongVersion();
                        break;
                    case REGISTRATION_ERROR_PHONE_ALREADY_CONNECTED:
                        proceedPhoneAlreadyConnected();
                        showErrorToast(errorMessage, context);
                        break;

                    case RSP_ERROR_SESSION_EXPIRED:
                        showErrorToast(errorMessage, context);
                        proceedSessionAlreadyExpired();
                        break;
                    case REGISTRATION_ERROR_ACCOUNT_WAS_DEACTIVATED:
                    case LOGIN_ERROR_ACCOUNT_WAS_DEACTIVATED:
                        showErrorToast(errorMessage, context);
                        proceedAccountWasDeactivation();
                        break;
                    case TRANSFER_WRONG_PASSCODE_PROVIDER:
                        // Hands the message to the subclass instead of showing a toast itself.
                        showWrongPassword(errorMessage);
                        break;
                    case VERIFICATION_ERROR_PERIOD_DEACTIVATION_LESS_30:
                        // Uses the message's value as well as its key; see
                        // showErrorToastWithValue.
                        showErrorToastWithValue(errorMessage, context);
                        break;
                    default:
                        showErrorToast(errorMessage, context);
                        break;

                }
            }

        }
    }

    /**
     * this method is for cases if you need to do something before callback onResponseCallback is called
     * might be usefull when you shouldn't proceed anything when context is not valid
     */
    public void beforeOnResponseCallback() {

    }

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        // Runs before every check, even for a null response or a finishing activity, so overrides
        // must not assume a live context.
        beforeOnResponseCallback();
        if (response == null) {
            Logger.e(TAG, "onResponse: response is null.");
            return;
        }
        if (!isContextValid()) {
            Logger.d(TAG, "onResponse: getCurrentContext is not valid, onResponseCallback won't be called.");
            if (response.body() != null) {
                Logger.d(TAG, "response: " + response.body().toString());
            } else {
                Logger.d(TAG, "response: null");
            }
            return;
        }
        Logger.info(TAG, "getCurrentContext valid: " + isContextValid());
        // Passes the context field, which isContextValid has just confirmed is non-null.
        if (onResponseCallback(response, retrofit)) { // errors are handled when the callback returns true
            handleErrors(context, response);
        }
    }

    /**
     * An activity context is valid while it is not finishing, and then the fragment is not
     * checked; any other context is valid if no fragment was given or the fragment is added.
     * Example: the Context constructor with an application context always passes, while a detached
     * fragment with a non-activity context fails.
     */
    private boolean isContextValid() {
        boolean isValid = true;
        if (context == null) {
            return false;
        }
        if (context instanceof AppCompatActivity) {
            isValid = !((AppCompatActivity) context).isFinishing();
        } else if(!(fragment == null || fragment.isAdded())) isValid = false;

        return isValid;
    }

    @Override
    public void onFailure(Throwable throwable) {
        if (throwable == null) {
            Logger.e(TAG, "onFailure: throwable is null.");
            return;
        }
        if ("release".equals("prerelease")) {
            throwable.printStackTrace();
        }
        // Failures that arrive after the context became invalid are dropped without a log line.
        if (isContextValid()) {
            onFailureCallback(throwable);
        }
    }

    /**
     * Return true to have handleErrors read the error body; return false when the response needs
     * no error handling.
     */
    protected abstract boolean onResponseCallback(Response<T> response, Retrofit retrofit);

    protected void onFailureCallback(Throwable throwable) {

    }

    /**
     * Hooks default to no-ops; handleErrors calls this one for both the too-many-attempts and the
     * too-many-accounts codes.
     */
    public void proceedTooManyAccounts() {
    }

    public void proceedEmailAlreadyExist() {
    }

    public void proceedTooManyAttempts() {
    }

    public void proceedDisposableEmail() {
    }

    public void proceedWrongAppName() {
    }

    public void proceedWrongVersion() {
    }

    public void proceedPhoneAlreadyExists() {
    }

    public void proceedAccountNotValidated() {
    }

    public void proceedFacebookNotConnected() {
    }

    public void proceedPhoneAlreadyConnected() {

    }

    public void proceedSessionAlreadyExpired() {

    }

    public void proceedAccountWasDeactivation() {

    }

    /**
     * show info: wrong password
     */
    public void showWrongPassword(ErrorMessage m) {

    }

    /**
     * getIdentifier looks the error key up as a string resource name in the app's package; an
     * unknown key yields 0, getString then throws, and the empty catch means no toast is shown.
     */
    private void showErrorToast(ErrorMessage errorMessage, Context context) {
        try {
            String errorText = context.getString(context.getResources().getIdentifier(errorMessage.getErrorKey(), "string", context.getPackageName()));
            Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    /**
     * Nothing is shown for a null or empty value. The values "0" and "1" both pick the same fixed
     * resource; any other value becomes the format argument of the string named by the error key,
     * so a value of "12" fills that string's first placeholder.
     */
    private void showErrorToastWithValue(ErrorMessage errorMessage, Context context) {
        try {
            String text = errorMessage.getErrorValue();
            if (!TextUtils.isEmpty(text)) {
                String errorText;
                switch (text) {
                    case "0":
                        errorText = context.getString(context.getResources().getIdentifier("error.verification.period_from_deactivate_less_1_min", "string", context.getPackageName()));
                        break;
                    case "1":
                        errorText = context.getString(context.getResources().getIdentifier("error.verification.period_from_deactivate_less_1_min", "string", context.getPackageName()));
                        break;
                    default:
                        errorText = context.getString(context.getResources().getIdentifier(errorMessage.getErrorKey(), "string", context.getPackageName()), text);
                        break;
                }
                Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
        }
    }
}
