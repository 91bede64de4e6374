/*
 * Runs a phone dial pad: keypad buttons edit the number field at the caret and shrink or grow its
 * text to fit, the contact picker fills it, and the call button normalizes the number and routes
 * it to CallingActivity or to the system dialer. The fields pendingPhone, pendingPenCall,
 * voipToken and selectedContact carry a call across token requests, dialogs and permission
 * prompts, so onRequestPermissionsResult can replay the same call. onResume fills up to three
 * recent-call rows after a short delay, and the options menu and title depend on whether the host
 * is MainActivity, SpotActivity or another BotActivity. Every click handler does nothing while
 * repository.isBusy() is true, except the add button when its own id is the clicked view id.
 */
package net.renvolia.android.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import transformations.CircleTransform;

import io.realm.Realm;

import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.CallingActivity;
import net.renvolia.android.activities.ContactActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.SpotActivity;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.CallsHistory;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.managers.CallManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.FloatingButtonHelper;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.FcmApiClient;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;
import net.renvolia.android.views.CircleButton;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Dial screen fragment; it relies on the inherited members repository, titleView,
 * requestPermissionsIfNeeded and showPermissionDeniedDialog, which are not declared here.
 */
public class DialFragment extends BaseFragment {

    /**
     * The bound views are null until ButterKnife.bind runs in onCreateView, so every method that
     * touches them assumes onCreateView has already run; edtNumber holds the only copy of the
     * number being dialed.
     */
    @BindView(R.id.etDestination)
    EditText edtNumber;
    @BindView(R.id.call_btn)
    ImageButton callBtn;
    @BindView(R.id.add_btn)
    ImageButton addBtn;
    @BindView(R.id.clear_btn)
    ImageButton clearBtn;
    @BindView(R.id.zero)
    Button zero;
    @BindView(R.id.one)
    Button one;
    @BindView(R.id.two)
    Button two;
    @BindView(R.id.three)
    Button three;
    @BindView(R.id.four)
    Button four;
    @BindView(R.id.five)
    Button five;
    @BindView(R.id.six)
    Button six;
    @BindView(R.id.seven)
    Button seven;
    @BindView(R.id.eight)
    Button eight;
    @BindView(R.id.nine)
    Button nine;
    @BindView(R.id.asterisc)
    Button asterisc;
    @BindView(R.id.cardinal)
    Button cardinal;
    @BindView(R.id.left_btn)
    ImageButton leftBtn;
    @BindView(R.id.right_btn)
    ImageButton rightBtn;
    /**
     * Hidden in onResume and shown again by loadRecentCalls only when the history has at least one
     * entry.
     */
    @BindView(R.id.recentCallsLayout)
    LinearLayout recentCallsLayout;
    @BindView(R.id.user1Name)
    TextView user1Name;
    @BindView(R.id.user2Name)
    TextView user2Name;
    @BindView(R.id.user3Name)
    TextView user3Name;
    @BindView(R.id.user1Avatar)
    ImageView user1Avatar;
    @BindView(R.id.user2Avatar)
    ImageView user2Avatar;
    @BindView(R.id.user3Avatar)
    ImageView user3Avatar;
    /**
     * The three recent-call rows are set INVISIBLE in onResume and made VISIBLE one by one, in
     * history order, by loadRecentCalls.
     */
    @BindView(R.id.user1)
    LinearLayout user1;
    @BindView(R.id.user2)
    LinearLayout user2;
    @BindView(R.id.user3)
    LinearLayout user3;

    /**
     * Caret index saved before an edit and reapplied with setSelection afterwards, because setText
     * moves the caret.
     */
    private Integer cursorPosition = 0;
    /**
     * Net count of 0.1sp reductions applied to edtNumber: shrinkTextToFit raises it up to a cap of
     * 50, which limits shrinking to 5sp in total, and growTextToFit lowers it again.
     */
    private int textSizeStep = 0;

    /**
     * Contact whose name and id go into the CallingActivity intent; set from the picker result,
     * cleared by the delete key and again at the end of each startCallingActivity call.
     */
    private Contact selectedContact;
    /**
     * Client for the two asynchronous requests made before an in-app call: getFcmToken and
     * uploadFcmToken.
     */
    private FcmApiClient callService;
    private DbHandler callsHistoryStore;
    /**
     * Receives each fetched non-empty token through setAccessToken.
     */
    private CallManager tokenStore;
    /**
     * Realm instance opened in onCreateView and used by findPhotoUrl and startCallingActivity to
     * look up contacts by user id and by phone number.
     */
    private Realm realm;

    /**
     * User id from preferences, used as the key when reading the calls history.
     */
    private String userPhone;
    /**
     * Number of the call in progress, kept so the permission callbacks for codes 113 and 117 can
     * replay it.
     */
    private String pendingPhone;
    /**
     * Last fetched token, reset to "default" before each response is read and passed on to
     * CallingActivity, including on a permission replay.
     */
    private String voipToken = "default";
    /**
     * toPhone flag of the call in progress, replayed with pendingPhone after the code 113
     * permission result.
     */
    private Boolean pendingPenCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must be bound before setupZeroLongClick and the setText calls below, since both
        // use the bound fields.
        View root = inflater.inflate(R.layout.fragment_dial, container, false);
        ButterKnife.bind(this, root);
        // Both helpers are created here, so any call started before onCreateView would find them
        // null.
        tokenStore = new CallManager(getContext());
        callService = ServiceFactory2.createFcmApiClient(getContext());

