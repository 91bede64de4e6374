/*
 * Handles the password-recovery form on the login screen. The user types an email twice, and the
 * reset handler checks that both are non-empty, well-formed and equal; only then does it send a
 * reset request through the password service. Error labels under each field are shown by the small
 * show helpers and hidden again when the field is tapped or a request is sent. On a 200 reply the
 * fragment records the pending reset in preferences and asks the host LoginActivity to switch to
 * its reset-password view, so the host must be a LoginActivity.
 */
package net.renvolia.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.LoginActivity;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.PasswordService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.ResetPasswordResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class RecoverPasswordFragment extends BaseFragment {

	@BindView(R.id.enterEmailTxt)
	EditText enterEmailTxt;
	@BindView(R.id.confirmEmailTxt)
	EditText confirmEmailTxt;
	@BindView(R.id.errorEnterEmailTxt)
	TextView errorEnterEmailTxt;
	@BindView(R.id.errorConfirmEmailTxt)
	TextView errorConfirmEmailTxt;

	private PasswordService passwordService;
	/**
	 * Email the request was sent for; it is set just before the call so the success callback
	 * stores the address that was actually sent.
	 */
	private String resetEmail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_recover_password, container, false);
		ButterKnife.bind(this, rootView);

		// Only the first field is prefilled from the saved user email; the confirmation must be
		// typed again.
		String userEmail = PenPreferences.getUserEmail(getContext());
		enterEmailTxt.setText(userEmail);

		passwordService = ServiceFactory2.createPasswordService(getContext());

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.getInstance(getContext()).trackScreen("Request Password Reset Screen");
	}

	@OnClick(R.id.resetBtn)
	public void resetPassword() {
		// Empty or null field text stays null here, so the branches below can tell "missing" apart
		// from "present but invalid".
		String enterEmail = null;
		String confirmEmail = null;

		if (enterEmailTxt.getText() != null && !enterEmailTxt.getText().toString().equals("")) {
			enterEmail = enterEmailTxt.getText().toString();
		}

		if (confirmEmailTxt.getText() != null && !confirmEmailTxt.getText().toString().equals("")) {
			confirmEmail = confirmEmailTxt.getText().toString();
		}

		// If both are missing, the empty-data message is shown under both fields. If only one is
		// missing, its empty message is shown, and the other field gets an invalid message only if
		// it fails the email check. No request is sent in any of these cases.
		if (enterEmail == null && confirmEmail == null) {
			onHistoryChanged();
			showConfirmEmailEmptyError();
		} else if (enterEmail == null) {
			onHistoryChanged();
			if (!isValidEmail(confirmEmail)) {
				showConfirmEmailInvalidError();
			}
		} else if (confirmEmail == null) {
			showConfirmEmailEmptyError();
			if (!isValidEmail(enterEmail)) {
				showEnterEmailInvalidError();
			}
		} else {

			// Here both fields are present. Format errors are reported first, and equality is
			// compared only when both pass, so two addresses that each pass the check but differ
			// reach the mismatch error.
			if (!isValidEmail(enterEmail) && !isValidEmail(confirmEmail)) {
				showEnterEmailInvalidError();
				showConfirmEmailInvalidError();
			} else if (!isValidEmail(enterEmail) && isValidEmail(confirmEmail)) {
				showEnterEmailInvalidError();
			} else if (isValidEmail(enterEmail) && !isValidEmail(confirmEmail)) {
				showConfirmEmailInvalidError();
			} else if (enterEmail.equals(confirmEmail)) {
				Logger.e("RecoverPasswordFragment", "request resetPwd to email...");

				AnalyticsTracker.getInstance(getContext()).trackEvent("Reset Password", "Reset button", enterEmail);

				// Offline, only a toast is shown and no request is made.
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					((LoginActivity) getActivity()).setProgressHidden(false);
					resetEmail = enterEmail;
					// Hides any error labels still showing before the request goes out.
					enterEmailTextClick();
					confirmEmailTextClick();

					// The partner key is the app name resource in lower case.
					String partnerKey = getString(R.string.appName).toLowerCase();

					passwordService.requestPasswordReset(resetEmail, partnerKey, new AdvancedCallback<ResetPasswordResponse>(getContext()) {

						@Override
						public boolean onResponseCallback(Response<ResetPasswordResponse> response, Retrofit retrofit) {
							Logger.e("RecoverPasswordFragment", "result: " + (response.body() != null ? response.body().toString() : "null"));

							// The reply can arrive after the fragment is detached, when
							// getActivity() is null; in that case the UI is not touched and false
							// is returned.
							if (isAdded() && getActivity() != null) {
								((LoginActivity) getActivity()).setProgressHidden(true);
							} else {
								return false;
							}

							// A non-200 code returns true before the toast and the preference
							// writes, so the progress is hidden but no reset state is stored.
							if (response.code() != 200) {
								return true;
							}

							Toast.makeText(getActivity(), R.string.temporary_pwd_sent, Toast.LENGTH_SHORT).show();

							// The failed-attempt counter is reset to 0, and the waiting flag and
							// account are saved before the screen switch, so they are in place
							// when the reset view is shown.
							PenPreferences.setNrPwdFailedAttempts(getActivity(), 0);
							PenPreferences.setWaitingRecoverPwd(getActivity(), true);
							PenPreferences.setResetPwdAccount(getActivity(), resetEmail);

							((LoginActivity) getActivity()).showResetPassword();

							return false;
						}

						@Override
						public void onFailureCallback(Throwable t) {
							// When attached, the toast appends the throwable's message to the
							// error text. When detached, the message is only logged, and nothing
							// happens if it is null.
							if (isAdded() && getActivity() != null) {
								((LoginActivity) getActivity()).setProgressHidden(true);
								Toast.makeText(getActivity(), getString(R.string.error_request) + t.getMessage(), Toast.LENGTH_SHORT).show();
							} else {
								if (t.getMessage() != null) {
									Logger.e(getClass().getSimpleName(), t.getMessage());
								}
							}
						}
					});
				} else {
					Toast.makeText(getActivity(), R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
				}

			} else {
				showEmailMismatchError();
			}
		}
	}

	/**
	 * Shows the empty-data message under the first field.
	 */
	private void onHistoryChanged() {
		errorEnterEmailTxt.setText(getString(R.string.empty_email_data));
		errorEnterEmailTxt.setVisibility(View.VISIBLE);
	}

	private void showConfirmEmailEmptyError() {
		errorConfirmEmailTxt.setText(getString(R.string.empty_email_data));
		errorConfirmEmailTxt.setVisibility(View.VISIBLE);
	}

	/**
	 * Tapping a field hides its error label; resetPassword also calls both of these handlers
	 * directly before sending.
	 */
	@OnClick(R.id.enterEmailTxt)
	public void enterEmailTextClick() {
		if (errorEnterEmailTxt.getVisibility() == View.VISIBLE) {
			errorEnterEmailTxt.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.confirmEmailTxt)
	public void confirmEmailTextClick() {
		if (errorConfirmEmailTxt.getVisibility() == View.VISIBLE) {
			errorConfirmEmailTxt.setVisibility(View.GONE);
		}
	}

	private void showEnterEmailInvalidError() {
		errorEnterEmailTxt.setText(getString(R.string.invalid_email));
		errorEnterEmailTxt.setVisibility(View.VISIBLE);
	}

	private void showConfirmEmailInvalidError() {
		errorConfirmEmailTxt.setText(getString(R.string.invalid_email));
		errorConfirmEmailTxt.setVisibility(View.VISIBLE);
	}

	private void showEmailMismatchError() {
		errorConfirmEmailTxt.setText(getString(R.string.email_not_match));
		errorConfirmEmailTxt.setVisibility(View.VISIBLE);
	}

	private boolean isValidEmail(String email) {
		return AppUtils.isValidEmail(email);
	}
}
