/*
 * Records a pending peer-to-peer transfer in the local Realm store, sends it to the server, and
 * deletes the record when a response arrives. onPreExecute shows the progress view, doInBackground
 * creates or re-dates the history row on a worker thread, and onPostExecute makes the network call
 * on the UI thread. The historyId field is shared by these steps: doInBackground may replace it
 * with a new id, which onPostExecute then sends and deleteHistory removes.
 */
package net.renvolia.android.utils;

import android.os.AsyncTask;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import io.realm.Realm;

import java.util.UUID;

import net.renvolia.android.activities.Peer2PeerActivity;
import net.renvolia.android.fragments.peer2peer.Peer2PeerConfirmFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.ErrorMessage;
import net.renvolia.android.models.realmModels.P2PHistory;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;

import retrofit.Response;
import retrofit.Retrofit;

public class Peer2PeerTask extends AsyncTask<Void, Void, Void> {

    /**
     * The fragment supplies the progress view, the snackbar container and the context; its
     * activity is read again in onPostExecute.
     */
    private Peer2PeerConfirmFragment fragment;
    private int penneyAmount;
    /**
     * historyId starts as the caller's id, which may match no stored row, and is overwritten in
     * doInBackground when it doesn't.
     */
    private String appAccountId, recipientKey, userName, userAvatarUrl, historyId;

    /**
     * selectedUserId and selectedUserKey are both passed to sendPenneys, while the name and avatar
     * URL are only stored in the history row.
     */
    public Peer2PeerTask(Peer2PeerConfirmFragment fragment, String selectedUserId, String selectedUserName,
                         String userAvatarUrl, String selectedUserKey, int penneyAmount, String historyId) {
        this.fragment = fragment;
        this.appAccountId = selectedUserId;
        this.userName = selectedUserName;
        this.userAvatarUrl = userAvatarUrl;
        this.recipientKey = selectedUserKey;
        this.penneyAmount = penneyAmount;
        this.historyId = historyId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.getProgressView().setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... params) {
        Realm myRealm = Realm.getDefaultInstance();
        // A null or unknown historyId finds no row, so the create branch runs.
        P2PHistory history = myRealm.where(P2PHistory.class).equalTo("id", historyId).findFirst();
        if (history == null) {
            String newHistoryId;
            P2PHistory existingHistory;
            // generate ids until one is found that no stored history uses yet
            do {
                // Each candidate hashes a random UUID together with the current nanosecond time.
                // historyId is reassigned on every pass, so after the loop it holds the candidate
                // that matched no row.
                newHistoryId = AppUtils.hashOfConcat(UUID.randomUUID().toString(), String.valueOf(System.nanoTime()));
                existingHistory = myRealm.where(P2PHistory.class).equalTo("id", newHistoryId).findFirst();
                historyId = newHistoryId;
            } while (existingHistory != null);
            // The new row is written in one transaction with status "pending" and the current
            // time, stamped with the logged-in account id from preferences.
            myRealm.beginTransaction();
            P2PHistory newHistory = myRealm.createObject(P2PHistory.class);
            newHistory.setId(historyId);
            newHistory.setDate(System.currentTimeMillis());
            newHistory.setAppAccountId(appAccountId);
            newHistory.setUserName(userName);
            newHistory.setUserAvatarURL(userAvatarUrl);
            newHistory.setPenneyAmount(penneyAmount);
            newHistory.setStatus("pending");
            newHistory.setLoggedAppAccountId(PenPreferences.getAppAccountId(fragment.getContext()));
            myRealm.commitTransaction();
        } else {
            // For an existing row only the date is refreshed. isValid skips a row deleted since
            // the query, and the transaction is committed either way, so it is never left open.
            myRealm.beginTransaction();
            if (history.isValid()) {
                history.setDate(System.currentTimeMillis());
                myRealm.copyToRealmOrUpdate(history);
            }
            myRealm.commitTransaction();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        final FragmentActivity activity = fragment.getActivity();
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The callback hides the progress view and deletes the history row for every response,
            // before it looks at success.
            ServiceFactory2.getPeer2PeerService(activity).sendPenneys(penneyAmount, appAccountId, recipientKey, historyId, new AdvancedCallback<Void>(fragment) {
                @Override
                protected boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                    Peer2PeerTask.this.fragment.getProgressView().setVisibility(View.GONE);
                    deleteHistory();
                    // On success it returns false and asks the activity to show history; otherwise
                    // it returns true.
                    if (response.isSuccess()) {
                        notifyActivity(activity);
                        return false;
                    }
                    return true;
                }

                @Override
                public void showWrongPassword(ErrorMessage error) {
                    try {
                        // The error key is resolved as a string resource name in the app's
                        // package. An unknown name gives id 0, getString throws, and the catch
                        // prints the trace instead of showing a snackbar.
                        String errorText = context.getString(context.getResources().getIdentifier(error.getErrorKey(), "string", context.getPackageName()));
                        Snackbar.make(Peer2PeerTask.this.fragment.getContainerView(), errorText, Snackbar.LENGTH_LONG).show();
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                }
            });
        } else {
            // When offline, the request is never sent and the pending row stays in the store.
            fragment.getProgressView().setVisibility(View.GONE);
            AppUtils.showNoInternetToast(activity);
        }
    }

    /**
     * Deletes every row carrying the current historyId in its own transaction on the default Realm
     * instance.
     */
    private void deleteHistory() {
        Realm myRealm = Realm.getDefaultInstance();
        myRealm.beginTransaction();
        myRealm.where(P2PHistory.class).equalTo("id", historyId).findAll().deleteAllFromRealm();
        myRealm.commitTransaction();
    }

    private void notifyActivity(FragmentActivity activity) {
        if (activity instanceof Peer2PeerActivity) {
            ((Peer2PeerActivity) activity).showPeer2PeerHistory(1, false);
        }
    }

}
