/*
 * Shows another user's profile: the host activity's intent names the user, and the fragment fills
 * the header, contact rows, interests and a paged post feed from several asynchronous service
 * calls. onCreateView reads the intent, then starts the account, follow-status, interests and feed
 * requests, each of which checks isAdded before touching views. Shared fields such as isFriend,
 * isFollowing, accountType, contact and positiveQuestion carry results between these callbacks and
 * the click handlers for chat, follow, invite and tabs. Feed paging is driven by feedPage,
 * hasMorePages and reachedEnd with a page size of 25, and the next page is requested when the user
 * touches the list's last item.
 */
package net.renvolia.android.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.ChatBotActivity;
import net.renvolia.android.activities.ProfileActivity;
import net.renvolia.android.activities.SingleChatActivity;
import net.renvolia.android.adapters.community.PostAdapter;
import net.renvolia.android.adapters.connections.InterestExpandableAdapter;
import net.renvolia.android.adapters.connections.InterestRecyclerAdapter;
import net.renvolia.android.listeners.CardEvents;
import net.renvolia.android.callbacks.ProfileCallbacks;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.CommunityPostService;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.ContactVerificationResponse;
import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.restservices.models.PositiveAnswer;
import net.renvolia.android.restservices.models.PositiveQuestion;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.UserInterest;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;
import types.InviteType;

/**
 * this fragment used to display Account Profile
 */
public class UserProfileFragment extends BaseAttachmentFragment implements ProfileCallbacks, SoundFragment.RecordCallback {

    /**
     * Display name from the intent extra "username"; used for the bar title only when the account
     * request fails or the device is offline.
     */
    private String username;
    /**
     * Id of the profile owner from the intent extra "penID"; the account, follow, friend,
     * interest, feed and question requests all key on it, so vibrate2 must run before any of them.
     */
    private String penId;
    /**
     * Set to this in vibrate2 and handed to every PostAdapter built here.
     */
    private SoundFragment feedListener;
    private AppAccount account;
    /**
     * Whether the signed-in user follows this profile; set by the paged follow check and by
     * toggleFollow, and read by toggleFollow to choose follow or unfollow.
     */
    private boolean isFollowing = false;
    private String icon;
    private List<UserInterest> interests;
    private InterestRecyclerAdapter interestsAdapter;

    private Contact contact;
    /**
     * Starts from the intent extra "isFriend" and becomes true on an "accepted" friend status or a
     * found friend record; no shown path sets it back to false after vibrate2.
     */
    private boolean isFriend;
    /**
     * The interests given to the adapter: all of them when there are fewer than four, otherwise
     * the first three.
     */
    List<UserInterest> visibleInterests = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    /**
     * Guards the footer touch listener so that only one page request is started at a time; set
     * true by the listener and false by the feed callbacks.
     */
    private boolean loadingFeed;
    /**
     * True after a page with fewer than 25 posts; loadFeed then skips the request unless it is
     * called with -1, which resets it.
     */
    private boolean reachedEnd;
    /**
     * True after a full page of 25; makes the next successful page append to the existing adapter
     * instead of replacing it.
     */
    private boolean hasMorePages;
    /**
     * Number of the next feed page to request; advanced by one after each non-empty page.
     */
    private int feedPage = 1;
    /**
     * Question that has arrived before any feed adapter existed; showFeed attaches it to the new
     * adapter and clears it so it is applied once.
     */
    private PositiveQuestion positiveQuestion;
    /**
     * Either empty or "celebrity"; selects the image-button style of the follow control and hides
     * the friend/chat controls in showRecordTip.
     */
    private String accountType = "";
    /**
     * Opened by initRealm at the end of onCreateView and read by startChat to find a stored
     * contact.
     */
    private Realm realm;