        // register zero key for long click event as plus sign
        this.setupZeroLongClick();

        // Set up a menu option for a notification bell
        setHasOptionsMenu(true);

        // Give the Fragment a title
        getActivity().setTitle(getString(R.string.calls));

        // check if fragment was called with arguments
        Bundle args = this.getArguments();
        // The number can be passed in under the "place_phone" argument; without it the field
        // starts with the user's country code from preferences.
        String phoneNum = null;
        if (args != null) {
            phoneNum = args.getString("place_phone");
        }
        // Check if phone is sent through arguments/intent
        if (phoneNum != null) {
            // A number passed in replaces the country-code prefill completely, so it is used as
            // given and normalized later by placeCall.
            edtNumber.setText(phoneNum);
        } else {
            // if not - load default from preferences
            edtNumber.setText(PenPreferences.getUserPhoneCountryCode(getContext()));
        }
        // Move the cursor to the end of the number
        cursorPosition = edtNumber.getText().toString().length();
        // Selectable text keeps a caret and a selection, which appendDigit, deleteDigit and the
        // zero long click all read.
        edtNumber.setTextIsSelectable(true);
        // For prefilled text of length 4 the caret goes to index 4, so keypad digits are appended
        // after the prefill.
        edtNumber.setSelection(cursorPosition);

        // Calls history storage
        callsHistoryStore = DbHandler.getInstance(getContext().getApplicationContext());
        // Read once here; loadRecentCalls uses this value on every resume.
        userPhone = PenPreferences.getPenUserId(getContext());

        // show the bot button only if the flag for this screen was already set
        if (getActivity() instanceof MainActivity) {
            // The bot button belongs to MainActivity, so other hosts skip this block.
            MainActivity homeActivity = (MainActivity) getActivity();
            // The flag is read before it is set just below, so the first creation of this screen
            // hides the bot button and later creations show it.
            if (FloatingButtonHelper.isFlagSet(getContext(), 2)) {
                homeActivity.showBotButton();
            } else {
                homeActivity.hideBotButton();
            }
        }
        // Set after the check above on every creation, for any host activity.
        FloatingButtonHelper.setFlag(getContext(), 2);

        // Get an instance of realm for contact search
        Realm.setDefaultConfiguration(RealmConfigProvider.getConfig(container.getContext()));
        // Depends on the default configuration set just above; the instance lives as long as this
        // fragment and serves every contact lookup.
        realm = Realm.getDefaultInstance();

