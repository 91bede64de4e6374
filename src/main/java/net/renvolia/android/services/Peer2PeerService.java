/*
 * Records a peer-to-peer payment in the local Realm history and confirms it with the server.
 * onHandleIntent reads the payment fields from the intent extras. It then finds the history entry
 * by the device code id, or creates a new pending entry under a freshly generated id, and calls
 * updatePaymentStatus. That method asks the server to verify the code, moves the entry to success
 * or fail, and posts a Peer2peerMessage on EventBus. All Realm work uses one instance, which is
 * closed after the status update.
 */
package net.renvolia.android.services;

import android.app.IntentService;
import android.content.Intent;

import io.realm.Realm;

import java.util.UUID;

import net.renvolia.android.models.Peer2peerMessage;
import net.renvolia.android.models.realmModels.P2PHistory;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.AccountService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Constants2;
import net.renvolia.android.utils.Logger;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class Peer2PeerService extends IntentService {

    private AccountService renvoliaApi;
    /**
     * Static and volatile, so it is shared by every instance; onHandleIntent returns at once while
     * it is true and sets it to false when it finishes.
     */
    public static volatile boolean running = false;

    public static synchronized void setRunning(boolean running) {
        Peer2PeerService.running = running;
    }

    public Peer2PeerService() {
        super("Peer2PeerService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        renvoliaApi = ServiceFactory2.createAccountService(getApplicationContext());
    }

    @Override
    protected void onHandleIntent(Intent i) {

        if (running){
            Logger.d("Peer2PeerService", "onHandleIntent: service already running, quit...");
            return;
        }

        // A null intent skips all Realm work and only clears the running flag.
        if (i != null) {

            Realm realm = Realm.getDefaultInstance();
            try {

            String p2PAccountId = i.getStringExtra(Constants2.peer2PeerAccountIdKey);
            String p2PUserName = i.getStringExtra(Constants2.peer2PeerUserNameKey);
            String p2PUserAvatar = i.getStringExtra(Constants2.peer2PeerUserAvatarKey);
            String p2PSecretCode = i.getStringExtra(Constants2.peer2PeerSecretCodeKey);
            // Defaults to 0 when the extra is missing.
            int p2PPenneyAmount = i.getIntExtra(Constants2.peer2PeerPenneyAmountKey, 0);

            String p2PCodeId = i.getStringExtra(Constants2.peer2PeerDeviceCodeIdKey);


            P2PHistory p2PHistory = realm.where(P2PHistory.class).equalTo("id", p2PCodeId).findFirst();
            if (p2PHistory == null) {

                //id is always unique, we work locally and can check it
                String generatedId = "";

                // Repeats until the hash of a random UUID and the current nanoTime matches no
                // stored entry.
                do  {
                    generatedId = AppUtils.hashOfConcat(UUID.randomUUID().toString(), String.valueOf(System.nanoTime()));
                    p2PHistory = realm.where(P2PHistory.class).equalTo("id", generatedId).findFirst();

                } while (p2PHistory != null);

                // The new entry is committed before the server call, so it stays pending if no
                // answer arrives.
                realm.beginTransaction();
                p2PHistory = realm.createObject(P2PHistory.class);
                p2PHistory.setId(generatedId);
                p2PHistory.setDate(System.currentTimeMillis());
                p2PHistory.setAppAccountId(p2PAccountId);
                p2PHistory.setUserName(p2PUserName);
                p2PHistory.setUserAvatarURL(p2PUserAvatar);
                p2PHistory.setPenneyAmount(p2PPenneyAmount);
                p2PHistory.setStatus("pending");
                p2PHistory.setLoggedAppAccountId(PenPreferences.getAppAccountId(getBaseContext()));
                realm.commitTransaction();
                updatePaymentStatus(p2PPenneyAmount, p2PAccountId, p2PSecretCode, generatedId, realm);
            }
            else {
                // For an existing entry, only the date is refreshed before the server check is
                // repeated with its stored id.
                realm.beginTransaction();
                p2PHistory.setDate(System.currentTimeMillis());
                realm.commitTransaction();
                //give it a try again
                updatePaymentStatus(p2PPenneyAmount, p2PAccountId, p2PSecretCode, p2PCodeId, realm);
            }
            } finally {
                // Closed only after updatePaymentStatus, which still queries and writes through
                // this instance.
                realm.close();
            }
        }

        setRunning(false);
    }


    private void updatePaymentStatus(int penneyAmount, String appAccountId, String secretCode, String historyId, Realm realm) {

        // There are three outcomes: null means no answer and leaves the entry untouched, true
        // means success, and false means failure.
        Boolean isTransactionSuccessful = renvoliaApi.verifyCode(penneyAmount, appAccountId, secretCode, historyId);

        //no response from the server
        if (isTransactionSuccessful == null){
            return;
        }

        // Success overwrites whatever status the entry had.
        if (isTransactionSuccessful){
            //update history
            P2PHistory p2PHistory = realm.where(P2PHistory.class).equalTo("id", historyId).findFirst();
            if (p2PHistory != null && p2PHistory.isValid()) {
                realm.beginTransaction();
                p2PHistory.setStatus("success");
                realm.copyToRealmOrUpdate(p2PHistory);
                realm.commitTransaction();

                //notify subscribers that transaction status has been updated
                EventBus.getDefault().post(new Peer2peerMessage(historyId, "success"));
            }
        }
        else {
            //update history
            P2PHistory p2PHistory = realm.where(P2PHistory.class).equalTo("id", historyId).findFirst();
            // Failure is recorded only over a pending entry, so an entry already marked success is
            // never moved to fail.
            if (p2PHistory != null && p2PHistory.isValid() &&
                    p2PHistory.getStatus().equals("pending")) {
                realm.beginTransaction();
                p2PHistory.setStatus("fail");
                realm.copyToRealmOrUpdate(p2PHistory);
                realm.commitTransaction();

                //notify subscribers that transaction status has been updated
                EventBus.getDefault().post(new Peer2peerMessage(historyId, "fail"));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("Peer2PeerService", "onDestroy: service has been destroyed");
        // Cleared here as well, so a destroyed service leaves the flag false.
        setRunning(false);
    }

}