    @BindView(R.id.chat)
    RelativeLayout chat;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tabs)
    CardView tabs;
    @BindView(R.id.penneyBtn)
    RelativeLayout penneyBtn;
    @BindView(R.id.userName)
    EditText userName;
    @BindView(R.id.viewCount)
    CardView viewCount;
    @BindView(R.id.userLocation)
    TextView userLocation;
    @BindView(R.id.userAvatar)
    ImageView userAvatar;
    @BindView(R.id.follow_status_btn)
    ImageView followStatusBtn;
    @BindView(R.id.star_follow_status)
    TextView followStatus;
    @BindView(R.id.change_photo)
    ImageView changePhoto;
    @BindView(R.id.checked_icon)
    ImageView checkedIcon;
    @BindView(R.id.friendImg)
    ImageView friendImg;
    @BindView(R.id.friendTxt)
    TextView friendTxt;
    @BindView(R.id.starFollowersLayout)
    LinearLayout followersLayout;
    @BindView(R.id.starFollowersCount)
    TextView starFollowersCount;
    @BindView(R.id.chat_friend)
    CardView friendLayout;
    @BindView(R.id.pencil_img)
    ImageView pencilImg;

    @BindView(R.id.interestsList)
    RecyclerView interestsList;
    @BindView(R.id.viewMore)
    TextView viewMore;
    @BindView(R.id.edit_profile)
    TextView edit_profile;
    @BindView(R.id.email_layout)
    RelativeLayout email_layout;

    @BindView(R.id.phoneTxt)
    TextView phoneTxt;
    @BindView(R.id.emailTxt)
    TextView emailTxt;
    @BindView(R.id.birthTxt)
    TextView birthTxt;
    @BindView(R.id.phone_layout)
    RelativeLayout phone_layout;
    @BindView(R.id.userStatusSentence)
    EditText userStatusSentence;
    @BindView(R.id.interests_label)
    TextView interestsLabel;
    @BindView(R.id.user_location_layout)
    LinearLayout locationLayout;
    @BindView(R.id.location_img)
    ImageView location_img;
    @BindView(R.id.feeds_list)
    public RecyclerView feedsList;
    @BindView(R.id.tab_photos)
    TextView photosTab;
    @BindView(R.id.tab_videos)
    TextView videoTab;
    @BindView(R.id.tab_interests)
    TextView interestTab;
    @BindView(R.id.layout_birthday)
    RelativeLayout layout_birthday;
    private InterestExpandableAdapter interestListener;


    private String logTag = "FriendProfileFragment";

    private CommunityPostService communityService;
    private FriendService friendService;
    private AccountService profileService;

    /**
     * After the superclass tears down the view, both recycler views are handed to
     * AppUtils.clearAdapter.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.clearAdapter(interestsList);
        AppUtils.clearAdapter(feedsList);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        // Binding must happen before any bound view is touched by the calls below.
        ButterKnife.bind(this, view);
        // Keeps the soft keyboard hidden, because userName and userStatusSentence are EditText
        // views.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Context context = getContext();
        friendService = ServiceFactory2.createFriendService(context);
        communityService = ServiceFactory2.createCommunityPostService(context);
        profileService = ServiceFactory2.createAccountService(context);
        // Hides every optional section first; showRecordTip and the account callback reveal only
        // the ones that apply.
        onHistoryChanged();
        // Reads penId, icon, username and isFriend from the intent; the requests that follow
        // depend on these values.
        vibrate2();
        startRecording();
        loadInterests(penId);
        // Page 1 is requested before the list is configured; setupFeedsList then sets the layout
        // manager and the footer touch listener.
        loadFeed(1);
        progress.bringToFront();
        setupFeedsList();
        // Realm is opened last; only startChat uses the realm field, and only after a click.
        initRealm();
        return view;
    }

    /**
     * Installs the app's Realm configuration as the default before asking for the default
     * instance.
     */
    private void initRealm() {
        Realm.setDefaultConfiguration(RealmConfigProvider.getConfiguration(getContext()));
        realm = Realm.getDefaultInstance();
    }

    /**
     * Collapses all sections that depend on account data or on friendship.
     */
    public void onHistoryChanged() {
        viewCount.setVisibility(View.GONE);
        penneyBtn.setVisibility(View.GONE);
        changePhoto.setVisibility(View.GONE);
        edit_profile.setVisibility(View.GONE);
        phone_layout.setVisibility(View.GONE);
        email_layout.setVisibility(View.GONE);
        friendLayout.setVisibility(View.GONE);
        interestsList.setVisibility(View.GONE);
        interestsLabel.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        layout_birthday.setVisibility(View.GONE);
        userStatusSentence.setVisibility(View.GONE);
    }

    /**
     * Loads the profile account and fills the header from it, or falls back to the stored contact
     * when offline.
     */
    public void startRecording() {
        if (getActivity() == null) {
            return;
        }
        userLocation.setText("");
        // The follow-status check runs whether or not the device is connected.
        checkFollowStatus();
        final Context context = getContext();

        if (NetworkUtils.isConnected(context)) {
            profileService.getAccount(penId, new AdvancedCallback<AppAccount>(context) {
                @Override
                public boolean onResponseCallback(Response<AppAccount> response, Retrofit retrofit) {
                    // The response can arrive after the fragment is detached; views and
                    // getActivity must not be used then.
                    if (!isAdded()) {
                        return false;
                    }
                    if (response.code() == 200) {
                        final AppAccount account = response.body();
                        setAccount(account);
                        String name = account.getName();
                        // A deactivated account shows only a struck-through name with interests,
                        // tabs and "view more" hidden; showRecordTip is not called on this path.
                        if (account.getDeactivate()) {
                            ((ProfileActivity) getActivity()).setBarTitle(getString(R.string.profile));

                            // Adds the strike-through flag to the existing paint flags instead of
                            // replacing them.
                            userName.setPaintFlags(userName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            userName.setText(name);
                            interestsList.setVisibility(View.GONE);
                            interestsLabel.setVisibility(View.GONE);
                            tabs.setVisibility(View.GONE);
                            viewMore.setVisibility(View.GONE);
                        } else {
                            // For a celebrity the type is remembered for later UI choices and the
                            // follower count is requested.
                            if ("celebrity".equals(account.getType())) {
                                accountType = "celebrity";
                                loadFollowerCount(penId);
                            }
                            // A friend status of "accepted", or the intent flag, marks the user as
                            // a friend at once; otherwise the friend record is checked
                            // asynchronously.
                            if ("accepted".equals(account.getFriendStatus())) {
                                isFriend = true;
                            }
                            if (isFriend) {
                                showFriendUi();
                                // A celebrity friend also shows the "following" image on the
                                // follow button.
                                if ("celebrity".equals(accountType)) {
                                    followStatusBtn.setImageResource(R.drawable.following_btn);
                                }
                            } else {
                                loadFriendStatus();
                            }

                            String email = account.getEmail();
                            String birthday = account.getBirthday();

                            // Bar title: the celebrity title for that type, otherwise the
                            // formatted name, otherwise the generic profile title when the name is
                            // empty.
                            if ("celebrity".equals(account.getType())) {
                                ((ProfileActivity) getActivity()).setBarTitle(getString(R.string.celebrity_profile));
                            } else if (!TextUtils.isEmpty(name)) {
                                ((ProfileActivity) getActivity()).setBarTitle(String.format(getString(R.string.sprofile), name));
                            } else {
                                ((ProfileActivity) getActivity()).setBarTitle(getString(R.string.profile));
                            }
                            // Builds an in-memory Contact from the account so that the chat and
                            // invite handlers have data even without a stored contact.
                            contact = new Contact(name, account.getPhoneNumber(), String.valueOf(account.getUserId()));
                            contact.setEmail(email);
                            userName.setText(name);
                            // A null status sentence clears and hides the field; any non-null
                            // value, even an empty one, makes it visible.
                            if (account.getStatusSentence() != null) {
                                userStatusSentence.setVisibility(View.VISIBLE);
                                userStatusSentence.setText(account.getStatusSentence());
                            } else {
                                userStatusSentence.setText("");
                                userStatusSentence.setVisibility(View.GONE);
                            }
                            // The email field can hold either a phone number or an email address;
                            // each format check fills its own row.
                            if (AppUtils.isPhoneNumber(email)) {
                                phoneTxt.setText(email);
                            }
                            if (AppUtils.isEmail(email)) {
                                emailTxt.setText(email);
                            }
                            if (account.getLocation() != null) {
                                userLocation.setText(account.getLocation().getAddress());
                            } else {
                                userLocation.setVisibility(View.GONE);
                                location_img.setVisibility(View.GONE);
                            }
                            // A missing birthday or the value "0" is shown as the "not available"
                            // string.
                            if (birthday == null || birthday.equals("0")) {
                                birthTxt.setText(R.string.na);
                            } else {
                                birthTxt.setText(birthday);
                            }

                            // A non-empty avatar link is loaded at 400x400 with a scale parameter
                            // added to the URL; onlyScaleDown keeps smaller images from being
                            // enlarged, and load failures are only logged.
                            if (account.getAvatar() != null) {
                                String url = account.getAvatar().getLink();
                                Picasso.Builder picassoBuilder = new Picasso.Builder(context);
                                picassoBuilder.listener(new Picasso.Listener() {
                                    @Override
                                    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                                        Logger.e("Picasso", "error loading");
                                        exception.printStackTrace();
                                    }
                                });
                                // Without a link the default avatar is shown, both here and when
                                // the account has no avatar.
                                if (!TextUtils.isEmpty(url)) {
                                    picassoBuilder.build().load(AppUtils.appendUrlParams(url, "&scale=400x400"))
                                            .placeholder(R.drawable.default_avatar)
                                            .resize(400, 400)
                                            .onlyScaleDown()
                                            .centerCrop()
                                            .into(userAvatar);
                                } else {
                                    userAvatar.setImageResource(R.drawable.default_avatar);
                                }
                            } else {
                                userAvatar.setImageResource(R.drawable.default_avatar);
                            }
                            // Called after isFriend and accountType are set, so the visible
                            // sections match the loaded account.
                            showRecordTip();
                        }
                    } else {
                        // A non-200 response still reveals the controls for the current isFriend
                        // and accountType values; true is returned only on this path.
                        showRecordTip();
                        return true;
                    }
                    return false;
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    // On failure the title falls back to the name passed in the intent, if it is
                    // not empty.
                    if (isAdded()) {
                        if (!TextUtils.isEmpty(username)) {
                            ((ProfileActivity) getActivity()).setBarTitle(String.format(getResources().getString(R.string.sprofile), username));
                        }
                        showRecordTip();
                    }
                    if (t.getCause() != null && t.getMessage() != null) {
                        Logger.e(logTag, t.getCause().toString() + t.getMessage());
                    }
                }
            });
        } else {//if we do not have connection load the user data from db
            // Offline, the contact is looked up in the default Realm by penId; no header fields
            // are filled on this path.
            contact = ContactRealmUtils.findContactByUserId(penId, Realm.getDefaultInstance());
            if (isAdded() && !TextUtils.isEmpty(username)) {
                ((ProfileActivity) getActivity()).setBarTitle(String.format(getResources().getString(R.string.sprofile), username));
            }
        }
    }


    /**
     * Reads the target user from the host activity's intent and finishes the activity when no
     * penID is given or it is the signed-in user's own account id.
     */
    public void vibrate2() {
        this.userName.setBackground(null);
        // The fragment itself serves as the feed listener passed to each PostAdapter.
        this.feedListener = this;
        FragmentActivity activity = getActivity();
        Intent intent = activity.getIntent();
        this.penId = intent.getStringExtra("penID");
        this.icon = intent.getStringExtra("icon");
        this.username = intent.getStringExtra("username");
        if (this.penId == null || this.penId.equals(PenPreferences.getAppAccountId(getContext()))) {
            activity.finish();
        }
        // The friend flag from the intent is read after the finish check, so it is set even when
        // the activity is finishing.
        this.isFriend = intent.getBooleanExtra("isFriend", false);
    }

    /**
     * Reveals the contact and action sections that match accountType and isFriend.
     */
    public void showRecordTip() {
        // A celebrity shows the checked icon, follow button and follower count, and its friend and
        // chat controls are hidden first.
        if ("celebrity".equals(accountType)) {
            friendLayout.setVisibility(View.GONE);
            chat.setVisibility(View.GONE);
            checkedIcon.setVisibility(View.VISIBLE);
            followStatusBtn.setVisibility(View.VISIBLE);
            followersLayout.setVisibility(View.VISIBLE);
            starFollowersCount.setVisibility(View.VISIBLE);
        }

        // A friend gets chat plus the phone, email and birthday rows; the early return keeps chat
        // visible.
        if (isFriend) {
            friendLayout.setVisibility(View.VISIBLE);
            chat.setVisibility(View.VISIBLE);
            phone_layout.setVisibility(View.VISIBLE);
            email_layout.setVisibility(View.VISIBLE);
            layout_birthday.setVisibility(View.VISIBLE);
            return;
        }
        // For a non-friend the friend control is shown again, including for a celebrity, and chat
        // stays hidden.
        friendLayout.setVisibility(View.VISIBLE);
        chat.setVisibility(View.GONE);
    }

    /**
     * Fetches the user's interests when connected and shows at most three, revealing "view more"
     * when there are more.
     */
    private void loadInterests(String userId) {
        if (NetworkUtils.isConnected(getContext())) {
            profileService.getUserInterests(userId, new AdvancedCallback<List<UserInterest>>(getContext()) {
                @Override
                public boolean onResponseCallback(Response<List<UserInterest>> response, Retrofit retrofit) {
                    if (isAdded() && response.isSuccess() && response.body() != null) {

                        interests = response.body();

                        // With 2 interests both are shown; with 5 the first 3 are copied into
                        // visibleInterests and viewMore becomes visible.
                        if (interests.size() < 4) {
                            // Under four, visibleInterests refers to the response list itself
                            // rather than a copy.
                            visibleInterests = response.body();
                        } else {
                            viewMore.setVisibility(View.VISIBLE);
                            visibleInterests.clear();
                            for (int i = 0; i < 3; i++) {
                                visibleInterests.add(interests.get(i));
                            }
                        }

                        interestsAdapter = new InterestRecyclerAdapter(getActivity(), interestListener, visibleInterests, false);
                        interestsList.setAdapter(interestsAdapter);
                        // An empty list keeps both the label and the list hidden.
                        int visibility = interests.isEmpty() ? View.GONE : View.VISIBLE;
                        interestsLabel.setVisibility(visibility);
                        interestsList.setVisibility(visibility);
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Starts the paged search for this profile in the signed-in user's following list.
     */
    public void checkFollowStatus() {
        checkFollowStatus(1);
    }

    /**
     * Requests the following list 25 accounts at a time and stops at the first match or at a short
     * page; with 60 followed accounts pages 1 and 2 are full and page 3 returns 10, so it stops
     * there.
     */
    private void checkFollowStatus(final int page) {
        Context context = getContext();
        friendService.getFollowing(PenPreferences.getAppAccountId(context), page, 25, new AdvancedCallback<List<AppAccount>>(context) {
            @Override
            public boolean onResponseCallback(Response<List<AppAccount>> response, Retrofit retrofit) {
                if (!isAdded()) {
                    return false;
                }
                if (response.code() == 200) {
                    // A match sets isFollowing and switches both the text and the button image to
                    // the "following" state.
                    for (AppAccount account : response.body()) {
                        if (penId != null && penId.equals(account.getId())) {
                            isFollowing = true;
                            followStatus.setText(R.string.following);
                            followStatusBtn.setImageDrawable(getResources().getDrawable(R.drawable.following_btn));
                            return false;
                        }
                    }
                    // A full page means there may be more, so the next page is requested
                    // recursively; with exactly 50 accounts page 3 comes back empty and the search
                    // ends.
                    if (response.body().size() == 25) {
                        checkFollowStatus(page + 1);
                    }
                } else {
                    // Non-200 responses return true; 200 responses return false.
                    return true;
                }
                return false;
            }
        });
    }


    public Contact getContact() {
        return contact;
    }

    public AppAccount getAccount() {
        return account;
    }

    public void setAccount(AppAccount account) {
        this.account = account;
    }

    @Override
    public void onRecordFinished(String path) {

    }

    /**
     * check if he's friend
     */
    private void loadFriendStatus() {
        // Asks for the friend record between the signed-in user and penId; a non-null friend marks
        // the contact and fragment as friends and switches the friend UI.
        Context context = getContext();
        friendService.getFriend(PenPreferences.getAppAccountId(context), penId, new AdvancedCallback<Friend>(context) {
            @Override
            public boolean onResponseCallback(Response<Friend> response, Retrofit retrofit) {
                if (isAdded() && response.isSuccess() && response.body() != null && response.body().getFriend() != null) {
                    if (contact != null) {
                        contact.setFriend(true);
                    }
                    isFriend = true;
                    showFriendUi();
                }
                return false;
            }
        });
    }

    /**
     * Swaps the friend and pencil icons to their friend versions and sets the friend and follow
     * texts; visibility is left to showRecordTip.
     */
    private void showFriendUi() {
        friendImg.setImageResource(R.drawable.envelope_friend);
        pencilImg.setImageResource(R.drawable.pencil_friend);
        friendTxt.setText(R.string.friends);
        followStatus.setText(R.string.following);

    }

    /**
     * Opens a chat with the profile owner, either a bot chat when the account has a bot name or a
     * regular chat otherwise.
     */
    @OnClick(R.id.chat)
    public void startChat() {
        AppAccount account = getAccount();
        // With neither an account nor a contact there is nothing to open.
        if (account == null && getContact() == null) {
            // do nothing
        } else {

            // A bot name on the account selects the bot chat; a missing account always takes the
            // regular-chat branch.
            if (account == null || account.getBotName() == null) {//we are not openning a bot chat
                Intent chatIntent = new Intent(getActivity(), SingleChatActivity.class);
                // When an account is loaded, the stored Realm contact for its user id is
                // preferred; otherwise the in-memory contact is used.
                Contact contact = account != null ? ContactRealmUtils.findContactByUserId(account.getUserId(), realm) : getContact();
                if (contact != null) {
                    chatIntent.putExtra("contactName", contact.getName());
                    chatIntent.putExtra("contactPhone", contact.getPhoneNumber());
                    chatIntent.putExtra("user_id", String.valueOf(contact.getContactUserId()));
                } else {
                    chatIntent.putExtra("contactName", account.getName());
                    chatIntent.putExtra("contactPhone", account.getPhoneNumber());
                    chatIntent.putExtra("user_id", String.valueOf(account.getUserId()));
                }
                // The chat activity is started only when getContact() is not null, but
                // verification below runs in both cases.
                if (getContact() != null) {
                    getActivity().startActivity(chatIntent);
                }


                // Verifies the contact's phone number, or the account's number when there is no
                // contact.
                verifyContact(getContact() != null ? getContact().getPhoneNumber() : account.getPhoneNumber());
            } else {//we are opening a bot chat
                // The bot room id is the account id; the account is saved as a room chat before
                // ChatBotActivity starts.
                String botId = account.getId();
                if (botId != null) {
                    Intent chatIntent = new Intent(getActivity(), ChatBotActivity.class);
                    ContactRealmUtils.saveAccountAsRoomChat(account);
                    chatIntent.putExtra("bot_room_chat_id", botId);
                    getActivity().startActivity(chatIntent);
                }
            }
        }
    }

    /**
     * Requests verification of a phone number and broadcasts the result to this app; empty numbers
     * are ignored.
     */
    public void verifyContact(String contactnumber) {
        if (!TextUtils.isEmpty(contactnumber)) {
            final FragmentActivity activity = getActivity();
            Context context = getContext();
            profileService.requestContactVerification(PenPreferences.getPenUserId(context),
                    AppUtils.formatPhoneNumber(contactnumber, context), new AdvancedCallback<ContactVerificationResponse>(context) {
                        @Override
                        public boolean onResponseCallback(Response<ContactVerificationResponse> response, Retrofit retrofit) {
                            Logger.e(logTag, response.toString());
                            if (response.body() != null) {
                                Intent intent = new Intent("LoginResultIntent");
                                intent.setAction("net.renvolia.android.activities.CONTACTVERIFICATION");
                                // Limits the broadcast to receivers in this app's own package.
                                intent.setPackage(context.getPackageName());
                                intent.putExtra("result", response.body().getContact_verification_result());
                                intent.putExtra("user_id", response.body().getPen_id());
                                intent.putExtra("user_status", response.body().getUser_status());
                                intent.putExtra("last_activity", response.body().getLast_activity());
                                // The broadcast is sent only while the fragment is still added; a
                                // response with no body sends nothing.
                                if (isAdded()) {
                                    activity.sendBroadcast(intent);
                                }
                            }
                            return false;
                        }
                    });
        }
    }

    @OnClick(R.id.follow_status_btn)
    public void clickFollowBtn() {
        toggleFollow();
    }

    @OnClick(R.id.star_follow_status)
    public void changeFollow() {
        toggleFollow();
    }

    /**
     * Follows or unfollows the profile owner depending on isFollowing, updating the flag and the
     * UI only on a 200 response.
     */
    public void toggleFollow() {
        final Context context = getContext();


        // Offline, only a toast is shown and isFollowing is left unchanged.
        if (!NetworkUtils.isConnected(context)) {
            Toast.makeText(context, getString(R.string.noInternetConnection), Toast.LENGTH_LONG).show();
        } else {
            String ownerId = PenPreferences.getAppAccountId(context);
            if (!isFollowing) {
                friendService.follow(ownerId, penId, new AdvancedCallback<RestStatusResponse>(context) {
                    @Override
                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                        if (!isAdded()) {
                            return false;
                        }
                        if (response.code() == 200) {
                            isFollowing = true;
                            // Celebrity profiles reflect the state in the button image; others
                            // change the status text.
                            if ("celebrity".equals(accountType)) {
                                followStatusBtn.setImageDrawable(getResources().getDrawable(R.drawable.following_btn));
                            } else
                                followStatus.setText(R.string.following);
                            if (getView() != null) {
                                Snackbar.make(getView(), getString(R.string.following), Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            // Non-200 follow responses return true, leaving isFollowing unchanged.
                            return true;
                        }
                        return false;
                    }
                });

            } else {
                friendService.unfollow(ownerId, penId, new AdvancedCallback<RestStatusResponse>(context) {
                    @Override
                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                        if (!isAdded()) {
                            return false;
                        }
                        if (response.code() == 200) {
                            isFollowing = false;
                            if ("celebrity".equals(accountType)) {
                                followStatusBtn.setImageDrawable(getResources().getDrawable(R.drawable.follow_btn));
                            } else
                                followStatus.setText(R.string.follow);
                            if (getView() != null) {
                                Snackbar.make(getView(), getString(R.string.stopFollowing), Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            // Non-200 unfollow responses also return true, and the user stays
                            // marked as following.
                            return true;
                        }
                        return false;
                    }

                });
            }
        }

    }

    /**
     * Offers a friend invite for a non-friend; friends get no action.
     */
    @OnClick(R.id.chat_friend)
    public void clickAddFriendBtn() {
        if (!isFriend) {
            String penID = "";
            String contactID = "";
            // The intent's penId is preferred; the loaded account's id is the fallback.
            if (!TextUtils.isEmpty(this.penId)) {
                penID = this.penId;
            } else {
                if (getAccount() != null && !TextUtils.isEmpty(getAccount().getId())) {
                    penID = getAccount().getId();
                }
            }
            // A contact id is passed only when a contact exists that is not already marked as a
            // friend.
            if (contact != null && !contact.isFriend()) {
                contactID = contact.getId();
            }
            showInviteDialog(penID, contactID);
        }
    }

    /**
     * Shows an invite dialog when at least one of the two ids is non-empty; on confirm, pen_id
     * wins over c_id, so a contact invite is sent only when pen_id is empty.
     */
    public void showInviteDialog(final String pen_id, final String c_id) {
        if (!TextUtils.isEmpty(pen_id) || !TextUtils.isEmpty(c_id)) {
            final Context context = getContext();
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(context.getString(R.string.invite))
                    .setMessage(getActivity().getString(R.string.invitation_message_friends))
                    .setPositiveButton(context.getString(R.string.send_invite), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String userId = PenPreferences.getAppAccountId(context);
                            if (!TextUtils.isEmpty(pen_id)) {
                                // Invites the user as type OTHERS; a successful response shows a
                                // toast and a failure shows an error toast.
                                friendService.inviteUser(userId, pen_id, InviteType.OTHERS.getValue(), new AdvancedCallback<RestStatusResponse>(context) {
                                    @Override
                                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                        if (response.isSuccess()) {
                                            RestStatusResponse result = response.body();
                                            Logger.e(logTag, "result: " + result);
                                            Toast.makeText(context, context.getString(R.string.invite_success), Toast.LENGTH_LONG).show();
                                        }
                                        return true;
                                    }

                                    @Override
                                    public void onFailureCallback(Throwable t) {
                                        Logger.e(logTag, t.getMessage());
                                        if (context != null) {
                                            Toast.makeText(context, R.string.error_request, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else if (!TextUtils.isEmpty(c_id)) {
                                // The contact invite reports success and failure with the same
                                // toasts as the user invite.
                                friendService.inviteContact(userId, c_id, new AdvancedCallback<RestStatusResponse>(context) {
                                    @Override
                                    public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                                        if (response.isSuccess()) {
                                            RestStatusResponse result = response.body();
                                            Logger.e(logTag, "result: " + result);
                                            Toast.makeText(context, context.getString(R.string.invite_success), Toast.LENGTH_LONG).show();
                                        }
                                        return true;
                                    }

                                    @Override
                                    public void onFailureCallback(Throwable t) {
                                        Logger.e(logTag, t.getMessage());
                                        if (context != null) {
                                            Toast.makeText(context, R.string.error_request, Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                });
                            }
                        }
                    })
                    .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.create().show();
        }
    }

    /**
     * Pushes the full interests list for penId, passed under the key "accId", onto the back stack.
     */
    @OnClick(R.id.viewMore)
    public void showInterests() {
        Bundle bundle = new Bundle();
        bundle.putString("accId", penId);
        UserInterestsFragment userInterestsFragment = new UserInterestsFragment();
        userInterestsFragment.setArguments(bundle);
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_frame, userInterestsFragment)
                .addToBackStack(userInterestsFragment.getClass().toString())
                .commit();
    }

    /**
     * Opens the photos screen for the loaded account; it does nothing until the account request
     * has returned an id.
     */
    @OnClick(R.id.tab_photos)
    public void goToPhotos() {
        if (getAccount() != null && getAccount().getId() != null) {
            PhotosFragment photosFragment = PhotosFragment.newInstance(getAccount().getId());
            FragmentActivity activity = getActivity();
            if (isAdded() && activity != null) {
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.content_frame, photosFragment)
                        .addToBackStack((String) null)
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                        .commit();
            }
        }
    }

    /**
     * Requests one feed page of 25 posts and either shows the first page or appends later pages;
     * passing -1 restarts from page 1 and clears the end and more-pages flags.
     */
    public void loadFeed(int feedPage) {
        if (feedPage == -1) {
            this.feedPage = 1;
            hasMorePages = false;
            reachedEnd = false;
        } else {
            // Any other value becomes the page to request, for example the stored feedPage from
            // the footer listener.
            this.feedPage = feedPage;
        }

        // After a short page, reachedEnd is true and the call only hides the progress bar.
        if (!reachedEnd) {
            progress.setVisibility(View.VISIBLE);
            Context context = getContext();
            if (NetworkUtils.isConnected(context)) {
                // The positive question is requested together with every feed page.
                loadPositiveQuestion();
                if (PenPreferences.getAppAccountId(context) != null) {
                    // Posts are requested only when a signed-in account id is stored.
                    communityService.getCommunityPosts(penId, 25, this.feedPage, new AdvancedCallback<List<CommunityPost>>(context) {
                        @Override
                        public boolean onResponseCallback(Response<List<CommunityPost>> response, Retrofit retrofit) {
                            loadingFeed = false;
                            if (response.isSuccess()) {
                                if (isAdded() && response.isSuccess() && response.body() != null && response.body().size() != 0) {
                                    if (response.code() == 200) {
                                        // Example: page 1 returns 25 posts, so feedPage becomes 2
                                        // and hasMorePages becomes true; the next footer touch
                                        // loads page 2 and appends it.
                                        UserProfileFragment.this.feedPage++;
                                        List<CommunityPost> posts = response.body();

                                        // The first page, or any page while hasMorePages is false,
                                        // goes to showFeed, which replaces the adapter.
                                        if (hasMorePages && feedsList.getAdapter() != null) {
                                            ((PostAdapter) feedsList.getAdapter()).appendItems(posts, null, null);
                                            loadingFeed = false;
                                            progress.setVisibility(View.GONE);
                                        } else {
                                            showFeed(posts);
                                        }

                                        // Exactly 25 posts keep paging open; fewer, for example
                                        // 10, mark the end so further calls skip the request.
                                        if (response.body().size() == 25) {
                                            reachedEnd = false;
                                            hasMorePages = true;
                                        } else {
                                            reachedEnd = true;
                                            hasMorePages = false;
                                        }
                                    }
                                } else {
                                    // An empty or unusable body only hides the progress bar, and
                                    // feedPage is not advanced.
                                    progress.setVisibility(View.GONE);
                                }
                            } else {
                                progress.setVisibility(View.GONE);
                            }
                            return false;
                        }

                        @Override
                        public void onFailureCallback(Throwable t) {
                            loadingFeed = false;
                            progress.setVisibility(View.GONE);
                        }
                    });
                }
            }
        } else {
            loadingFeed = false;
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the next page when the user touches the last item of the list, which is the footer.
     */
    public void setupFeedScrollListener() {
        feedsList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {

                if (!loadingFeed) {

                    float touchX = event.getX();
                    float touchY = event.getY();
                    // Finds the child under the touch point; touches between items yield null and
                    // are ignored.
                    View view = recyclerView.findChildViewUnder(touchX, touchY);
                    if (view != null) {
                        int pos = recyclerView.getChildAdapterPosition(view);//the position of what the user clicked
                        // With 26 items, 25 posts plus the footer, touching position 25 gives 26
                        // >= 26 and starts the next request.
                        if (pos + 1 >= recyclerView.getLayoutManager().getItemCount()) {//if it is the footer
                            progress.setVisibility(View.VISIBLE);
                            loadingFeed = true;
                            loadFeed(feedPage);
                        }

                    }
                }
                // Returning false never intercepts the touch, so item views still receive it.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }

        });
    }

    /**
     * Gives the feed a vertical linear layout, removes any scroll listeners and installs the
     * footer touch listener.
     */
    public void setupFeedsList() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        feedsList.setLayoutManager(manager);
        feedsList.clearOnScrollListeners();
        progress.bringToFront();

        setupFeedScrollListener();

    }

    /**
     * Builds a footer-enabled PostAdapter for the posts off the main thread and installs it if the
     * fragment is still added.
     */
    public void showFeed(final List<CommunityPost> posts) {

        new AsyncTask<Void, Void, PostAdapter>() {
            @Override
            protected PostAdapter doInBackground(Void... params) {
                final PostAdapter adapter;
                adapter = new PostAdapter(getActivity(), feedListener, false
                        , penId, posts, 1);
                adapter.setPollCallback(UserProfileFragment.this);
                adapter.setHasFooter(true);
                return adapter;
            }

            @Override
            protected void onPostExecute(final PostAdapter postAdapter) {
                super.onPostExecute(postAdapter);

                // The adapter is installed only while the fragment is added and has an activity.
                if (isAdded() && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                            // An adapter with no items is not installed and the current one is
                            // kept.
                            if (postAdapter != null && postAdapter.getItemCount() > 0) {
                                // A question that arrived before any adapter existed is attached
                                // here and cleared so it is used once.
                                if (positiveQuestion != null) {
                                    postAdapter.setPositiveQuestion(positiveQuestion);
                                    positiveQuestion = null;
                                }
                                feedsList.setAdapter(postAdapter);
                            }
                        }
                    });
                }

            }
        }.execute();
    }

    /**
     * Shows a "coming soon" toast only.
     */
    @OnClick(R.id.tab_videos)
    public void goToVideo() {
        Toast.makeText(getContext(), R.string.coming_soon, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the same "coming soon" toast.
     */
    @OnClick(R.id.tab_interests)
    public void goToFiles() {
        Toast.makeText(getContext(), R.string.coming_soon, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills the follower count text for a celebrity profile; a null body leaves the text
     * unchanged.
     */
    private void loadFollowerCount(String accountID) {
        friendService.getFollowerCount(accountID, new AdvancedCallback<Long>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                if (isAdded()) {
                    if (response.isSuccess()) {
                        if (response.body() != null) {
                            starFollowersCount.setText(String.valueOf(response.body()));
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onImageUploaded(CardEvents.ActionCallback callback, String aptKey) {

    }

    /**
     * Fetches this profile's positive question and gives it to the feed adapter, or holds it until
     * one exists.
     */
    private void loadPositiveQuestion() {

        communityService.getPositiveQuestion(penId, new AdvancedCallback<PositiveQuestion>(getContext()) {
            @Override
            protected boolean onResponseCallback(Response<PositiveQuestion> response, Retrofit retrofit) {
                if (isAdded() && response.isSuccess()) {
                    PositiveQuestion positiveQuestion = response.body();
                    if (positiveQuestion != null) {
                        UserProfileFragment.this.positiveQuestion = positiveQuestion;
                        // With an adapter already installed, the question is set, item 0 is
                        // refreshed and the pending field is cleared.
                        if (feedsList.getAdapter() != null) {
                            PostAdapter postAdapter = (PostAdapter) feedsList.getAdapter();
                            postAdapter.setPositiveQuestion(UserProfileFragment.this.positiveQuestion);
                            postAdapter.notifyItemChanged(0);
                            UserProfileFragment.this.positiveQuestion = null;
                        } else if (!isFriend) {
                            PostAdapter postAdapter = new PostAdapter(getActivity(), feedListener, false
                                    , penId, new ArrayList<CommunityPost>(), 1);
                            postAdapter.setPollCallback(UserProfileFragment.this);
                            postAdapter.setHasFooter(true);
                            if (UserProfileFragment.this.positiveQuestion != null) {
                                postAdapter.setPositiveQuestion(UserProfileFragment.this.positiveQuestion);
                            }
                            feedsList.setAdapter(postAdapter);
                        }
                    }
                }
                return false;
            }

        });
    }

    @Override
    public void onUserSelected(String userId) {
    }

    /**
     * Re-requests the question through loadPositiveQuestion.
     */
    @Override
    public void refreshPositiveQuestion() {
        loadPositiveQuestion();
    }

    /**
     * Sends the answer id together with penId; the response is not used.
     */
    @Override
    public void onPositiveAnswer(Long aptId) {
        PositiveAnswer answer = new PositiveAnswer(aptId, penId);
        communityService.sendPositiveAnswer(answer, new AdvancedCallback<RestStatusResponse>(getContext()) {
            @Override
            protected boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                return false;
            }
        });
    }
}
