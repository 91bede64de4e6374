/*
 * Shows and edits the user's own account. onCreateView creates the account and friend services,
 * hides the lists, progress bar and new-friends count, sets read-only mode and calls
 * refreshProfile. refreshProfile shows the stored balance and fires five independent requests
 * whose replies fill the details, interest names, friend, followee and follower counts in whatever
 * order they arrive. The edit button toggles editing: entering loads the full interest catalogue
 * into an expandable chooser, and the next press checks the name, saves interests and account, and
 * leaves edit mode once the account update succeeds. Navigation goes through host(), which returns
 * the MainActivity only while the repository is idle.
 */
package net.renvolia.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.renvolia.android.R;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.adapters.connections.InterestExpandableAdapter;
import net.renvolia.android.fragments.profile.FriendsAndFollowersFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.restservices.models.UserInterest;

import retrofit.Response;
import retrofit.Retrofit;
import transformations.CircleTransform;

/**
 * The user's own profile: details, counters, interests, and editing of name and status
 */
public class MyProfileFragment extends BaseFragment {

    private static final int PICK_AVATAR = 7002;

    ImageView userAvatar;
    ImageView changePhoto;
    EditText userName;
    TextView userLocationTxt;
    EditText userStatusSentence;
    RelativeLayout penneyBtn;
    TextView penneys;
    TextView friendsCount;
    TextView newFriendsCount;
    TextView followeesCount;
    TextView followersCount;
    TextView phoneTxt;
    TextView edit_profile;
    TextView emailTxt;
    TextView birthTxt;
    RecyclerView interestsList;
    TextView interestsLabel;
    TextView viewMore;
    TextView photosTab;
    TextView videoTab;
    TextView interestTab;
    ExpandableListView expandableCategories;
    RecyclerView feedsList;
    ProgressBar progress;
    NestedScrollView scrollView;

