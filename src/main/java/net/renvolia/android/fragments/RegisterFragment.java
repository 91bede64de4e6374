/*
 * Registration screen that collects a name, email, phone number with a country calling code, and a
 * password, then submits them to the account service. Either the Next button or the Enter key on
 * the phone field runs onHistoryChanged, which validates the inputs in order. It then calls
 * isValidCountryCode, which normalises the code into the countryCode field, and registerAccount
 * stores the values in preferences and sends the request. The isRequesting flag is shared by both
 * entry points, the network callbacks and the retry timer, so at most one submission runs at a
 * time. A separate social sign-in path stores profile details and asks for a phone number in a
 * dialog.
 */
package net.renvolia.android.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import enums.LoginType;

import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.RegisterActivity;
import net.renvolia.android.adapters.IconListAdapter;
import net.renvolia.android.managers.UserManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.request.RegistrationRequest;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * The host must be a RegisterActivity, because proceedToVerification casts getActivity() to it.
 * Every bound view is null until onCreateView has called ButterKnife.bind, so no listener or
 * handler may run before that.
 */
public class RegisterFragment extends BaseFragment {

    @BindView(R.id.edtName)
    EditText nameEdt;

    @BindView(R.id.edtEmail)
    EditText emailEdt;

    @BindView(R.id.edtPhone)
    EditText phoneEdt;

    @BindView(R.id.nextBtn)
    Button nextBtn;

