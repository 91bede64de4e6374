/*
 * First step of a PeNNeYgram transfer: the user picks one friend, types a whole amount and a
 * secret code, and the input is checked before confirmation. onCreateView builds the views in code
 * and starts two requests, one for the balance and one for the friend list. confirm checks the
 * choice, the amount against the loaded balance, and the code. It then hands a bundle to
 * Peer2PeerActivity through setPendingArgs and asks it to show its bot dialog. The friends list
 * and the ListView rows are filled in the same order, so a checked row position indexes friends
 * directly.
 */
package net.renvolia.android.fragments.peer2peer;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.Peer2PeerActivity;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.interfaces.Peer2PeerListener;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Constants2;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * PeNNeYgram: picks a friend, an amount and the secret code, then asks for confirmation
 */
public class Peer2PeerFragment extends BaseFragment implements Peer2PeerListener {

    private TextView balanceText;
    private ListView friendList;
    private EditText amountField;
    private EditText secretCodeField;
    /**
     * Parallel to the rows of friendList: entry i is the account shown at row i. Only loadFriends
     * writes it.
     */
    private final List<AppAccount> friends = new ArrayList<>();
    /**
     * While true, typing in the amount field skips the balance check; callers set it through the
     * Peer2PeerListener method below.
     */
    private boolean ignoreTextChange;
    /**
     * Stays 0 until loadBalance succeeds, so until then any positive amount is flagged as too
     * high.
     */
    private double balance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        balanceText = new TextView(context);
        balanceText.setId(R.id.penney_amount);
        layout.addView(balanceText);
        amountField = new EditText(context);
        amountField.setId(R.id.penneyField);
        // Plain number input with no decimal or sign flags, so amounts are whole non-negative
        // numbers.
        amountField.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountField.setHint(R.string.currencyName);
        amountField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with a balance of 100.5, typing 120 sets the error and typing 100 does
                // not.
                if (!ignoreTextChange && parseAmount() > balance) {
                    amountField.setError(getString(R.string.not_enough_penney));
                }
            }
        });
        layout.addView(amountField);
        secretCodeField = new EditText(context);
        secretCodeField.setId(R.id.secretCodeField);
        // Masks the secret code as it is typed.
        secretCodeField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        secretCodeField.setHint(R.string.secret_code);
        layout.addView(secretCodeField);
        Button sendButton = new Button(context);
        sendButton.setId(R.id.submitBtn);
        sendButton.setText(R.string.penneygram);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        layout.addView(sendButton);
        friendList = new ListView(context);
        friendList.setId(R.id.friendList);
        // Single choice mode is what lets getCheckedItemPosition in confirm return the tapped row.
        friendList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        layout.addView(friendList);
        loadBalance();
        loadFriends();
        return AppUtils.asScreen(layout);
    }

    @Override
    public void setIgnoreTextChange(boolean ignore) {
        ignoreTextChange = ignore;
    }

    @Override
    public void loadBalance() {
        final Context context = getContext();
        // Uses the app account id stored in preferences.
        ServiceFactory2.createAccountService(context).getBalance(PenPreferences.getAppAccountId(context),
                new AdvancedCallback<Double>(context) {
                    @Override
                    public boolean onResponseCallback(Response<Double> response, Retrofit retrofit) {
                        // On success the balance is kept in the field, saved to preferences in its
                        // formatted form, and shown with the currency name. The isAdded check
                        // keeps a late response from touching a detached view.
                        if (response.isSuccess() && response.body() != null && isAdded()) {
                            balance = response.body();
                            String formatted = AppUtils.formatDecimal(balance);
                            PenPreferences.setPennyBalance(context, formatted);
                            balanceText.setText(formatted + " " + getString(R.string.currencyName));
                        }
                        return false;
                    }
                });
    }

    private void loadFriends() {
        Context context = getContext();
        ServiceFactory2.createFriendService(context).getFriends(PenPreferences.getAppAccountId(context),
                new AdvancedCallback<List<Friend>>(context) {
                    @Override
                    public boolean onResponseCallback(Response<List<Friend>> response, Retrofit retrofit) {
                        if (response.isSuccess() && response.body() != null && isAdded()) {
                            List<String> names = new ArrayList<>();
                            // Cleared only on a successful response, so a failed reload keeps the
                            // earlier list and its adapter in step.
                            friends.clear();
                            for (Friend friend : response.body()) {
                                // Entries without an account are skipped in both lists, which
                                // keeps names and friends aligned by index.
                                if (friend.getFriend() != null) {
                                    friends.add(friend.getFriend());
                                    names.add(friend.getFriend().getName());
                                }
                            }
                            friendList.setAdapter(new ArrayAdapter<>(getContext(),
                                    android.R.layout.simple_list_item_single_choice, names));
                        }
                        return false;
                    }
                });
    }

    /**
     * Returns the typed amount, or 0 when the field is empty or the text does not fit an int; for
     * example "" gives 0 and "250" gives 250.
     */
    private int parseAmount() {
        try {
            return Integer.parseInt(amountField.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void confirm() {
        int position = friendList.getCheckedItemPosition();
        int amount = parseAmount();
        String secretCode = secretCodeField.getText().toString();
        // INVALID_POSITION means no row is checked; the size check keeps friends.get below in
        // range.
        if (position == ListView.INVALID_POSITION || position >= friends.size()) {
            Toast.makeText(getContext(), R.string.choose_contact, Toast.LENGTH_SHORT).show();
            return;
        }
        // Zero covers both an empty field and a parse failure. The upper bound compares the int
        // with the double balance, so 101 against 100.5 is rejected.
        if (amount <= 0 || amount > balance) {
            amountField.setError(getString(R.string.not_enough_penney));
            return;
        }
        if (TextUtils.isEmpty(secretCode)) {
            secretCodeField.setError(getString(R.string.net_pin_required));
            return;
        }
        AppAccount friend = friends.get(position);
        Bundle args = new Bundle();
        args.putString(Constants2.peer2PeerAccountIdKey, friend.getId());
        args.putString(Constants2.peer2PeerUserNameKey, friend.getName());
        // The avatar key is left out of the bundle when the friend has no avatar.
        if (friend.getAvatar() != null) {
            args.putString(Constants2.peer2PeerUserAvatarKey, friend.getAvatar().getLink());
        }
        args.putString(Constants2.peer2PeerSecretCodeKey, secretCode);
        args.putInt(Constants2.peer2PeerPenneyAmountKey, amount);
        Peer2PeerActivity activity = (Peer2PeerActivity) getActivity();
        // The activity keeps the bundle, and this fragment does nothing further; the bot dialog
        // drives the next step.
        activity.setPendingArgs(args);
        activity.showBotDialog();
    }
}