        return root;
    }

    /**
     * Builds the action bar for the host: MainActivity gets the bell and the bot button,
     * SpotActivity only the bell, and any other host an empty menu, since the menu is cleared
     * first.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing drops items added by the host or other fragments, so only this fragment's items
        // remain.
        menu.clear();
        if (getActivity() instanceof MainActivity) {
            inflater.inflate(R.menu.menu_bell_and_bot, menu);
            MenuItem item = menu.findItem(R.id.action_notification);
            // The badge view is kept in the inherited titleView field; both it and the bell icon
            // route clicks to notificationClickListener.
            titleView = (TextView) item.getActionView().findViewById(R.id.notificationBadge);
            titleView.setOnClickListener(notificationClickListener);
            item.getActionView().findViewById(R.id.notifications).
                    setOnClickListener(notificationClickListener);
            // The bot button is only inflated for MainActivity, which is why botClickListener can
            // cast the host to MainActivity.
            CircleButton botButton =
                    (CircleButton) menu.findItem(R.id.action_bot).getActionView().
                            findViewById(R.id.peneloppaBot);
            botButton.setOnClickListener(botClickListener);
        } else if (getActivity() instanceof SpotActivity) {
            inflater.inflate(R.menu.menu_bell, menu);
            MenuItem item = menu.findItem(R.id.action_notification);
            titleView = (TextView) item.getActionView().findViewById(R.id.notificationBadge);
            titleView.setOnClickListener(notificationClickListener);
            item.getActionView().findViewById(R.id.notifications).
                    setOnClickListener(notificationClickListener);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sets the up arrow and title only when the host is a BotActivity: MainActivity gets title and
     * logo, SpotActivity is left as is, and any other BotActivity gets titles with an icon.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (getActivity() instanceof BotActivity) {
            BotActivity botActivity = (BotActivity) getActivity();
            ActionBar actionBar = botActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            // MainActivity is checked first because it is handled as a BotActivity here, and it
            // needs its own title and logo call.
            if (botActivity instanceof MainActivity) {
                ((MainActivity) botActivity).setTitleAndLogo((CharSequence) getString(R.string.calls), R.drawable
                        .calls);
            } else if (!(botActivity instanceof SpotActivity)) {
                botActivity.setTitlesWithIcon(getString(R.string.calls), null,
                        R.drawable.calls);
            }
        }
    }

    /**
     * Handles the same two items as the action-view listeners below, with the same busy guard.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_notification:
                if (!repository.isBusy()) {
                    onHistoryChanged();
                }
                return true;
            case R.id.action_bot:
                if (!repository.isBusy()) {
                    // This array stays at {0, 0}, while botClickListener fills it with the
                    // button's on-screen position before toggling.
                    int[] buttonLocation = new int[2];
                    FloatingButtonHelper floatingButtonHelper = new FloatingButtonHelper();
                    // The action_bot item exists only in the MainActivity menu, so the cast
                    // matches the host that inflated it.
                    MainActivity homeActivity = (MainActivity) getActivity();
                    floatingButtonHelper.toggleButton(homeActivity, homeActivity.botButton,
                            AppUtils.getStatusBarHeight(getContext()), buttonLocation);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Receives clicks on the bell icon and on the badge inside the notification action view.
     */
    private View.OnClickListener notificationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!repository.isBusy()) {
                onHistoryChanged();
            }
        }
    };

    private View.OnClickListener botClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!repository.isBusy()) {
                int[] buttonLocation = new int[2];
                // Fills the array with the button's x and y on screen, which toggleButton receives
                // with the status bar height.
                v.getLocationOnScreen(buttonLocation);

                FloatingButtonHelper floatingButtonHelper = new FloatingButtonHelper();
                MainActivity homeActivity = (MainActivity) getActivity();
                floatingButtonHelper.toggleButton(homeActivity, homeActivity.botButton,
                        AppUtils.getStatusBarHeight(getContext()), buttonLocation);
            }
        }
    };


    /**
     * Opens NotificationsFragment on top of this screen in the host's container (content_frame in
     * MainActivity, container in SpotActivity); add is used instead of replace, so this fragment
     * stays underneath, and the back stack entry lets Back return here.
     */
    private void onHistoryChanged() {
        // Update the menu items
        getActivity().invalidateOptionsMenu();
        // The event is tracked only for the two hosts handled below; any other host gets a menu
        // refresh and nothing else.
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance(getContext());
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            analyticsTracker.trackEvent("Notifications", "Open", null);
            mainActivity.hideBotButton();
            // Skipped while the activity is finishing, so no transaction is committed into an
            // activity that is closing.
            if (!mainActivity.isFinishing()) {
                mainActivity.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, new
                        NotificationsFragment()).addToBackStack((String) null).commit();
            }
        } else if (getActivity() instanceof SpotActivity) {
            SpotActivity spotActivity = (SpotActivity) getActivity();
            analyticsTracker.trackEvent("Notifications", "Open", null);
            spotActivity.hideBotButton();
            if (!spotActivity.isFinishing()) {
                spotActivity.getSupportFragmentManager().beginTransaction().add(R.id.container, new
                        NotificationsFragment()).addToBackStack((String) null).commit();
            }
        }
    }

    /**
     * Finds appropriate for passed pen id contact and extracts its image url.
     *
     * @param penId represents contact pen id
     * @return image url, can be null
     */
    private String findPhotoUrl(String penId) {
        // Stays null for a null id or an id with no stored contact; that null is then passed to
        // AppUtils.appendWithoutScale, and Picasso shows the placeholder avatar.
        String contactPhotoUrl = null;
        if (penId != null) {
            Contact contact = ContactRealmUtils.findContactByUserId(penId, realm);
            if (contact != null) {
                contactPhotoUrl = contact.getPhotoURL();
            }
        }
        return contactPhotoUrl;
    }

    /**
     * Runs from the delayed runnable posted in onResume, so isAdded guards against the fragment
     * having left its activity during the delay.
     */
    private void loadRecentCalls() {
        if (isAdded()) {
            Context context = getContext();
            // Queried fresh on each resume with the stored user id, so calls made on another
            // screen appear on return.
            List<CallsHistory> calls = callsHistoryStore.getCallsHistory(userPhone, context);
            // Keypad labels are reset here on each load, which means they are rebuilt on every
            // resume.
            setupKeypadLabels();
            if (calls.size() == 0) {
                recentCallsLayout.setVisibility(View.GONE);
            } else {
                // Fills rows 1 to 3 in list order; position only advances inside cases 1 to 3, so
                // once it reaches 4 every later entry matches no case. With five calls, rows 1 to
                // 3 show calls 1 to 3 and calls 4 and 5 are skipped.
                int position = 1;
                for (CallsHistory call : calls) {
                    switch (position) {
                        case 1:
                            // The section is revealed only when a first entry exists, which keeps
                            // it hidden for an empty history.
                            recentCallsLayout.setVisibility(View.VISIBLE);
                            user1.setVisibility(View.VISIBLE);
                            user1Name.setText(call.getRemoteUserName());
                            // Requests the photo URL with "&scale=200x200" appended through
                            // appendWithoutScale, scales it down to at most 200x200, crops it to
                            // the centre and cuts it to a circle, with the default avatar shown
                            // until it loads or if it fails.
                            Picasso.with(context).load(AppUtils
                                    .appendWithoutScale(findPhotoUrl(call.getRemotePenId()), "&scale=200x200"))
                                    .resize(200, 200).onlyScaleDown().centerCrop()
                                    .placeholder(R.drawable.default_avatar)
                                    .transform(new CircleTransform()).into(user1Avatar);
                            position++;
                            break;
                        case 2:
                            // Rows 2 and 3 repeat row 1 without touching the layout's visibility,
                            // which row 1 already set.
                            user2.setVisibility(View.VISIBLE);
                            user2Name.setText(call.getRemoteUserName());
                            Picasso.with(context).load(AppUtils
                                    .appendWithoutScale(findPhotoUrl(call.getRemotePenId()), "&scale=200x200"))
                                    .resize(200, 200).onlyScaleDown().centerCrop()
                                    .placeholder(R.drawable.default_avatar)
                                    .transform(new CircleTransform()).into(user2Avatar);
                            position++;
                            break;
                        case 3:
                            user3.setVisibility(View.VISIBLE);
                            user3Name.setText(call.getRemoteUserName());
                            Picasso.with(context).load(AppUtils
                                    .appendWithoutScale(findPhotoUrl(call.getRemotePenId()), "&scale=200x200"))
                                    .resize(200, 200).onlyScaleDown().centerCrop()
                                    .placeholder(R.drawable.default_avatar)
                                    .transform(new CircleTransform()).into(user3Avatar);
                            position++;
                            break;
                    }
                }
            }
        }
    }

    /**
     * Resets the recent-calls area on every resume so rows from a previous load are not shown
     * while the new load is pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        recentCallsLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps each row's space, so rows appear in place when filled.
        user1.setVisibility(View.INVISIBLE);
        user2.setVisibility(View.INVISIBLE);
        user3.setVisibility(View.INVISIBLE);
        AnalyticsTracker tracker = AnalyticsTracker.getInstance(getContext());
        tracker.trackScreen("Dial Screen");
        // Created on the main thread, so the runnable runs there after 500 ms and can touch views
        // directly; nothing cancels it if the fragment leaves first.
        Handler loadRecentsHandler = new Handler();
        loadRecentsHandler.postDelayed(new Runnable() {
            public void run() {
                loadRecentCalls();
            }
        }, 500);
    }

    /**
     * Request code 234 matches the one used by addBtnClick when it starts ContactActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logError("DialFragment", "onActivityResult: resultCode:" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 234) {
                // Built from the contactName, contactPhone and contactID extras; contactPenID is
                // optional and fills the user id that startCallingActivity puts in the intent as
                // "penId".
                selectedContact = new Contact(data.getStringExtra("contactName"), data
                        .getStringExtra("contactPhone"), data.getStringExtra("contactID"));
                if (data.hasExtra("contactPenID")) {
                    selectedContact.setContactUserId(data.getStringExtra("contactPenID"));
                }
                if (selectedContact == null || selectedContact.getPhoneNumber() == null || selectedContact
                        .getPhoneNumber().isEmpty()) {
                    Toast.makeText(getContext(), getString(R.string.no_phone_number), Toast
                            .LENGTH_LONG).show();
                } else {
                    Logger.logError("DialFragment", "contact: name: " + selectedContact.getName() +
                            " phone:" + selectedContact.getPhoneNumber());
                    String phoneNumber = selectedContact.getPhoneNumber();
                    // Dashes are dropped, so a picked "555-1234" fills the field as "5551234".
                    phoneNumber = phoneNumber.replace("-", "");
                    edtNumber.setText("");
                    edtNumber.setText(phoneNumber);
                    // Caret goes to the end of the new number, index 7 for "5551234".
                    cursorPosition = edtNumber.getText().toString().length();
                    edtNumber.setSelection(cursorPosition);
                }
            }
        }
        // Runs for every result, including cancelled or unrelated ones.
        KeyboardUtils.hideKeyboard(getActivity(), edtNumber);
    }

    /**
     * A long press on 0 only acts when the caret is at index 0: empty text becomes "+" with the
     * caret at 1, "4412" becomes "+4412" with the caret at 1, and text already starting with "+"
     * is set again unchanged with the caret at 0.
     */
    private void setupZeroLongClick() {

        zero.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!repository.isBusy()) {
                    if (edtNumber.getText() != null && edtNumber.getSelectionStart() == 0) {
                        edtNumber.setFocusable(true);
                        StringBuilder stringBuilder = new StringBuilder();
                        if (edtNumber.getText().toString().equals("")) {
                            edtNumber.setText(stringBuilder.append("+").toString());
                            edtNumber.setSelection(1);
                        } else if (!edtNumber.getText().toString().startsWith("+")) {
                            edtNumber.setText(stringBuilder.append("+").append(edtNumber.getText
                                    ().toString()).toString());
                            edtNumber.setSelection(1);
                        } else {
                            edtNumber.setText(stringBuilder.append(edtNumber.getText().toString())
                                    .toString());
                            edtNumber.setSelection(0);
                        }
                    }
                }
                // Returning true consumes the long press even when busy or when nothing changed,
                // so the platform does not also deliver a click to zeroClick and append a "0".
                return true;
            }
        });
    }

    /**
     * Opens the contact picker with the "DialFragment" extra set; the result comes back in
     * onActivityResult under request code 234.
     */
    @OnClick(R.id.add_btn)
    public void addBtnClick(View view) {


        if (!repository.isBusy()) {
            Intent intent = new Intent(getActivity(), ContactActivity.class);
            intent.putExtra("DialFragment", true);
            getActivity().startActivityForResult(intent, 234);
            edtNumber.setCursorVisible(false);
        } else if (repository.getClickedViewId() == view.getId()) {
            Intent intent = new Intent(getActivity(), ContactActivity.class);
            intent.putExtra("DialFragment", true);
            getActivity().startActivityForResult(intent, 234);
            edtNumber.setCursorVisible(false);
        }
    }

    /**
     * Clearing selectedContact first means an edited number is no longer tied to a contact picked
     * earlier, so startCallingActivity will look the contact up by phone.
     */
    @OnClick(R.id.clear_btn)
    public void deleteClick() {
        if (!repository.isBusy()) {
            selectedContact = null;
            deleteDigit();
            // After a deletion the text may fit at a larger size, so growTextToFit undoes shrink
            // steps.
            growTextToFit();
        }
    }

    /**
     * The caret is hidden after placeCall so it is not shown on the field while the call screen,
     * dialog or dialer is opening.
     */
    @OnClick(R.id.call_btn)
    public void callBtnClick() {
        if (!repository.isBusy()) {
            placeCall();
            edtNumber.setCursorVisible(false);
        }
    }

    /**
     * Shows the caret again when the field itself is tapped, undoing the hide done by the add and
     * call buttons.
     */
    @OnClick(R.id.etDestination)
    public void editTextClick() {
        if (!repository.isBusy()) {
            edtNumber.setFocusable(true);
            edtNumber.setCursorVisible(true);
        }
    }

    /**
     * Each keypad handler inserts its character at the caret through appendDigit, which then
     * shrinks the text if it no longer fits.
     */
    @OnClick(R.id.one)
    public void oneBtnClick() {
        if (!repository.isBusy()) {
            appendDigit("1");
        }
    }

    @OnClick(R.id.two)
    public void twoBtnClick() {
        if (!repository.isBusy()) {
            appendDigit("2");
        }
    }

    @OnClick(R.id.three)
    public void threeBtnClick() {
        if (!repository.isBusy()) {
            appendDigit("3");
        }
    }

    @OnClick(R.id.four)
    public void fourBtnClick() {
        if (!repository.isBusy()) {
            appendDigit("4");
        }
    }

    @OnClick(R.id.five)
    public void fiveBtnClick() {
        if (!repository.isBusy()) {
            appendDigit("5");
        }
    }

    @OnClick(R.id.six)
    public void sixBtnClick() {
        if (!repository.isBusy()) {
            appendDigit("6");
        }
    }

    @OnClick(R.id.seven)
    public void sevenBtnClick() {
        if (!repository.isBusy()) {
            appendDigit("7");
        }
    }

    @OnClick(R.id.eight)
    public void eightBtnClick() {
        if (!repository.isBusy()) {
            appendDigit("8");
        }
    }

    @OnClick(R.id.nine)
    public void nineBtnClick() {
        if (!repository.isBusy()) {
            appendDigit("9");
        }
    }

    @OnClick(R.id.zero)
    public void zeroClick() {
        if (!repository.isBusy()) {
            appendDigit("0");
        }
    }

    /**
     * "*" and "#" go through the same path as digits, so they are kept in the text and pass
     * through placeCall's normalization unchanged.
     */
    @OnClick(R.id.asterisc)
    public void asteriscClick() {
        if (!repository.isBusy()) {
            appendDigit("*");
        }
    }

    @OnClick(R.id.cardinal)
    public void cardinalClick() {
        if (!repository.isBusy()) {
            appendDigit("#");
        }
    }

    /**
     * Each recent-call row and the recent-calls label open the full calls history in MainActivity;
     * in any other host they do nothing.
     */
    @OnClick(R.id.user1)
    public void user1click() {
        if (!repository.isBusy() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showCallsHistory();
        }
    }

    @OnClick(R.id.user2)
    public void user2click() {
        if (!repository.isBusy() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showCallsHistory();
        }
    }

    @OnClick(R.id.user3)
    public void user3click() {
        if (!repository.isBusy() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showCallsHistory();
        }
    }

    @OnClick(R.id.recentCallsText)
    public void goToHistoryCallsScreen() {
        if (!repository.isBusy() && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showCallsHistory();
        }
    }

    /**
     * The first check strips every occurrence of the country code, so empty text or text holding
     * only the prefix is rejected with select_valid_number.
     */
    private void placeCall() {
        String destinationPhone = edtNumber.getText().toString();
        Context context = getContext();
        String countryCode = PenPreferences.getUserPhoneCountryCode(context);
        if (destinationPhone.replace(countryCode, "").isEmpty()) {
            Toast.makeText(context, getString(R.string.select_valid_number), Toast.LENGTH_SHORT).show();
        } else if (!destinationPhone.isEmpty() && !destinationPhone.equals(countryCode)) {
            // International forms are turned into "+" forms: "0044123" becomes "+44123", and text
            // without "+" that has more than 9 characters after removing dashes and spaces gets a
            // "+" in front, so "4412345678" becomes "+4412345678".
            if (destinationPhone.startsWith("00")) {
                destinationPhone = destinationPhone.replaceFirst("00", "+");
            } else if (!destinationPhone.startsWith("+")
                    && destinationPhone.replace("-", "").replace(" ", "").length() > 9) {
                destinationPhone = "+" + destinationPhone;
            }
            // Dashes and spaces are removed only after the prefix checks, so a "+" added above
            // stays at the front.
            String normalizedPhone = destinationPhone.replace("-", "").replace(" ", "");
            // if the phone number is a local number
            if (normalizedPhone.length() <= 9 && !normalizedPhone.startsWith("00") && !normalizedPhone.startsWith("+")) {

                // A remaining number of 9 characters or fewer without a prefix is treated as
                // local: "12345678" gets the country code from preferences in front.
                normalizedPhone = PenPreferences.getUserPhoneCountryCode(context) + normalizedPhone;
            }
            Logger.logError("DialFragment", "call to " + normalizedPhone);

            // Offline, the call goes straight to the system dialer; online, the auto-call
            // preference either starts an in-app call after fetching a token or asks the user
            // through showCallChoiceDialog.
            if (NetworkUtils.isOnline(context)) {
                if (PenPreferences.isAutoCallPen(context)) {
                    // Copied into a final local so the anonymous callback can read it after
                    // placeCall has returned.
                    final String lastCalledNumber = normalizedPhone;
                    callService.getFcmToken(new AdvancedCallback<String>(context) {
                        @Override
                        public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
                            // Reset before reading the response, so a failed request leaves
                            // "default" rather than a token from an earlier call.
                            voipToken = "default";
                            if (response.isSuccess()) {
                                voipToken = response.body();
                                if (response.isSuccess() && !TextUtils.isEmpty(voipToken)) {
                                    tokenStore.setAccessToken(voipToken);
                                }
                            }
                            // Pending values are stored before starting, so a permission prompt
                            // under code 113 can replay this call with toPhone false.
                            pendingPhone = lastCalledNumber;
                            pendingPenCall = false;
                            startCallingActivity(lastCalledNumber, false, voipToken);
                            return false;
                        }
                    });
                } else {
                    showCallChoiceDialog(normalizedPhone);
                }
            } else {
                pendingPhone = normalizedPhone;
                startNativeCall(normalizedPhone);
            }
        } else {
            Toast.makeText(context, getString(R.string.insertValidPhone), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes at the caret: with caret 3 in "12345" and no selection, the character before the
     * caret goes, leaving "1245" with caret 2; a selection from index 1 to 3 is removed and the
     * caret stays at 1; a selection starting at 0 is removed and the caret goes to 0.
     */
    private void deleteDigit() {
        cursorPosition = edtNumber.getSelectionStart();
        String text;
        text = edtNumber.getText().toString();
        // With the caret at 0 and no selection, neither branch runs, so the text is left as is and
        // only the caret is reapplied below.
        if (!TextUtils.isEmpty(text) && edtNumber.getSelectionStart() > 0) {
            if (edtNumber.getSelectionStart() == edtNumber.getSelectionEnd()) {
                text = text.substring(0, edtNumber.getSelectionStart() - 1) + text.substring
                        (edtNumber.getSelectionEnd(), text.length());
                cursorPosition--;
            } else {
                text = text.substring(0, edtNumber.getSelectionStart()) + text.substring
                        (edtNumber.getSelectionEnd(), text.length());
            }
            // setText moves the caret, which is why the saved position is applied at the end.
            edtNumber.setText(text);
        } else if (edtNumber.getSelectionStart() == 0 && edtNumber.getSelectionStart() != edtNumber
                .getSelectionEnd()) {
            text = text.substring(0, edtNumber.getSelectionStart()) + text.substring
                    (edtNumber.getSelectionEnd(), text.length());
            cursorPosition = 0;
            edtNumber.setText(text);
        }
        edtNumber.setSelection(cursorPosition);
    }

    /**
     * Inserts at the selection start without removing a selected range, so a selected span is
     * pushed right, not replaced.
     */
    private void appendDigit(String digit) {
        edtNumber.setFocusable(true);
        // getText returns the editable content, so insert changes the field in place.
        edtNumber.getText().insert(edtNumber.getSelectionStart(), digit);
        shrinkTextToFit(edtNumber.getText().toString());
    }

    /**
     * Raises the size by 0.1sp per step while the text is narrower than 90% of the field and
     * shrink steps remain, then lowers it by 0.1sp once. With textSizeStep 3 and a short number,
     * the loop runs three times (+0.3sp, step 0) and the final step leaves a net +0.2sp with
     * textSizeStep at 1.
     */
    private void growTextToFit() {
        int textWidth;
        Rect textBounds = new Rect();
        edtNumber.getPaint().getTextBounds(edtNumber.getText().toString(), 0, edtNumber.getText()
                        .toString().length(),
                textBounds);
        textWidth = textBounds.width();
        while (textWidth < 0.9 * edtNumber.getWidth() && textSizeStep > 0) {
            // getTextSize returns pixels and setTextSize(float) takes sp, so dividing by
            // scaledDensity turns the current size into sp before the 0.1 is added.
            edtNumber.setTextSize(edtNumber.getTextSize() / getResources().getDisplayMetrics()
                    .scaledDensity + 0.1f);
            textSizeStep--;
            edtNumber.getPaint().getTextBounds(edtNumber.getText().toString(), 0, edtNumber
                            .getText().toString().length(),
                    textBounds);
            textWidth = textBounds.width();
        }
        edtNumber.setTextSize(edtNumber.getTextSize() / getResources().getDisplayMetrics()
                .scaledDensity - 0.1f);
        textSizeStep++;
    }

    /**
     * Lowers the size by 0.1sp per step while the text is wider than 90% of the field, stopping at
     * 50 steps; for a 1000px field the loop stops once the text measures 900px or less.
     */
    private void shrinkTextToFit(String text) {
        int textWidth;
        Rect textBounds = new Rect();
        // The first measure uses the passed text; later measures read the field, which holds the
        // same text after appendDigit's insert.
        edtNumber.getPaint().getTextBounds(text, 0, text.length(), textBounds);
        textWidth = textBounds.width();
        while (textWidth > 0.9 * edtNumber.getWidth() && textSizeStep < 50) {
            edtNumber.setTextSize(edtNumber.getTextSize() / getResources().getDisplayMetrics().scaledDensity - 0.1f);
            textSizeStep++;
            edtNumber.getPaint().getTextBounds(edtNumber.getText().toString(), 0, edtNumber
                            .getText().toString().length(),
                    textBounds);
            textWidth = textBounds.width();
        }
    }

    /**
     * Gives the choice between pen and native call to user.
     *
     * @param phone user intended to be called
     */
    private void showCallChoiceDialog(final String phone) {
        // Positive button: fetch a token, then call uploadFcmToken with the normalized number and
        // use the returned interval to pick a call type; neutral button: system dialer. Each async
        // step checks isAdded because it may land after the fragment has left its activity.
        if (isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.make_call);
            builder.setMessage(R.string.choose_call);
            builder.setPositiveButton(getString(R.string.pen_call,
                    getString(R.string.appName)), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isAdded()) {
                        callService.getFcmToken(new AdvancedCallback<String>(getContext()) {
                            @Override
                            public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
                                if (isAdded()) {
                                    // Reset so a failed token request leaves "default" and not a
                                    // token from an earlier call.
                                    voipToken = "default";
                                    if (response.isSuccess()) {
                                        voipToken = response.body();
                                        if (!TextUtils.isEmpty(voipToken)) {
                                            tokenStore.setAccessToken(voipToken);
                                        }
                                    }
                                    // Captured as a final local so the nested callbacks and dialog
                                    // buttons all use this request's token, even if voipToken
                                    // changes in the meantime.
                                    final String token = voipToken;
                                    callService.uploadFcmToken(AppUtils.normalizePhoneNumber(phone, getContext()),
                                            new AdvancedCallback<String>(getContext()) {
                                                @Override
                                                public boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
                                                    if (isAdded()) {
                                                        // Starts at 0, so a non-success code other than 404
                                                        // or 500 is compared as interval 0 and leads to a
                                                        // call with toPhone false.
                                                        Long interval = 0l;
                                                        if (response.isSuccess()) {
                                                            // On success the response body is parsed as a Long
                                                            // number.
                                                            interval = Long.valueOf(response.body());
                                                        } else if (response.code() == 404) {
                                                            Logger.logError("DialFragment", "not a pen user phone, no last activity time");
                                                            pendingPhone = phone;
                                                            pendingPenCall = true;
                                                            startCallingActivity(pendingPhone, true, token);
                                                            return false;
                                                        } else if (response.code() == 500) {
                                                            Logger.logError("DialFragment", "SERVER ERROR getting last activity");
                                                            pendingPhone = phone;
                                                            pendingPenCall = true;
                                                            startCallingActivity(pendingPhone, true, token);
                                                            return false;
                                                        }
                                                        // The limit is read from a string resource; if it
                                                        // held 100 and the body were 250, compareTo returns
                                                        // a negative value and the warning dialog opens.
                                                        Long spotInterval = Long.valueOf(getString(R.string.maxLastActivityInterval));
                                                        if (spotInterval.compareTo(interval) < 0) {
                                                            AlertDialog.Builder warningBuilder = new AlertDialog.Builder(getContext());
                                                            warningBuilder.setTitle(getString(R.string.alert_for_call, getString(R.string.appName)));
                                                            warningBuilder.setMessage(getString(R.string.choose_call_2,
                                                                    getString(R.string.appName)));
                                                            warningBuilder.setPositiveButton(R.string.continue_label,
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            // Continue starts the call with toPhone true; Abort
                                                                            // below does nothing, so the call is dropped.
                                                                            pendingPhone = phone;
                                                                            pendingPenCall = true;
                                                                            startCallingActivity(pendingPhone, true, token);
                                                                        }
                                                                    });
                                                            warningBuilder.setNeutralButton(R.string.abort,
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                        }
                                                                    });
                                                            warningBuilder.create().show();
                                                        } else {
                                                            // An interval at or under the limit starts the call
                                                            // with toPhone false.
                                                            pendingPhone = phone;
                                                            pendingPenCall = false;
                                                            startCallingActivity(pendingPhone, false, token);
                                                        }
                                                    }
                                                    return false;
                                                }

                                                @Override
                                                public void onFailureCallback(Throwable throwable) {
                                                    // If uploadFcmToken fails, the call still starts
                                                    // with toPhone false and the token already fetched.
                                                    pendingPhone = phone;
                                                    pendingPenCall = false;
                                                    startCallingActivity(pendingPhone, false, token);
                                                }
                                            });
                                }
                                return false;
                            }

                            @Override
                            public void onFailureCallback(Throwable throwable) {
                                // If the token request fails, no call starts; the user only sees
                                // cannot_call, and only when the view still exists.
                                if (isAdded() && getView() != null) {
                                    Snackbar.make(getView(), R.string.cannot_call, Snackbar.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            });
            builder.setNeutralButton(R.string.native_call, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isAdded()) {
                        // pendingPhone is set before startNativeCall so a CALL_PHONE prompt under
                        // code 117 can replay the same number.
                        pendingPhone = phone;
                        startNativeCall(phone);
                    }
                }
            });
            if (isAdded()) {
                builder.create().show();
            }
        }
    }

    /**
     * Starts calling activity with designated data.
     *
     * @param phone     represents phone to be called
     * @param toPhone   whether the call is placed to the phone number rather than to a pen user
     * @param voipToken represents the token passed on to the calling screen
     */
    private void startCallingActivity(String phone, Boolean toPhone, String voipToken) {
        // Needs RECORD_AUDIO and READ_PHONE_STATE; while requestPermissionsIfNeeded returns true
        // nothing starts here, and the code 113 result in onRequestPermissionsResult calls this
        // method again with the pending values.
        if (isAdded()) {
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest
                    .permission.READ_PHONE_STATE};
            final int REQUEST_PERMISSION_CODE = 113;
            if (!requestPermissionsIfNeeded(permissions, REQUEST_PERMISSION_CODE,
                    getString(R.string.calls_permssion))) {
                FragmentActivity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    Intent intent = new Intent(activity, CallingActivity.class);
                    // Look for a contact if there is no one selected as result
                    if (selectedContact == null) {
                        // Without a picked contact, the number is matched against stored contacts,
                        // so a typed number of a known contact still carries its name and user id.
                        selectedContact = ContactRealmUtils.findContactByPhoneNumber(phone, getContext(), realm);
                    }
                    // If contact exist, put its name and pens user id
                    if (selectedContact != null) {
                        if (selectedContact.getName() != null) {
                            intent.putExtra("name", selectedContact.getName());
                        }
                        if (selectedContact.getContactUserId() != null) {
                            intent.putExtra("penId", selectedContact.getContactUserId());
                        }
                    }
                    // The phone and voipToken extras are always added, and toPhone is passed as
                    // the string "true" or "false", not as a boolean extra.
                    intent.putExtra("phone", phone);
                    AnalyticsTracker.getInstance(getContext()).trackEvent("Call", "Click", "PeN Call");
                    intent.putExtra("toPhone", toPhone.toString());
                    intent.putExtra("voipToken", voipToken);
                    activity.startActivity(intent);
                } else {
                    showPermissionDeniedDialog(getContext(), getString(R.string.calls));
                }
            }
            // Cleared on every pass, including when a permission request is pending, so a replay
            // after the prompt looks the contact up by phone again.
            selectedContact = null;
        }
    }

    /**
     * Takes care for native call including permissions.
     *
     * @param phone is subscribers number to whom user want to call.
     */
    private void startNativeCall(String phone) {
        // Asks for CALL_PHONE first and returns while requestPermissionsIfNeeded returns true; the
        // code 117 result replays this method with pendingPhone.
        final int REQUEST_PERMISSION_CODE = 117;
        if (requestPermissionsIfNeeded(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PERMISSION_CODE,
                getString(R.string.calls_permssion))) {
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_CALL places the call directly with the tel: URI instead of only filling the
        // dialer, which is why CALL_PHONE is required above.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // resolveActivity checks that some app handles the intent before starting it; when none
        // does, the user gets a cannot_call snackbar instead.
        if (callIntent.resolveActivity(getContext().getPackageManager()) != null) {
            AnalyticsTracker.getInstance(getContext()).trackEvent("Call", "Click", "Native Call");
            getActivity().startActivityForResult(callIntent, 500);
        } else {
            View view = getView();
            if (view != null) {
                Snackbar.make(view, R.string.cannot_call,
                        Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds two-line key labels from index-matched arrays of 12 entries each: the number string
     * puts the key character, enlarged to 1.25x, on the first line, and the letters, shrunk to
     * 0.5x, go on the second, so key two reads "2" over "ABC" and zero shows "+".
     */
    private void setupKeypadLabels() {
        String[] number = {"1\n", "2\n", "3\n", "4\n", "5\n", "6\n", "7\n", "8\n", "9\n", "0\n", "*\n", "#\n"};
        String[] letters = {" ", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ", "+", " ", " "};
        Button[] buttons = {one, two, three, four, five, six, seven, eight, nine, zero, asterisc,
                cardinal};
        for (int i = 0; i < number.length; i++) {
            SpannableString span1 = new SpannableString(letters[i]);
            SpannableString span2 = new SpannableString(number[i]);
            span1.setSpan(new RelativeSizeSpan(0.5f), 0, letters[i].length(), 0); // set size
            span2.setSpan(new RelativeSizeSpan(1.25f), 0, 1, 0); // set size
            // setAllCaps(false) makes the buttons show the spanned text exactly as built.
            buttons[i].setAllCaps(false);
            buttons[i].setText(TextUtils.concat(span2, span1));
        }
    }

    /**
     * Replays the interrupted call once the permission result arrives: code 113 restarts
     * startCallingActivity with pendingPhone, pendingPenCall and voipToken, and code 117 restarts
     * startNativeCall with pendingPhone.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // case for audio recording
            case 113:
                // Replays only for a non-empty result that AppUtils.isAllZero accepts; on Android
                // a grant result of zero is PERMISSION_GRANTED, so any other outcome leaves the
                // call dropped.
                if (grantResults.length > 0 && AppUtils.isAllZero(grantResults)) {
                    startCallingActivity(pendingPhone, pendingPenCall, voipToken);
                }
                break;
            case 117:
                if (grantResults.length > 0 && AppUtils.isAllZero(grantResults)) {
                    startNativeCall(pendingPhone);
                }
                break;
        }
    }
}
