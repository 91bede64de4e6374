/*
 * Shows a screen for choosing a new password, checks both entries locally and sends them through
 * the password service for the account saved in preferences. onCreateView inflates the layout,
 * binds the views and attaches watchers that hide error labels while the user types and rate the
 * confirmation's strength. saveBtn runs the checks and issues the request, and its callback clears
 * the saved reset state and brings the user back to login. All bound fields are filled in
 * onCreateView, so the click handlers and the callback depend on it having run.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.renvolia.android.R;
import net.renvolia.android.activities.LoginActivity;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.PasswordService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.ResetPasswordResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;

import retrofit.Response;
import retrofit.Retrofit;

public class ResetPasswordFragment extends Fragment
{

    /**
     * Created in onCreateView from the fragment's context; saveBtn uses it without a null check,
     * so it must not be called before the view exists.
     */
    private PasswordService passwordService;
    /**
     * Tag passed to Logger for every log line of this fragment.
     */
    private String          logTag = "ResetPasswordFragment";
    @BindView(R.id.enterPwdTxt)
    EditText enterPwdTxt;
    @BindView(R.id.errorEnterPwdTxt)
    TextView errorEnterPwdTxt;
    @BindView(R.id.confirmPwdTxt)
    EditText confirmPwdEdt;
    @BindView(R.id.errorConfirmPwdTxt)
    TextView errorConfirmPwdTxt;

    @BindView(R.id.pwdTxt2)
    TextView txtPassword2;
    @BindView(R.id.passProgress)
    ProgressBar passProgressBar;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_reset_recover_password, container, false);
        // Binding must happen before the listeners below, which dereference the bound fields.
        ButterKnife.bind(this, view);

        passwordService = ServiceFactory2.createPasswordService(getContext());

        enterPwdTxt.addTextChangedListener(
                new TextWatcher()
                {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {

                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        // Any edit to the first field hides its error label, so an error shown by
                        // saveBtn disappears as soon as the user corrects the input.
                        errorEnterPwdTxt.setVisibility(View.GONE);
                    }
                }
        );

        confirmPwdEdt.addTextChangedListener(
                new TextWatcher()
                {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {

                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        errorConfirmPwdTxt.setVisibility(View.GONE);
                        // The strength meter is driven by the confirmation text, not the first
                        // field, and is recomputed on every change.
                        AppUtils.updatePasswordStrength(getContext(), s.toString(), passProgressBar, txtPassword2);
                    }
                }
        );

        // Touching outside the focused confirm field clears its focus and hides the keyboard
        view.setOnTouchListener(
                new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        // Only the initial press is checked, so a drag that starts inside the
                        // field and ends outside does not clear focus.
                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            if (confirmPwdEdt.isFocused())
                            {
                                Rect outRect = new Rect();
                                // The visible rectangle is in screen coordinates, matching getRawX
                                // and getRawY; getX and getY would be relative to the root view
                                // and give wrong results.
                                confirmPwdEdt.getGlobalVisibleRect(outRect);
                                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY()))
                                {
                                    confirmPwdEdt.clearFocus();
                                    InputMethodManager imm = (InputMethodManager) v.getContext().
                                            getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                }
                            }
                        }
                        // Returning false leaves the event unconsumed, so other views still
                        // receive the touch.
                        return false;
                    }
                }
        );

        return view;
    }

    /**
     * Reads both fields, shows errors for empty ones and sends the change request only when both
     * are filled and the confirmation has at least 8 characters. For example, empty first field
     * and confirmation "abcdefgh" shows the empty-password error and sends nothing because pass
     * stays null; "abc" with "abcdefg" shows the help error because 7 is below 8.
     */
    @OnClick({R.id.saveBtn})
    public void saveBtn()
    {
        String pass = null;
        String passConfirm = null;

        // An empty string is left as null, so the TextUtils.isEmpty checks below treat empty and
        // missing text the same way.
        if (enterPwdTxt.getText() != null && !enterPwdTxt.getText().toString().equals(""))
        {
            pass = enterPwdTxt.getText().toString();
        }

        if (confirmPwdEdt.getText() != null && !confirmPwdEdt.getText().toString().equals(""))
        {
            passConfirm = confirmPwdEdt.getText().toString();
        }

        if (TextUtils.isEmpty(pass))
        {
            showEmptyPasswordError();
        }

        // Both checks run independently, so with both fields empty both error labels appear at
        // once.
        if (TextUtils.isEmpty(passConfirm))
        {
            showEmptyConfirmError();
        }
        else
        {
            if(pass != null)
            {
                // Only the confirmation's length is tested against the minimum.
                if(passConfirm.length() < 8)
                {
                    showPassHelp();
                }
                else
                {
                    Logger.e(logTag, "resetPwd...");
                    String account = PenPreferences.getResetPwdAccount(getContext());

                    // getString throws if the fragment is not attached to an activity, so the
                    // request is skipped when detached.
                    if(isAdded())
                    {
                        // The app name string, lowercased, is passed as the first argument of the
                        // request.
                        String secretK = getString(R.string.appName).toLowerCase();
                        // Both passwords are sent Base64 encoded with NO_WRAP, so long values
                        // carry no line breaks; getBytes uses the platform's default charset.
                        passwordService.changePassword(secretK, account, Base64.encodeToString(pass.getBytes(), Base64.NO_WRAP), Base64.encodeToString(passConfirm.getBytes(), Base64.NO_WRAP), new AdvancedCallback<ResetPasswordResponse>(getContext())
                        {
                            @Override
                            public boolean onResponseCallback(Response<ResetPasswordResponse> response, Retrofit retrofit)
                            {
                                // body() is null when the server returns an error status, so it is
                                // logged only when present.
                                if(response.body() != null)
                                {
                                    Logger.e(logTag, "result: " + response.body().toString());
                                }

                                ResetPasswordResponse rsResponse = response.body();

                                // The callback may fire after the user has left the screen;
                                // returning early avoids touching a detached fragment.
                                if(!isAdded())
                                {
                                    return false;
                                }

                                // Only status 200 counts as success; the method returns false
                                // after handling it and true for every other status.
                                if(response.code() == 200)
                                {
                                    Context context = getContext();

                                    if (rsResponse != null)
                                    {
                                        // The server text is taken from getMessage first and falls
                                        // back to getMsg; if both are empty no toast is shown.
                                        if (!TextUtils.isEmpty(rsResponse.getMessage()))
                                        {
                                            Toast.makeText(context, rsResponse.getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                        else if (!TextUtils.isEmpty(rsResponse.getMsg()))
                                        {
                                            Toast.makeText(context, rsResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    // Clearing the waiting flag and the saved account ends the
                                    // reset flow, so a new reset has to store an account again.
                                    PenPreferences.setWaitingRecoverPwd(context, false);
                                    PenPreferences.setResetPwdAccount(context, "");

                                    // Inside LoginActivity the login fragment is swapped in; any
                                    // other host is finished and a fresh LoginActivity is started
                                    // through returnToLogin.
                                    if(getActivity() instanceof LoginActivity)
                                    {
                                        LoginActivity loginActivity = (LoginActivity) getActivity();

                                        if(getActivity() != null && isAdded())
                                        {
                                            loginActivity.showLoginFragment(true);
                                        }
                                    }
                                    else
                                    {
                                        returnToLogin();
                                    }

                                    return false;
                                }

                                return true;
                            }

                            @Override
                            public void onFailureCallback(Throwable t)
                            {
                                // getActivity is null once the fragment is detached, so the toast
                                // is shown only while it still has a host.
                                if(getActivity() != null)
                                {
                                    Toast.makeText(getActivity(), R.string.error_request, Toast.LENGTH_SHORT).show();
                                }

                                if(t.getMessage() != null)
                                {
                                    Logger.e(logTag, "ERROR CHANGING PW: " + t.getMessage());
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Focuses the confirmation field and shows the password rules as its error popup; the null
     * drawable means no error icon is drawn.
     */
    @OnClick({R.id.passQuestion})
    public void showPassHelp()
    {
        confirmPwdEdt.requestFocus();
        confirmPwdEdt.setError(getString(R.string.your_password), null);
    }

    @OnClick({R.id.enterPwdTxt})
    public void enterEmailTextClick()
    {
        // Tapping a field hides its error label; together with the text watchers this clears
        // errors on either a tap or an edit.
        if (errorEnterPwdTxt.getVisibility() == View.VISIBLE)
        {
            errorEnterPwdTxt.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.confirmPwdTxt})
    public void confirmEmailTextClick()
    {
        if (errorConfirmPwdTxt.getVisibility() == View.VISIBLE)
        {
            errorConfirmPwdTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Both empty-field errors reuse the same message and only differ in which label shows it.
     */
    private void showEmptyPasswordError()
    {
        errorEnterPwdTxt.setText(getString(R.string.empty_pwd_data));
        errorEnterPwdTxt.setVisibility(View.VISIBLE);
    }

    private void showEmptyConfirmError()
    {
        errorConfirmPwdTxt.setText(getString(R.string.empty_pwd_data));
        errorConfirmPwdTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing once the fragment is detached or has no activity, since startActivity from a
     * fragment needs an attached host.
     */
    public void returnToLogin()
    {
        if(isAdded() && getActivity() != null)
        {
            getActivity().finish();
            Intent loginIntent = new Intent(getContext(), LoginActivity.class);
            startActivity(loginIntent);
        }
    }
}
