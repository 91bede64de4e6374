/*
 * Shows the signed-in account's notifications from the local Realm cache straight away. When a
 * network is available, it then fetches a fresh batch from the server, upserts it into Realm,
 * redraws the list from the cache and asks the server to mark everything read. The account id read
 * in onCreateView scopes the cache query and both server calls, so it must be set before
 * loadCached or loadNotifications run. The static unreadBadgeText is cleared once the server
 * confirms the mark-all-read call, and every instance sees that change.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import net.renvolia.android.adapters.NotificationsAdapter;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.NotificationModel;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.NotificationService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Notification;
import net.renvolia.android.restservices.models.RestStatusResponse;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.NetworkUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * The user's notifications, newest first; opening the list marks them as read
 */
public class NotificationsFragment extends BaseFragment {

    /**
     * Shared by all instances; this class only ever writes null to it, after a successful
     * mark-all-read response.
     */
    public static String unreadBadgeText;

    private NotificationsAdapter adapter;
    private NotificationService notificationService;
    private String accountId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        // The service and account id are set before loadCached runs below, because its Realm query
        // filters on accountId.
        notificationService = ServiceFactory2.createNotificationService(context);
        accountId = PenPreferences.getAppAccountId(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NotificationsAdapter(context, loadCached());
        list.setAdapter(adapter);
        // Offline, only the cached rows are shown and no read-marking request is sent.
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadNotifications();
        }
        return AppUtils.asScreen(list);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or other fragments, so this screen
        // keeps only what super adds.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Copies the live Realm results for rows whose owner id equals accountId into a plain
     * ArrayList; with no rows for the account, the adapter gets an empty list.
     */
    private List<NotificationModel> loadCached() {
        return new ArrayList<>(Realm.getDefaultInstance().where(NotificationModel.class)
                .equalTo("notificationOwnerAppAccountId", accountId).findAll());
    }

    private void loadNotifications() {
        // A single request with the fixed arguments 1 and 50; no further batches are requested
        // here.
        notificationService.getNotifications(accountId, 1, 50, new AdvancedCallback<List<Notification>>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<List<Notification>> response, Retrofit retrofit) {
                // isAdded stops the adapter from being touched after the fragment has left its
                // activity; a failed or empty response leaves the cached list as it is and skips
                // marking read.
                if (response.isSuccess() && response.body() != null && isAdded()) {
                    saveNotifications(response.body());
                    // Reloads from Realm rather than using the response directly, so the list
                    // shows the merged cache, including older rows for this account that the
                    // response did not contain.
                    adapter.setNotifications(loadCached());
                    adapter.notifyDataSetChanged();
                    markAllRead();
                }
                return false;
            }
        });
    }

    /**
     * Turns each server notification into a NotificationModel owned by this account and writes
     * them all in one transaction. copyToRealmOrUpdate replaces any row with the same primary key.
     * The sender's id fills both userId and appAccountId. Sender fields stay unset when the
     * notification has no account, and the avatar link is set only when an avatar is present.
     */
    private void saveNotifications(final List<Notification> notifications) {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (Notification notification : notifications) {
                    NotificationModel model = new NotificationModel();
                    model.setId(notification.getNotifId());
                    model.setNotifText(notification.getNotifText());
                    model.setNotifType(notification.getNotifType());
                    model.setCreatedAt(notification.getCreatedAt());
                    model.setNotificationOwnerAppAccountId(accountId);
                    AppAccount account = notification.getAppAccount();
                    if (account != null) {
                        model.setUserId(account.getId());
                        model.setAppAccountId(account.getId());
                        model.setUserName(account.getName());
                        if (account.getAvatar() != null) {
                            model.setUserAvatar(account.getAvatar().getLink());
                        }
                    }
                    // Keeps the local read flag across refreshes: a stored row whose read is true
                    // stays true, while a new id, or a stored row whose flag is false or null, is
                    // written as unread.
                    NotificationModel stored = realm.where(NotificationModel.class)
                            .equalTo("id", notification.getNotifId()).findFirst();
                    model.setRead(stored != null && Boolean.TRUE.equals(stored.getRead()));
                    realm.copyToRealmOrUpdate(model);
                }
            }
        });
    }

    private void markAllRead() {
        notificationService.markAllNotificationsRead(accountId, new AdvancedCallback<RestStatusResponse>(getContext()) {
            @Override
            public boolean onResponseCallback(Response<RestStatusResponse> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    unreadBadgeText = null;
                }
                return false;
            }
        });
    }
}