    @BindView(R.id.areaCodeEdt)
    EditText areaCodeEdt;

    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.textWithLink)
    TextView textWithLink;

    @BindView(R.id.back)
    ImageButton backButton;

    @BindView(R.id.edtPassword)
    EditText edtPassword;

    @BindView(R.id.confirmPassword)
    EditText confirmPassword;

    @BindView(R.id.rememberPasswordCheckBox)
    CheckBox rememberPasswordCheckBox;

    @BindView(R.id.passProgressBar)
    ProgressBar passProgressBar;

    @BindView(R.id.txtPassword2)
    TextView txtPassword2;

    @BindView(R.id.txtPassword)
    TextView txtPassword;

    @BindView(R.id.txtConfirmPassword)
    TextView txtConfirmPassword;

    /**
     * Shows the Next button only while the phone field holds text. When the field is emptied, it
     * also blanks any example hint that showPhoneHint put there.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && !s.toString().isEmpty()) {
                nextBtn.setVisibility(View.VISIBLE);
            } else {
                phoneEdt.setHint("");
                nextBtn.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Parallel arrays: entry i of countryNames, countryCodes and flagIds describe the same
     * country. onCreateView reorders all three with the same index pair, so any change must keep
     * them aligned.
     */
    private String[] countryNames;
    private Integer[] flagIds;
    /**
     * Set from the area code field, then replaced by isValidCountryCode with its normalised "+"
     * form. registerAccount reads it later for preferences and the request.
     */
    private String countryCode;
    private IconListAdapter countryAdapter;
    private String[] countryCodes;
    /**
     * A 30 second countdown, started only when the server reports too many accounts. While it
     * runs, isRequesting stays true.
     */
    private RetryCountdownTimer retryTimer;
    private AccountService registrationService;
    /**
     * Shown while a registration request is in flight. Both network callbacks dismiss it, but only
     * while the fragment is still added.
     */
    private ProgressDialog progressDialog5;
    private PhoneNumberUtil phoneNumberUtil;

    private UserManager userSession = new UserManager();

    private CallbackManager callbackManager;

    /**
     * Keeps the country list in step with what is typed in the area code field.
     */
    TextWatcher areaCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A deletion (count < before, e.g. 2 characters replaced by 0) rebuilds the adapter
            // from the full arrays before filtering by the new text. The item click listener reads
            // the countryAdapter field, so click positions always refer to the current adapter.
            if (count < before) {
                countryAdapter = new IconListAdapter(getContext(), countryNames,
                        countryCodes, flagIds);
                listView.setAdapter(countryAdapter);
            }

            countryAdapter.filter(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Hides the dropdown when the typed code matches no country.
            if (countryAdapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Time of the last accepted Next click, used by onNextClick for its 800 ms double-click guard.
     */
    private long lastClickTime = 0L;
    /**
     * True from the moment a submission starts until validation fails, a callback arrives or the
     * retry timer finishes. The Enter key and Next click paths both refuse to start while it is
     * set.
     */
    private boolean isRequesting = false;

    private String logTag = "RegisterFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container,
                false);
        ButterKnife.bind(this, view);
        // Created first, because registerAccount relies on this service being present.
        registrationService = ServiceFactory2.createAccountService(getContext());

        // Prefills the phone field with a number already known to UserManager, if any.
        String phoneNumber = UserManager.getPhoneNumber(getContext());
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            phoneEdt.setText(phoneNumber);
        }

        // Counts down 30 000 ms, ticking every 1 000 ms, so the button text runs down the
        // remaining seconds.
        retryTimer = new RetryCountdownTimer(30 * 1000, 1000);
        phoneNumberUtil = PhoneNumberUtil.getInstance();

        textWithLink.setMovementMethod(LinkMovementMethod.getInstance());
        String termsRef = "<a href=\"http://www.messenger.example/terms-of-service/\">" + getString(R.string.termsOfUse) + "</a>";
        String privacyRef = "<a href=\"http://www.messenger.example/privacy-policy/\">" + getString(R.string.privacyPolicy) + "</a>";
        String termsText = getString(R.string.termsAndAgreements, termsRef, privacyRef);
        textWithLink.setText(Html.fromHtml(termsText));

        // Loads phone country ISO code and shows first hint
        TelephonyManager tm =
                (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Uppercased because the region is passed to libphonenumber and matched against the
        // country names. For example, a SIM ISO of "de" becomes "DE".
        String iso = tm.getSimCountryIso().toUpperCase();
        if (!TextUtils.isEmpty(iso)) {
            showPhoneHint(iso);
        }

        // These arrays are loaded after the hint, because showPhoneHint needs only the ISO code.
        countryNames = getResources().getStringArray(R.array.country_arrays);
        countryCodes = getResources().getStringArray(R.array.country_codes);
        flagIds = AppUtils.getResourceIds(getContext(), R.array.flags);

        // puts default cc and flag based on phone ISO
        int index = -1;
        // Picks the first country name that contains the ISO code as a substring and fills the
        // area code field and flag from it. That country is then moved to slot 0 of all three
        // arrays, e.g. a match at index 5 trades places with entry 0, so the SIM country heads the
        // list.
        if (!TextUtils.isEmpty(iso)) {
            for (int i = 0; i < countryNames.length; i++) {
                if (countryNames[i].contains(iso)) {
                    index = i;
                    areaCodeEdt.setText(countryCodes[i]);
                    areaCodeEdt.setCompoundDrawablesWithIntrinsicBounds(flagIds[i], 0, 0, 0);
                    break;
                }
            }

            if (index > -1) {
                countryNames = AppUtils.swapStrings(0, index, countryNames);
                countryCodes = AppUtils.swapStrings(0, index, countryCodes);
                flagIds = AppUtils.swapIntegers(0, index, flagIds);
            }
        }
        // Built from the possibly reordered arrays, so the list order matches the swap above.
        countryAdapter = new IconListAdapter(getActivity(), countryNames,
                countryCodes, flagIds);
        listView.setAdapter(countryAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int flagId = countryAdapter.getItemViewType(position);
                listView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(phoneEdt.getText().toString())) {
                    // Expects the item text in the form "label (code)", with a space before "(".
                    // For example, "DE (+49)" yields "DE" here as the hint region, and "+49" on
                    // the next line as the area code. Text with "(" at position 0 would make
                    // substring throw.
                    showPhoneHint(countryAdapter.getItem(position).toString().substring(0, countryAdapter.getItem(position).toString().indexOf("(") - 1));
                }
                areaCodeEdt.setText(countryAdapter.getItem(position).toString().substring(countryAdapter.getItem(position).toString().indexOf("(") + 1).replace(")", ""));
                areaCodeEdt.setCompoundDrawablesWithIntrinsicBounds(
                        flagId, 0, 0, 0);
            }
        });

        // Enter on the phone field is a second submit path. It reports an empty phone and an empty
        // code separately, so both toasts can appear together. It skips the 800 ms guard in
        // onNextClick but still respects isRequesting.
        phoneEdt.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        && event.getAction() == KeyEvent.ACTION_DOWN && !isRequesting) {
                    String phone = phoneEdt.getText().toString();
                    String cc = areaCodeEdt.getText().toString();
                    if (phone.isEmpty()) {
                        Toast.makeText(getContext(), getString(R.string.phone_empty_request),
                                Toast.LENGTH_SHORT).show();
                    }
                    if (cc.isEmpty()) {
                        Toast.makeText(getContext(), getString(R.string.cc_empty_request),
                                Toast.LENGTH_SHORT).show();
                    }
                    if (!phone.isEmpty() && !cc.isEmpty()) {
                        countryCode = areaCodeEdt.getText().toString();
                        // isValidCountryCode replaces the countryCode field with its normalised
                        // form, so the preferences written below store e.g. "+49" even when "0049"
                        // was typed.
                        if (isValidCountryCode(countryCode)) {
                            PenPreferences.setUserPhoneCountryCode(getContext(), countryCode);
                            PenPreferences.setPhoneNumber(getContext(), countryCode
                                    + phoneEdt.getText().toString());
                            // The flag is set before validation; onHistoryChanged clears it on
                            // every failure path.
                            isRequesting = true;
                            onHistoryChanged();
                        }
                    }
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
        phoneEdt.addTextChangedListener(phoneTextWatcher);
        areaCodeEdt.addTextChangedListener(areaCodeTextWatcher);
        callbackManager = CallbackManager.Factory.create();
        // Recomputes the strength bar and label after every password edit.
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                AppUtils.updatePasswordStrength(getContext(), s.toString(), passProgressBar, txtPassword2);
            }
        });

        // Used only when both keys were passed in: name and email are shown locked, and the
        // password fields are hidden.
        if (getArguments() != null && getArguments().containsKey("param_email") && getArguments().containsKey("param_name")) {
            emailEdt.setText(getArguments().getString("param_email"));
            nameEdt.setText(getArguments().getString("param_name"));
            emailEdt.setEnabled(false);
            nameEdt.setEnabled(false);
            confirmPassword.setVisibility(View.GONE);
            edtPassword.setVisibility(View.GONE);
            txtPassword.setVisibility(View.GONE);
            txtConfirmPassword.setVisibility(View.GONE);
        }

        // A tap outside the focused password field, or else the focused phone field, clears that
        // focus and hides the keyboard. Only one of the two is checked per touch. It first
        // re-allows ancestors to intercept touches, undoing the list's request below, and returns
        // false so the touch still reaches its target.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                listView.getParent().requestDisallowInterceptTouchEvent(false);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (edtPassword.isFocused()) {
                        Rect outRect = new Rect();
                        edtPassword.getGlobalVisibleRect(outRect);
                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            edtPassword.clearFocus();
                            InputMethodManager imm = (InputMethodManager) view.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    } else if (phoneEdt.isFocused()) {
                        Rect outRect = new Rect();
                        phoneEdt.getGlobalVisibleRect(outRect);
                        if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                            phoneEdt.clearFocus();
                            InputMethodManager imm = (InputMethodManager) view.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                }
                return false;
            }
        });

        // Asks the list's parent chain not to intercept touches, so the country list can scroll
        // inside its container. The root touch listener above lifts this again.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        return view;
    }

    /**
     * Asks libphonenumber for an example mobile number for the region. It returns null for a
     * region it does not know, so the hint is set only for a known region with a positive national
     * number, and only while the phone field is empty.
     */
    private void showPhoneHint(final String iso) {
        Phonenumber.PhoneNumber phoneMobile = phoneNumberUtil.getExampleNumberForType(iso,
                PhoneNumberUtil.PhoneNumberType.MOBILE);
        if (phoneMobile != null && phoneMobile.getNationalNumber() > 0) {
            // shows example
            if (TextUtils.isEmpty(phoneEdt.getText().toString()))
                phoneEdt.setHint(getString(R.string.example) + ": " + phoneMobile.getNationalNumber());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view each time the fragment resumes.
        AnalyticsTracker.getInstance(getContext()).trackScreen("Registration Screen");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the Facebook CallbackManager created in onCreateView; its login
        // flow depends on receiving them.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Touching any of these views closes the country dropdown. Returning false leaves the touch to
     * the view's own handling.
     */
    @OnTouch({R.id.textWithLink, R.id.nameEdt, R.id.edtEmail, R.id.phoneEdt, R.id.nextBtn,
            R.id.lnrTerms, R.id.txtTermsHelp})
    public boolean onTouchViews() {
        listView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Opens the country dropdown when the finger lifts from the area code field; other touch
     * actions leave it as is.
     */
    @OnTouch(R.id.areaCodeEdt)
    public boolean fillAreaCode(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                listView.setVisibility(View.VISIBLE);

                break;
        }
        return false;
    }

    /**
     * Normalises and checks a calling code. For example, "0049" becomes "+49" and "49" becomes
     * "+49", while "+49" is left as is. The normalised form is written to the countryCode field
     * even when the code is rejected. Validity is exact membership in the country_codes resource;
     * a miss shows a toast and returns false.
     */
    private boolean isValidCountryCode(String countryCode) {
        if (countryCode.startsWith("00")) {
            countryCode = countryCode.replaceFirst("00", "+");
        } else if (!countryCode.startsWith("+")) {
            countryCode = "+".concat(countryCode);
        }
        this.countryCode = countryCode;

        String[] codesArray = getResources().getStringArray(R.array.country_codes);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < codesArray.length; i++) {
            list.add(codesArray[i]);
        }
        boolean isCorrectCc = false;
        if (list.contains(countryCode)) {
            isCorrectCc = true;
        } else {
            Toast.makeText(getContext(),
                    R.string.invalid_cc, Toast.LENGTH_SHORT)
                    .show();
        }
        return isCorrectCc;
    }


    /**
     * Also used by onHistoryChanged when the password is too short. The null icon shows the error
     * text without a custom drawable.
     */
    @OnClick(R.id.txtPass)
    public void showPassHelp() {
        edtPassword.requestFocus();
        edtPassword.setError(getString(R.string.your_password),null);
    }

    /**
     * For Facebook sign-in, the first name comes from the Profile argument and the email from the
     * stored session profile. Other login types use the name and email arguments, each only when
     * non-null. Both paths store an empty password and then ask for a phone number.
     */
    public void onSocialSignIn(Profile currentAccessToken, String name, String email, LoginType loginType) {
        Context context = getContext();
        if (loginType == LoginType.FACEBOOK) {
            PenPreferences.setUserName(context, currentAccessToken.getFirstName());
            PenPreferences.setUserPassword(context, "");
            if (userSession.getProfile().getEmail() != null) {
                PenPreferences.setUserEmail(context, userSession.getProfile().getEmail());
            }
        } else {
            if (name != null) {
                PenPreferences.setUserName(context, name);
            }
            PenPreferences.setUserPassword(context, "");

            if (email != null) {
                PenPreferences.setUserEmail(context, email);
            }
        }
        showPhoneNumberDialog(loginType);
    }

    /**
     * The dialog lists country names from the resource array, and selecting one stores the
     * matching calling code. Confirm needs network access and a non-empty number. It then stores
     * code plus number and closes the dialog.
     */
    private void showPhoneNumberDialog(LoginType loginType) {
        final Context context = getContext();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(getString(R.string.phoneNumber));

        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.dialog_phone_number, null);

        Spinner spinner = (Spinner) dialogLayout.findViewById(R.id.spinner);
        final EditText phoneField = (EditText) dialogLayout.findViewById(R.id.edtPhone);
        Button cancelBtn = (Button) dialogLayout.findViewById(R.id.cancelBtn);
        Button confirmBtn = (Button) dialogLayout.findViewById(R.id.confirmBtn);

        ArrayAdapter adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.country_arrays));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the unreordered resource arrays, not the swapped fields, so the position
                // matches the adapter built just above.
                List<String> countries_code_list = java.util.Arrays.asList(getResources().getStringArray(R.array.country_codes));
                Logger.e(logTag, "Selected CC:-  " + countries_code_list.get(position));
                PenPreferences.setUserPhoneCountryCode(context, countries_code_list.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dialogBuilder.setView(dialogLayout);
        final AlertDialog dialog = dialogBuilder.create();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (!phoneField.getText().toString().isEmpty()) {
                        // The number is stored with the code prefixed from the last spinner
                        // selection, e.g. "+49" followed by the typed digits.
                        String phone = PenPreferences.getUserPhoneCountryCode(context) + phoneField.getText().toString();
                        PenPreferences.setPhoneNumber(context, phone);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, getString(R.string.typePhoneNumber), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getString(R.string.sinch_flash_call_no_internet_access), Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }

    /**
     * Runs the checks in a fixed order and acts only on the first failure. Each failure clears
     * isRequesting so the user can submit again, so callers must set it to true first. For
     * example, a seven-character password passes every earlier check and reaches showPassHelp. By
     * the final branch, number and prefix are both known to be non-empty.
     */
    private void onHistoryChanged() {
        String name = nameEdt.getText().toString();
        String password = edtPassword.getText().toString();
        String number = phoneEdt.getText().toString();
        String prefix = areaCodeEdt.getText().toString();
        Context context = getContext();
        if (name.isEmpty()) {
            isRequesting = false;
            Toast.makeText(context,
                    getString(R.string.name_empty_request), Toast.LENGTH_SHORT)
                    .show();
        } else if (AppUtils.hasNoLetters(name)) {
            isRequesting = false;
            Toast.makeText(context,
                    getString(R.string.no_letters), Toast.LENGTH_SHORT)
                    .show();
        } else if (AppUtils.hasRepeatedChars(name, 4)) {
            isRequesting = false;
            Toast.makeText(context,
                    getString(R.string.name_not_valid), Toast.LENGTH_SHORT)
                    .show();
        } else if (AppUtils.isTooShort(name, 3)) {
            isRequesting = false;
            Toast.makeText(context,
                    getString(R.string.name_not_valid), Toast.LENGTH_SHORT)
                    .show();
        } else if (AppUtils.isTooLong(10, name)) {
            isRequesting = false;
            Toast.makeText(context,
                    getString(R.string.name_not_valid), Toast.LENGTH_SHORT)
                    .show();
        } else if (AppUtils.hasInvalidCharacters(name)) {
            isRequesting = false;
            Toast.makeText(context,
                    getString(R.string.invalid_characters), Toast.LENGTH_SHORT)
                    .show();
        } else if (AppUtils.hasInvalidCharacters(number)) {
            isRequesting = false;
            Toast.makeText(context,
                    getString(R.string.phone_not_valid), Toast.LENGTH_SHORT)
                    .show();
        } else if (number.isEmpty()) {
            isRequesting = false;
            Toast.makeText(context,
                    getString(R.string.phone_empty_request), Toast.LENGTH_SHORT)
                    .show();
        } else if (!android.util.Patterns.PHONE.matcher(number).matches()) {
            isRequesting = false;
            Toast.makeText(context,
                    getString(R.string.phone_not_valid), Toast.LENGTH_SHORT)
                    .show();
        } else if (prefix.isEmpty()) {
            isRequesting = false;
            Toast.makeText(context,
                    getString(R.string.cc_empty_request), Toast.LENGTH_SHORT)
                    .show();
        } else if (password.length() < 8) {
            isRequesting = false;
            showPassHelp();
        } else if (!number.isEmpty() && !prefix.isEmpty()) {
            countryCode = areaCodeEdt.getText().toString();
            if (isValidCountryCode(countryCode)) {
                registerAccount(false, name, password);
            } else {
                isRequesting = false;
            }
        }
    }

    /**
     * The first call sets isRequesting, and any call while a request is active returns at once.
     */
    @OnClick(R.id.nextBtn)
    public void onNextClick() {
        if (!isRequesting) {
            isRequesting = true;
        } else {
            return;
        }

        // Prevent double clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
            isRequesting = false;
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        onHistoryChanged();
    }


    /**
     * Requires countryCode to be already normalised by isValidCountryCode. It stores the code,
     * full phone, name and encoded password in preferences, then sends the request asynchronously.
     * Each callback resets isRequesting, except the too-many-accounts one, which keeps it set
     * until the timer ends.
     */
    private void registerAccount(boolean isFb, String name, final String password) {
        Context context = getContext();
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressDialog5 =
                    ProgressDialog.show(context, null, getString(R.string.registering));
            PenPreferences.setUserPhoneCountryCode(context,countryCode);
            String phone = countryCode+phoneEdt.getText().toString();
            PenPreferences.setPhoneNumber(context, phone);
            PenPreferences.setUserName(context, name);
            // NO_WRAP keeps the encoded value on one line with no trailing newline.
            String pass = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
            PenPreferences.setUserPassword(context, pass);

            // The lowercased app name is sent as the first argument of the register call.
            final String app = getString(R.string.appName).toLowerCase();
            RegistrationRequest request = new RegistrationRequest();
            request.setName(name);
            request.setCountryCode(countryCode);
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                // Parsing with an empty default region works only because the number starts with
                // the "+" code. For example, "+491701234567" yields national number 1701234567. If
                // parsing fails, the full concatenated string is sent instead.
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, "");
                request.setPhoneNumber(String.valueOf(phoneNumber.getNationalNumber()));
            } catch (NumberParseException e) {
                e.printStackTrace();
                System.err.println("NumberParseException was thrown: " + e.toString());
                request.setPhoneNumber(phone);

            }
            request.setPassword(pass);
            Logger.d(logTag, "[REGISTER REQUEST DATA]: " + request.toString());

            registrationService.register(app, request, new AdvancedCallback<RestStatusResponse>(context) {
                @Override
                public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                    boolean unsuccessful = false;
                    isRequesting = false;

                    if (isAdded() && getActivity() != null) {
                        progressDialog5.dismiss();
                        if (response.isSuccess()) {
                            // The server gets the encoded password, but verification is handed the
                            // password as typed.
                            proceedToVerification(request.getCountryCode(),
                                    request.getPhoneNumber(),
                                    password
                            );
                        } else {
                            unsuccessful = true;
                        }
                    }
                    return unsuccessful;
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    isRequesting = false;
                    if (t.getMessage() != null) {
                        Logger.e(logTag, t.getMessage());
                    }

                    if (isAdded()) {
                        progressDialog5.dismiss();
                        Toast.makeText(context,
                                getString(R.string.registration_fail), Toast.LENGTH_LONG)
                                .show();
                    }
                }

                @Override
                public void proceedTooManyAccounts() {
                    retryTimer.start();
                    isRequesting = true;
                }

                @Override
                public void proceedWrongVersion() {
                    getActivity().finish();
                    AppUtils.promptAppUpdate(context);
                }
            });

        } else {
            // No request is made, so the flag is cleared at once and the user can retry.
            isRequesting = false;
            if (isAdded()) {
                Toast.makeText(getContext(),
                        getString(R.string.sinch_flash_call_no_internet_access), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Forwards the code, national number and password to the host activity, only while the
     * fragment is attached.
     */
    void proceedToVerification(String countryCode, String phone, String password) {
        if (isAdded() && getActivity() != null) {
            ((RegisterActivity)getActivity()).showCallVerification(countryCode, phone, password, false);
        }
    }

    /**
     * Hides the keyboard using the fragment's view token, then closes the activity.
     */
    @OnClick({R.id.back})
    public void back() {
        if (isAdded() && getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            getActivity().finish();
        }
    }

    /**
     * Mirrors the checkbox state into preferences on every change.
     */
    @OnCheckedChanged(R.id.rememberPasswordCheckBox)
    public void rememberPasswordCheckBox(){
        PenPreferences.setRememberPassword(getContext(),rememberPasswordCheckBox.isChecked());
    }

    /**
     * An inner class, so it can read and reset the fragment's button and isRequesting. The isAdded
     * checks cover ticks that arrive after the fragment is detached. Each tick shows whole
     * seconds: 29 999 ms / 1000 shows "29". onFinish restores the label and clears the flag.
     */
    public class RetryCountdownTimer extends CountDownTimer {

        public RetryCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (isAdded()) {
                nextBtn.setText(R.string.registerBtnTxt);
                isRequesting = false;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isAdded()) {
                nextBtn.setText((millisUntilFinished / 1000) + " " + getString(R.string.seconds));
            }
        }
    }
}
