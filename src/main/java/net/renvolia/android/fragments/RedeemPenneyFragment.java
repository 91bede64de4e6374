/*
 * Lets the user turn penney balance into a coupon at a partner shop. On view creation it fetches
 * the partner shops and fills a spinner with them; each selection loads that shop's minimum and
 * maximum amount, which the hint and the validation read. A text watcher keeps penneyAmount in
 * step with the amount field. The redeem menu action validates email, phone and amount, then sends
 * shop id, amount and email. A 200 reply carrying the needed codes opens a
 * CallVerificationFragment over this one.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import net.renvolia.android.R;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.PartnerShop;
import net.renvolia.android.restservices.models.Redeem;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

public class RedeemPenneyFragment extends BaseFragment {

	@BindView(R.id.penneyField)
	EditText penneyField;
	@BindView(R.id.spinnerShop)
	Spinner spinnerShop;
	@BindView(R.id.emailField)
	EditText emailField;
	@BindView(R.id.phoneNumberField)
	EditText phoneNumberField;

	@BindView(R.id.progress)
	ProgressBar progressBar;
	@BindView(R.id.content)
	RelativeLayout content;
	@BindView(R.id.noContentTxt)
	TextView noContentTxt;

	/**
	 * Limits of the selected shop; they stay 0 until the shop list arrives and a shop is selected.
	 */
	private double minPenney;
	private double maxPenney;
	private double penneyAmount = 0;
	private long shopId;
	private String shopName;

	/**
	 * Holds only shops with a non-null name, in the same order as the spinner entries, so a
	 * spinner position indexes straight into it.
	 */
	private ArrayList<PartnerShop> partnerShops;
	/**
	 * Created in onCreateView and reused for the redeem call.
	 */
	private AccountService redeemService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.redeem_penney_fragment, container, false);
		messageInput = (EditText) rootView.findViewById(R.id.edtMessage);
		super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, rootView);

		setHasOptionsMenu(true);

		// Loading state: content is made INVISIBLE rather than GONE, so its layout space stays
		// reserved.
		progressBar.setVisibility(View.VISIBLE);
		content.setVisibility(View.INVISIBLE);
		noContentTxt.setVisibility(View.GONE);

		final Context context = getContext();
		redeemService = ServiceFactory2.createAccountService(context);
		// Offline, only the progress is hidden and a snackbar shown; content stays invisible and
		// the no-content text stays hidden.
		if (NetworkUtils.isNetworkAvailable(context)) {
			redeemService.listPartnerShops(new AdvancedCallback<List<PartnerShop>>(context) {
				@Override
				protected boolean onResponseCallback(Response<List<PartnerShop>> response, Retrofit retrofit) {
					if (response.code() == 200) {
						if (response.body() != null) {
							noContentTxt.setVisibility(View.GONE);
							progressBar.setVisibility(View.GONE);
							content.setVisibility(View.VISIBLE);
							List<PartnerShop> shops = response.body();
							partnerShops = new ArrayList<PartnerShop>();
							List<String> list = new ArrayList<String>();
							// Shops with a null name are skipped in both lists together. For shops
							// A, (no name), C the spinner shows A and C, and position 1 maps to C.
							for (PartnerShop shop : shops) {
								String name = shop.getShopName();
								if (name != null) {
									list.add(name);
									partnerShops.add(shop);
								}
							}

							// A one-element array lets the adapter and the selection listener,
							// both anonymous classes, share and change the index; -1 means no row
							// is highlighted yet.
							final int[] selectedIndex = { -1 };

							ArrayAdapter<String> adapter = new ArrayAdapter<String>(
									context, R.layout.spinner_textview, list) {

								@Override
								public View getDropDownView(int position, View convertView,
										ViewGroup parent) {
									// Passing null instead of convertView builds a new row each
									// time, and each row's background is set so the selected shop
									// stands out.
									View view = super.getDropDownView(position, null, parent);

									if (position == selectedIndex[0]) {
										view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.baby_blue));
									} else {
										view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.backBlue));
									}

									return view;
								}


							};
							adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

							spinnerShop.setAdapter(adapter);

							spinnerShop.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

									// Stored first so that, the next time the drop-down opens, the
									// chosen row gets the highlight colour.
									selectedIndex[0] = position;

									// reset error styles
									penneyField.setError(null);
									penneyField.clearFocus();
									penneyField.setBackgroundResource(R.drawable.rounded_valid_edittext);

									if (partnerShops != null) {
										PartnerShop selectedItem = partnerShops.get(position);
										if (selectedItem != null) {
											minPenney = selectedItem.getMinAmount();
											maxPenney = selectedItem.getMaxAmount();
											shopName = selectedItem.getShopName();
											shopId = selectedItem.getId();
											onHistoryChanged();
										}
									}

								}

								@Override
								public void onNothingSelected(AdapterView<?> parent) {

								}
							});

							// Selecting position 0 fires onItemSelected, which loads the first
							// shop's limits and refreshes the hint.
							spinnerShop.setSelection(0);
						}
					} else {

						// Any non-200 code replaces the progress with the no-content message.
						noContentTxt.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						content.setVisibility(View.INVISIBLE);

					}
					return false;
				}
			});
		} else {
			progressBar.setVisibility(View.GONE);
			Snackbar.make(rootView, R.string.noInternetConnection, Snackbar.LENGTH_SHORT).show();
		}

		// The list call has not returned yet, so minPenney is still 0 and the hint shows "0". Once
		// a shop with minimum 1500 is selected, the hint becomes "1,500" (no decimals, English
		// grouping).
		penneyField.setHint(getString(R.string.redeem_panney_hint, String.format(Locale.ENGLISH, "%1$,.0f", minPenney)));

		addPenneyTextWatcher();

		// The phone number comes from preferences and is made read-only by giving it no input type
		// and no key listener.
		phoneNumberField.setText(PenPreferences.getPhoneNumber(getContext()));
		phoneNumberField.setRawInputType(InputType.TYPE_NULL);
		phoneNumberField.setKeyListener(null);

		return rootView;
	}

	/**
	 * Rebuilds the amount hint from the current minPenney.
	 */
	private void onHistoryChanged() {
		penneyField.setHint(getString(R.string.redeem_panney_hint, String.format(Locale.ENGLISH, "%1$,.0f", minPenney)));
	}

	private void addPenneyTextWatcher() {
		penneyField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every edit. Empty or non-numeric text such as "" or "12a" sets the
				// amount to 0, while "12.5" gives 12.5.
				try {
					penneyAmount = Double.parseDouble(s.toString());
				} catch (NumberFormatException e) {
					penneyAmount = 0;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clears items left by other fragments so only the redeem menu is shown.
		menu.clear();
		inflater.inflate(R.menu.menu_redeem, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_redeem:
				// The phone number is validated but is not put on the Redeem request.
				String phoneNumber = phoneNumberField.getText().toString();
				String email = emailField.getText().toString();
				boolean areValid = validateRedeemInputs(phoneNumber, email);
				if (areValid) {
					Redeem redeem = new Redeem();
					redeem.setPartnerShopId(shopId);
					redeem.setPenneyAmount(penneyAmount);
					redeem.setEmail(email);
					redeemService.redeemCoupon(redeem, new AdvancedCallback<Map<String, String>>(getContext()) {

						@Override
						protected boolean onResponseCallback(Response<Map<String, String>> response, Retrofit retrofit) {

							// A non-200 reply shows nothing. On every 200 the keyboard is hidden,
							// but the verification screen opens only when "current" and "redeemId"
							// are present; "next" may be null.
							if (response.code() == 200) {
								Map<String, String> code = response.body();
								KeyboardUtils.hideKeyboard(getActivity());
								if (code != null) {
									String current = code.get("current");
									String next = code.get("next");
									String redeemId = code.get("redeemId");
									if (current != null && redeemId != null) {
										showCallVerification(current, next, redeemId);
									}
								}

							}

							return false;
						}
					});
				}

				// The action is consumed whether or not the inputs were valid.
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The non-short-circuit & makes all three checks run, so every bad field is marked at once.
	 * Each failing check requests focus, and checks run email, then phone, then amount, so the
	 * last failing one keeps focus.
	 */
	public boolean validateRedeemInputs(String phoneNumber, String email) {
		return validateEmail(email)
				& validatePhoneNumber(phoneNumber)
				& validatePenneyAmount();
	}

	/**
	 * The amount must lie in [minPenney, maxPenney] inclusive and must not exceed the user's free
	 * penney from preferences. The balance message wins over the range message: with min 100, max
	 * 500 and free 300, an amount of 400 gives the not-enough error, while 50 gives the range
	 * error showing "100.0" and "500.0".
	 */
	private boolean validatePenneyAmount() {
		if (!(penneyAmount >= minPenney && penneyAmount <= maxPenney
				&& penneyAmount <= Double.valueOf(PenPreferences.getUserPennyFree(getContext())))) {
			penneyField.requestFocus();
			if (penneyAmount > Double.valueOf(PenPreferences.getUserPennyFree(getContext()))) {
				penneyField.setError(getString(R.string.not_enough_penney), null);
			} else {
				penneyField.setError(getString(R.string.invalid_redeemable_penney, shopName,
						String.format(Locale.ENGLISH, "%1$,.1f", minPenney),
						String.format(Locale.ENGLISH, "%1$,.1f", maxPenney)), null);
			}

			penneyField.setBackgroundResource(R.drawable.rounded_error_edittext);
			return false;
		} else {
			penneyField.setBackgroundResource(R.drawable.rounded_valid_edittext);
		}

		return true;
	}

	private boolean validateEmail(String email) {
		// Valid only when non-empty, containing "@" and matching Android's EMAIL_ADDRESS pattern;
		// every failure shows the same message.
		if (TextUtils.isEmpty(email)) {
			showEmailError();
		} else if (email.contains("@")
				&& !TextUtils.isEmpty(email)
				&& Patterns.EMAIL_ADDRESS.matcher(email).matches()) // Check email format
		{
			emailField.setBackgroundResource(R.drawable.rounded_valid_edittext);
			return true;
		} else {
			showEmailError();
		}

		return false;
	}

	private void showEmailError() {
		emailField.requestFocus();
		emailField.setError(getString(R.string.please_make_sure), null);
		emailField.setBackgroundResource(R.drawable.rounded_error_edittext);
	}

	private boolean validatePhoneNumber(String phoneNumber) {
		// Requires a "+" and only digits, "-" or "+": "+40-721" passes, "0721" fails for lacking
		// the plus, and "+40 721" fails on the space.
		if (TextUtils.isEmpty(phoneNumber)) {
			showPhoneError();
		} else if (phoneNumber.contains("+")
				&& Pattern.matches("[0-9-+]+", phoneNumber)) {
			phoneNumberField.setBackgroundResource(R.drawable.rounded_valid_edittext);
			return true;
		} else {
			showPhoneError();
		}

		return false;
	}

	private void showPhoneError() {
		phoneNumberField.requestFocus();
		phoneNumberField.setError(getString(R.string.please_make_sure), null);
		phoneNumberField.setBackgroundResource(R.drawable.rounded_error_edittext);
	}

	/**
	 * Passes the three reply codes to the new fragment as arguments.
	 */
	public void showCallVerification(String current, String next, String redeemId) {
		CallVerificationFragment fragment = new CallVerificationFragment();
		Bundle args = new Bundle();
		args.putString("current", current);
		args.putString("next", next);
		args.putString("redeemId", redeemId);
		fragment.setArguments(args);
		// The transaction runs only while this fragment is attached. The new fragment is added
		// over R.id.container with this one left underneath, and commitAllowingStateLoss avoids an
		// exception if the activity state was already saved.
		if (isAdded()) {
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.container, fragment, fragment.getClass().getSimpleName());
			ft.commitAllowingStateLoss();
		}
	}
}