    private Unbinder unbinder;
    private AccountService accountService;
    private FriendService friendService;
    /**
     * Last account shown by showAccount; null until that reply arrives, and editProfile will not
     * enter edit mode before then.
     */
    private AppAccount account;
    /**
     * Mirrors the state set by setEditing and decides what the edit button does next.
     */
    private boolean editing;
    /**
     * Interests currently saved for the user; the chooser gets them as its preselection, and a
     * successful save replaces them.
     */
    private List<UserInterest> interests;
    /**
     * Whole catalogue from getAllInterests; saveInterests maps the chooser's selections back onto
     * these entries to get their ids.
     */
    private List<UserInterest> allInterests;
    /**
     * Null until the catalogue arrives, and while it is null saveInterests saves nothing.
     */
    private InterestExpandableAdapter interestChooser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        accountService = ServiceFactory2.createAccountService(getContext());
        friendService = ServiceFactory2.createFriendService(getContext());
        interestsList.setVisibility(View.GONE);
        expandableCategories.setVisibility(View.GONE);
        feedsList.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        newFriendsCount.setVisibility(View.GONE);
        // setEditing(false) does not fetch the catalogue; it is loaded only on entering edit mode.
        setEditing(false);
        refreshProfile();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void refreshProfile() {
        final Context context = getContext();
        if (!isAdded() || userName == null) {
            return;
        }
        final String accountId = PenPreferences.getAppAccountId(context);
        // The balance comes from stored preferences, not from the server.
        penneys.setText(PenPreferences.getPenneyAmount(context));
        accountService.getAccount(accountId, new AdvancedCallback<AppAccount>(context) {
            @Override
            public boolean onResponseCallback(Response<AppAccount> response, Retrofit retrofit) {
                // Each reply rechecks isAdded and its target view, since it may land after the
                // view is gone.
                if (response.isSuccess() && response.body() != null && isAdded() && userName != null) {
                    showAccount(response.body());
                }
                return false;
            }
        });
        accountService.getUserInterests(accountId, new AdvancedCallback<List<UserInterest>>(context) {
            @Override
            public boolean onResponseCallback(Response<List<UserInterest>> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null && isAdded() && interestsLabel != null) {
                    interests = response.body();
                    showInterestNames(interests);
                }
                return false;
            }
        });
        friendService.getFriends(accountId, new AdvancedCallback<List<Friend>>(context) {
            @Override
            public boolean onResponseCallback(Response<List<Friend>> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null && isAdded() && friendsCount != null) {
                    friendsCount.setText(String.valueOf(response.body().size()));
                }
                return false;
            }
        });
        // The followee count is the size of the returned list, fetched with the arguments 1 and
        // 100. The follower count below is a single Long total instead.
        friendService.getFollowing(accountId, 1, 100, new AdvancedCallback<List<AppAccount>>(context) {
            @Override
            public boolean onResponseCallback(Response<List<AppAccount>> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null && isAdded() && followeesCount != null) {
                    followeesCount.setText(String.valueOf(response.body().size()));
                }
                return false;
            }
        });
        friendService.getFollowerCount(accountId, new AdvancedCallback<Long>(context) {
            @Override
            public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null && isAdded() && followersCount != null) {
                    followersCount.setText(String.valueOf(response.body()));
                }
                return false;
            }
        });
    }

    private void showAccount(AppAccount account) {
        this.account = account;
        userName.setText(account.getName());
        userStatusSentence.setText(account.getStatusSentence());
        // A missing location clears the field instead of leaving an old value.
        userLocationTxt.setText(account.getLocation() != null ? account.getLocation().getAddress() : null);
        phoneTxt.setText(account.getPhoneNumber());
        emailTxt.setText(account.getEmail());
        birthTxt.setText(account.getBirthday());
        String avatar = account.getAvatar() != null ? account.getAvatar().getLink() : null;
        // Without an avatar link the current image stays as it is.
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(getContext()).load(avatar).placeholder(R.drawable.default_avatar)
                    .transform(new CircleTransform()).into(userAvatar);
        }
    }

    private void showInterestNames(Iterable<UserInterest> chosen) {
        StringBuilder names = new StringBuilder();
        for (UserInterest interest : chosen) {
            // Joins tag names with a comma and space, e.g. music and art gives "music, art"; an
            // empty list clears the label.
            names.append(names.length() > 0 ? ", " : "").append(interest.getTagName());
        }
        interestsLabel.setText(names);
    }

    private void setEditing(boolean editing) {
        // Enables the name and status fields only while editing, switches the button between save
        // and edit, and shows the interest chooser only in edit mode.
        this.editing = editing;
        userName.setEnabled(editing);
        userStatusSentence.setEnabled(editing);
        edit_profile.setText(editing ? R.string.save : R.string.edit);
        expandableCategories.setVisibility(editing ? View.VISIBLE : View.GONE);
        if (editing) {
            loadInterestChoices();
        }
    }

    private void loadInterestChoices() {
        accountService.getAllInterests(new AdvancedCallback<List<UserInterest>>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<List<UserInterest>> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null && isAdded() && expandableCategories != null) {
                    allInterests = response.body();
                    // The chooser gets the whole catalogue plus the user's current interests as
                    // its starting selection.
                    interestChooser = new InterestExpandableAdapter(null, getContext(), allInterests, interests);
                    expandableCategories.setAdapter(interestChooser);
                }
                return false;
            }
        });
    }

    private void saveInterests(final Context context) {
        if (interestChooser == null) {
            return;
        }
        final List<UserInterest> chosen = new ArrayList<>();
        List<Long> tagIds = new ArrayList<>();
        // Each selection is matched to catalogue entries by equal category and tag name. A
        // selection with no match is dropped, and every matching entry is kept.
        for (UserInterest selected : interestChooser.getSelected()) {
            for (UserInterest tag : allInterests) {
                if (tag.getCategory().equals(selected.getCategory()) && tag.getTagName().equals(selected.getTagName())) {
                    chosen.add(tag);
                    tagIds.add(tag.getId());
                }
            }
        }
        // Uses account.getId; editProfile calls this only after checking that account is loaded.
        accountService.setInterests(account.getId(), tagIds, new AdvancedCallback<RestStatusResponse>(context) {
            @Override
            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // The local interests change only after the server accepts them; the label
                    // also needs the view to still exist.
                    interests = chosen;
                    if (isAdded() && interestsLabel != null) {
                        showInterestNames(chosen);
                    }
                }
                return false;
            }
        });
    }

    public void editProfile() {
        // When not editing, this enters edit mode if the account is loaded and otherwise stays
        // read-only. With a null account, editing is forced off.
        if (!editing || account == null) {
            setEditing(account != null);
            return;
        }
        final Context context = getContext();
        final String name = userName.getText().toString().trim();
        final String status = userStatusSentence.getText().toString().trim();
        // A name that is empty after trimming marks the field with an error and sends nothing; an
        // empty status is allowed.
        if (name.isEmpty()) {
            userName.setError(getString(R.string.name_empty_request));
            return;
        }
        // The account object is changed before the request, so it keeps the new values even if the
        // update fails.
        account.setName(name);
        account.setStatusSentence(status);
        // Interests go by their own request alongside the account update, and neither waits for
        // the other.
        saveInterests(context);
        accountService.updateAccount(account.getId(), account, new AdvancedCallback<RestStatusResponse>(context) {
            @Override
            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    // Preferences are updated even when the view is gone; only leaving edit mode
                    // needs the view.
                    PenPreferences.setUserName(context, name);
                    PenPreferences.setStatusSentence(context, status);
                    if (isAdded() && userName != null) {
                        setEditing(false);
                    }
                }
                return false;
            }
        });
    }

    private MainActivity host() {
        // Returns null when the repository is busy or the host is not a MainActivity; the handlers
        // below then do nothing.
        if (repository.isBusy() || !(getActivity() instanceof MainActivity)) {
            return null;
        }
        return (MainActivity) getActivity();
    }

    public void onImageProfileClick() {
        if (host() != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Started from the activity, so this fragment's onActivityResult sees the pick only if
            // the activity forwards it.
            getActivity().startActivityForResult(intent, PICK_AVATAR);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainActivity activity = host();
        // Only this fragment's pick, with RESULT_OK and data, goes to the activity for upload.
        if (requestCode == PICK_AVATAR && resultCode == Activity.RESULT_OK && data != null && activity != null) {
            activity.showAvatarUpload(data.getData());
        }
    }

    public void onPenneys() {
        MainActivity activity = host();
        if (activity != null) {
            activity.showInAppPurchase();
        }
    }

    public void showInterests() {
        MainActivity activity = host();
        if (activity != null) {
            activity.showAccountFragment();
        }
    }

    public void goToPhotos() {
        MainActivity activity = host();
        if (activity != null) {
            activity.showPhotos();
        }
    }

    public void goToVideo() {
        // Video and files both only show the coming-soon toast.
        Toast.makeText(getContext(), R.string.coming_soon, Toast.LENGTH_SHORT).show();
    }

    public void goToFiles() {
        Toast.makeText(getContext(), R.string.coming_soon, Toast.LENGTH_SHORT).show();
    }

    public void openFriendsAndFollowersScreenFriendBox() {
        // The three box handlers differ only in the tab constant they pass.
        openFriendsAndFollowers(FriendsAndFollowersFragment.friendsTab);
    }

    public void openFriendsAndFollowersScreenFolloweesBox() {
        openFriendsAndFollowers(FriendsAndFollowersFragment.followeesTab);
    }

    public void openFriendsAndFollowersScreenFollowersBox() {
        openFriendsAndFollowers(FriendsAndFollowersFragment.followersTab);
    }

    private void openFriendsAndFollowers(int tab) {
        MainActivity activity = host();
        if (activity != null) {
            // The chosen tab is passed under the key "position".
            activity.showFriendsAndFollowers("position", tab);
        }
    }
}
