/*
 * Dashboard screen. onCreateView binds the views and hides the loading bar and most badges. Each
 * onResume refills the profile from stored preferences, counts unseen chat messages in Realm for
 * the chat badge, and asks the server for the rewards count. Section click handlers go through
 * host(), which returns the MainActivity only while the repository is idle, so taps made while it
 * is busy do nothing. The options menu adds an always-shown search item that hands submitted
 * queries to the activity, and a picked avatar image is passed to the activity for upload.
 */
package net.renvolia.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.realm.Realm;

import net.renvolia.android.R;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.SpotActivity;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.RoomMessage;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.utils.AppUtils;

import retrofit.Response;
import retrofit.Retrofit;

import transformations.CircleTransform;

/**
 * Dashboard: the user's name, avatar, status and PeNNeY balance, with a button for each section
 */
public class HomeFragment extends BaseFragment {

    /**
     * Request code matched in onActivityResult; MyProfileFragment uses 7002, which keeps the two
     * picks apart.
     */
    private static final int PICK_AVATAR = 7001;

    ImageView userAvatar;
    ImageButton chatBtn;
    TextView username;
    ImageButton userStatus;
    TextView penneys;
    TextView userStatusSentence;
    TextView userLocation;
    ProgressBar mPrgChat;
    Button notificationChatBadge;
    Button notificationCallsBadge;
    Button notificationTimelineBadge;
    Button notificationCommunityBadge;
    Button notificationPenneyBadge;
    ImageView change_photo;

    private Unbinder unbinder;
    private MenuItem searchItem;
    private SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        mPrgChat.setVisibility(View.GONE);
        // Nothing in this class shows the calls, timeline or community badges again; the chat and
        // rewards badges are set by onResume.
        notificationCallsBadge.setVisibility(View.GONE);
        notificationTimelineBadge.setVisibility(View.GONE);
        notificationCommunityBadge.setVisibility(View.GONE);
        notificationPenneyBadge.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshProfile();
        Realm realm = Realm.getDefaultInstance();
        // Counts every RoomMessage with isSeen false across all rooms, e.g. 3 unseen gives badge
        // text "3", and 0 hides the badge.
        long unread = realm.where(RoomMessage.class).equalTo("isSeen", false).count();
        notificationChatBadge.setText(String.valueOf(unread));
        notificationChatBadge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        refreshRewards();
    }

    private void refreshRewards() {
        ServiceFactory2.createNotificationService(getContext()).getRewardsCount(new AdvancedCallback<Double>(this) {
            @Override
            public boolean onResponseCallback(Response<Double> response, Retrofit retrofit) {
                Double rewards = response.body();
                // The reply can arrive after the view is gone, so a missing badge view or body
                // skips the update.
                if (response.isSuccess() && rewards != null && notificationPenneyBadge != null) {
                    notificationPenneyBadge.setText(AppUtils.formatAmount(rewards));
                    // A zero total hides the badge, and a positive one shows the formatted amount.
                    notificationPenneyBadge.setVisibility(rewards > 0 ? View.VISIBLE : View.GONE);
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void refreshProfile() {
        Context context = getContext();
        // Returns early when detached or before the views exist, so outside callers can call it at
        // any time.
        if (!isAdded() || username == null) {
            return;
        }
        username.setText(PenPreferences.getUserName(context));
        userStatusSentence.setText(PenPreferences.getUserPhrase(context));
        userLocation.setText(PenPreferences.getUserCountry(context));
        penneys.setText(PenPreferences.getPenneyAmount(context));
        String avatar = PenPreferences.getUserPicturePath(context);
        // An empty or missing picture path shows the default avatar. Otherwise Picasso loads it
        // with the default as placeholder and crops it to a circle.
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(context).load(avatar).placeholder(R.drawable.default_avatar)
                    .transform(new CircleTransform()).into(userAvatar);
        } else {
            userAvatar.setImageResource(R.drawable.default_avatar);
        }
    }

    public void updatePennyBalance(String balance) {
        // Ignored while the balance view is not set.
        if (penneys != null) {
            penneys.setText(balance);
        }
    }

    /**
     * Both getters return null until onCreateOptionsMenu has run.
     */
    public MenuItem getSearchItem() {
        return searchItem;
    }

    public SearchView getSearchView() {
        return searchView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Replaces whatever the menu held with the single search item.
        menu.clear();
        searchItem = menu.add(android.R.string.search_go);
        searchView = new SearchView(getActivity());
        MenuItemCompat.setActionView(searchItem, searchView);
        // Always in the action bar, and collapsible into an icon.
        MenuItemCompat.setShowAsAction(searchItem,
                MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                MainActivity activity = host();
                if (activity != null) {
                    activity.setSearchText(query);
                    activity.openSearch();
                }
                // Reports the submit as handled even when host() is null and the query is dropped.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // No live filtering; typing is left to default handling.
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainActivity activity = host();
        // Goes on to the activity only for this fragment's pick, with RESULT_OK and data, while
        // host() is available.
        if (requestCode == PICK_AVATAR && resultCode == Activity.RESULT_OK && data != null && activity != null) {
            activity.showAvatarUpload(data.getData());
        }
    }

    /**
     * Returns null when the repository is busy or the host is not a MainActivity. Every navigation
     * handler below checks for null and does nothing in those cases.
     */
    private MainActivity host() {
        if (repository.isBusy() || !(getActivity() instanceof MainActivity)) {
            return null;
        }
        return (MainActivity) getActivity();
    }

    public void onChats() {
        MainActivity activity = host();
        if (activity != null) {
            activity.openChats();
        }
    }

    public void onCalls() {
        MainActivity activity = host();
        if (activity != null) {
            activity.showCallsTab();
        }
    }

    public void onContacts() {
        MainActivity activity = host();
        if (activity != null) {
            activity.showContacts();
        }
    }

    public void onFeeds() {
        MainActivity activity = host();
        if (activity != null) {
            activity.showFeeds();
        }
    }

    public void onPulse() {
        MainActivity activity = host();
        if (activity != null) {
            activity.showVirusTracker();
        }
    }

    public void onPenSpot() {
        MainActivity activity = host();
        if (activity != null) {
            // Opens SpotActivity as a separate activity instead of switching a section inside
            // MainActivity.
            activity.startActivity(new Intent(activity, SpotActivity.class));
        }
    }

    public void onSOS() {
        MainActivity activity = host();
        if (activity != null) {
            activity.showSosFragment(null);
        }
    }

    public void onCommunity() {
        MainActivity activity = host();
        if (activity != null) {
            activity.showCommunity();
        }
    }

    public void onAccount() {
        MainActivity activity = host();
        if (activity != null) {
            activity.showMyAccount();
        }
    }

    public void onPenneys() {
        MainActivity activity = host();
        if (activity != null) {
            activity.showInAppPurchase();
        }
    }

    public void onImagePenneys() {
        // The balance image is a second entry to the same purchase screen.
        onPenneys();
    }

    public void changePhoto() {
        if (host() != null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Started from the activity, so the result is delivered to the activity's
            // onActivityResult first; this fragment's onActivityResult runs only if the activity
            // forwards it.
            getActivity().startActivityForResult(intent, PICK_AVATAR);
        }
    }
}
