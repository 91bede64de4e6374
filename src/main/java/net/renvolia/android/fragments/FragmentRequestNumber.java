/*
 * Collects a phone number and country code, offers a filterable country list that fills in the
 * code, and on submit either starts call verification directly or first registers the number with
 * the account service. When the fragment's arguments already hold a phone, the typed code plus
 * number must equal it, and the stored password is passed on. Otherwise registration runs, and
 * verification opens only after a successful response. Both paths add a CallVerificationFragment
 * to the back stack with the number, code and verificationFor in its arguments. Tapping the code
 * field shows the country list; touching the other bound views, picking a country, or filtering to
 * nothing hides it.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.IconListAdapter;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.request.RegistrationByDTO;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.Logger;

import retrofit.Response;
import retrofit.Retrofit;

public class FragmentRequestNumber extends Fragment {
    @BindView(R.id.edtPhone)
    EditText mEdtPhone;
    @BindView(R.id.edtCountryCode)
    EditText mEdtCountryCode;
    @BindView(R.id.goNextBtn)
    Button mBtnRequest;
    @BindView(R.id.listView)
    ListView listView;

    /**
     * Replaced with a fresh adapter whenever text is deleted from the code field, so the list
     * listener reads this field rather than a captured instance.
     */
    private IconListAdapter countryAdapter;
    private String appName;
    private AccountService registrationService;
    /**
     * Kept so the text watcher can rebuild the adapter with the same flag resource ids.
     */
    private Integer[] flags;

    public FragmentRequestNumber() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request_number, container, false);
        ButterKnife.bind(this, view);
        Context context = getContext();

        flags = AppUtils.getResourceIds(context, R.array.flags);
        registrationService = ServiceFactory2.createAccountService(context);
        appName = getString(R.string.appName).toLowerCase();
        countryAdapter = new IconListAdapter(context, getResources()
                .getStringArray(R.array.country_arrays), getResources()
                .getStringArray(R.array.country_codes), flags);
        listView.setAdapter(countryAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the code from the first '+' up to but not including the last character.
                // For item text ending in '(+44)' this yields '+44'. Each item's text must
                // therefore contain '+'.
                String item = countryAdapter.getItem(position).toString();
                int start = item.indexOf("+");
                int end = item.length();
                mEdtCountryCode.setText(item.substring(start, end - 1));
                listView.setVisibility(View.GONE);
            }
        });
        mBtnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mEdtPhone.getText().toString();
                String countryCode = mEdtCountryCode.getText().toString();
                // The two emptiness checks are independent, so both toasts can appear; neither
                // stops the flow, which is gated by the combined condition below.
                if (phone.isEmpty()) {
                    Toast.makeText(context, getString(R.string.phone_empty_request),
                            Toast.LENGTH_SHORT).show();
                }
                if (countryCode.isEmpty()) {
                    Toast.makeText(context, getString(R.string.cc_empty_request),
                            Toast.LENGTH_SHORT).show();
                }
                // Because of short-circuit evaluation, isValidCountryCode runs only when both
                // fields are non-empty, and it shows its own toast on failure.
                if (!phone.isEmpty() && !countryCode.isEmpty() && isValidCountryCode(countryCode)) {
                    // getArguments() must not be null here: the fragment has to be created with a
                    // bundle, and verificationFor is read from it on both paths.
                    Bundle arguments = getArguments();
                    String verificationFor = arguments.getString("verificationFor");
                    if (arguments.containsKey("phone")) {
                        String oldPhone = arguments.getString("phone");
                        // The raw typed code is compared, not the normalised form. Code '+40' with
                        // number '123' matches a stored '+40123', while '0040' with '123' does
                        // not.
                        if ((countryCode.concat(phone)).equals(oldPhone)) {
                            openCallVerificationWithPassword(countryCode, phone, arguments.getString("password"), verificationFor);
                        } else {
                            Toast.makeText(getContext(), R.string.phone_not_valid, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        requestRegistration(countryCode, phone, verificationFor);
                    }
                }
            }
        });
        mEdtCountryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text was deleted: start again from the full list before filtering
                if (count < before) {
                    countryAdapter = new IconListAdapter(getContext(), getResources()
                            .getStringArray(R.array.country_arrays), getResources()
                            .getStringArray(R.array.country_codes), flags);
                    listView.setAdapter(countryAdapter);
                }
                // Filtering runs on every change, after any rebuild, so the adapter reflects the
                // full current text.
                countryAdapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only hides the list; it becomes visible again only on the next touch release in
                // the code field.
                if (countryAdapter.getCount() == 0) {
                    listView.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }

    private void requestRegistration(final String countryCode, final String phone, final String verificationFor) {
        // The profile and the access token may be absent, in which case the name fields and the
        // token are sent as null.
        Profile profile = Profile.getCurrentProfile();
        String firstName = profile != null ? profile.getFirstName() : null;
        String lastName = profile != null ? profile.getId() : null;
        String faceTook = null;
        com.facebook.AccessToken accessToken = com.facebook.AccessToken.getCurrentAccessToken();
        if (accessToken != null) {
            faceTook = accessToken.getToken();
        }
        RegistrationByDTO registerDto = new RegistrationByDTO(countryCode, phone, firstName, lastName, faceTook, verificationFor);
        registrationService.registerByDto(appName, registerDto, new AdvancedCallback<RestStatusResponse>(getContext()) {

            @Override
            public void proceedPhoneAlreadyConnected() {
                Logger.log("FragmentRequestNumber", "proceedPhoneAlreadyConnected");
            }

            @Override
            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                // Returns true only when the fragment is attached and the response failed. A
                // detached fragment returns false and does not navigate.
                boolean handled = false;
                if (FragmentRequestNumber.this.isAdded()) {
                    if (response.isSuccess()) {
                        openCallVerification(countryCode, phone, verificationFor);
                    } else {
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    @Override
    public void onStop() {
        // The keyboard is hidden before the soft input mode is switched to always visible. That
        // mode stays set on the activity window, so it applies to whatever is shown next.
        KeyboardUtils.hideKeyboard(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        super.onStop();
    }

    /**
     * Returning false leaves the touch unconsumed, so these views keep their normal click and
     * focus handling.
     */
    @OnTouch({R.id.goNextBtn, R.id.edtPhone, R.id.textViewAcc})
    public boolean onTouchViews() {
        listView.setVisibility(View.GONE);
        return false;
    }

    @OnTouch(R.id.edtCountryCode)
    public boolean fillAreaCode(MotionEvent event) {
        // Reacting only to ACTION_UP shows the list once per tap, after the press completes, while
        // the EditText still handles the touch itself.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            listView.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * Normalises the code to the '+' form and checks it against country_codes by exact match:
     * '0044' and '44' both become '+44', and '+44' is kept. The reassignment is local, so callers
     * still hold the raw text.
     */
    boolean isValidCountryCode(String countryCode) {
        boolean valid = false;
        // Bring the code to the "+" form used in country_codes
        if (countryCode.startsWith("00")) {
            countryCode = "+" + countryCode.substring(2);
        } else if (!countryCode.startsWith("+")) {
            countryCode = "+" + countryCode;
        }
        String[] countryCodeOptions = getResources().getStringArray(R.array
                .country_codes);
        List<String> validCountryCodes = new ArrayList<>();
        Collections.addAll(validCountryCodes, countryCodeOptions);
        if (validCountryCodes.contains(countryCode)) {
            valid = true;
        } else {
            // Because the toast is shown here, callers need not report an invalid code themselves.
            Toast.makeText(getContext(), R.string.invalid_cc, Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    void openCallVerification(String countryCode, String phone, String verificationFor) {
        Fragment callVerificationFragment = new CallVerificationFragment(true);
        Bundle params = new Bundle();
        params.putString("phone", phone);
        params.putString("countryCode", countryCode);
        params.putString("verificationFor", verificationFor);
        callVerificationFragment.setArguments(params);

        // add keeps this fragment underneath rather than replacing it, and the simple class name
        // serves as both tag and back-stack name, so Back pops the verification screen.
        // commitAllowingStateLoss lets the commit go through even after state has been saved, as
        // when a registration response arrives late, at the risk of the transaction being lost on
        // restore.
        getFragmentManager().beginTransaction()
                .add(R.id.container, callVerificationFragment, callVerificationFragment.getClass().getSimpleName())
                .addToBackStack(callVerificationFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * Same as openCallVerification, but also passes the password taken from this fragment's
     * arguments.
     */
    void openCallVerificationWithPassword(String countryCode, String phone, String password, String verificationFor) {
        Fragment callVerificationFragment = new CallVerificationFragment(true);
        Bundle params = new Bundle();
        params.putString("phone", phone);
        params.putString("countryCode", countryCode);
        params.putString("password", password);
        params.putString("verificationFor", verificationFor);
        callVerificationFragment.setArguments(params);

        getFragmentManager().beginTransaction()
                .add(R.id.container, callVerificationFragment, callVerificationFragment.getClass().getSimpleName())
                .addToBackStack(callVerificationFragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}
