/*
 * Synchronizes the phone's contacts with the server in pages of 25 numbers on the IntentService
 * worker thread, then marks friends and clears the ongoing progress notification. onHandleIntent
 * runs the steps in order: initServices creates the REST clients and notification manager,
 * showSyncNotification posts the ongoing notification, the ContactManager loads phone contacts,
 * loadPhoneNumbers copies their numbers into phoneNumbers, and runSyncFlow pages them to the
 * server and stores the answers in Realm. The static running flag blocks a second run while one is
 * active; it is set at the start and cleared by notifySyncFinished, onTaskRemoved and onDestroy.
 */
package net.renvolia.android.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.managers.ContactManager;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ContactService;
import net.renvolia.android.restservices.api2.FriendService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.Contact;
import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.Logger;

public class ContactSynchronizeService extends IntentService {

    /**
     * Static and volatile so every instance and thread sees the same value; writes go through the
     * synchronized setRunning.
     */
    public static volatile boolean running = false;
    /**
     * The same id is used by notify and by every cancel call, so the cancels remove the progress
     * notification posted here.
     */
    private final int notificationId = 777;
    /**
     * Filled by loadPhoneNumbers and read page by page in runSyncFlow.
     */
    private List<String> phoneNumbers;
    private NotificationManager notificationManager;
    private FriendService friendRestService;
    private ContactService contactRestService;

    public ContactSynchronizeService() {
        super("ContactSynchronizeService");
    }

    public static synchronized void setRunning(boolean running) {
        ContactSynchronizeService.running = running;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // An intent that arrives while a sync is under way is dropped: no notification is shown
        // and no state is touched.
        if (running) {
            Logger.d("ContactSynchronizeService", "onHandleIntent: service already running, quit...");
        }
        else {
            Logger.d("ContactSynchronizeService", "onHandleIntent: new intent, starting sync flow...");
            setRunning(true);
            // Must run before showSyncNotification, which calls notificationManager without a null
            // check.
            initServices();

            showSyncNotification();

            //start contacts retrieving from phone
            Logger.d("ContactSynchronizeService", "GETTING CONTACTS FROM PHONE");
            Context context = getBaseContext();
            ContactManager contactManager = ContactManager.getInstance(context, PenPreferences.getUserId(context),
                    PenPreferences.getUserCountry(context), context.getResources().getStringArray(R.array.country_codes));
            // Contacts are loaded before loadPhoneNumbers reads the manager's numbers.
            contactManager.loadPhoneContacts(getApplicationContext());

            loadPhoneNumbers();

            runSyncFlow();
        }
    }

    public void initServices(){
        Context context = getBaseContext();
        friendRestService = ServiceFactory2.createFriendService(context);
        contactRestService = ServiceFactory2.createContactService(context);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notifySyncFinished(){

        if (notificationManager != null){
            notificationManager.cancel(notificationId);
        }

        sendBroadcast(new Intent("synchronizing contact"));

        Logger.d("ContactSynchronizeService", "notifyContactsSyncFinished: service has finished work, quiting...");
        setRunning(false);
    }

    public void showSyncNotification() {
        Context context = getApplicationContext();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setTicker(getString(R.string.synchronize_contacts))
                .setContentTitle(getString(R.string.synchronize_contacts))
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setProgress(0, 0, true);

        Notification notification = mBuilder.build();

        // Make this notification ongoing so it can’t be dismissed by the user
        notification.flags |= Notification.FLAG_ONGOING_EVENT;

        notificationManager.notify(notificationId, notification);
    }

    public void loadPhoneNumbers(){
        Context context = getBaseContext();
        ContactManager contactManager = ContactManager.getInstance(context, PenPreferences.getUserId(context),
                PenPreferences.getUserCountry(context), context.getResources().getStringArray(R.array.country_codes));
        // Copied into a new list, so the subLists taken by getPhoneNumberPage are views of this
        // copy.
        phoneNumbers = new ArrayList<>(contactManager.getPhoneNumbers());
    }


    /**
     * Start Sync Contact Flow
     */
    public void runSyncFlow() {

        String appAccId = PenPreferences.getUserId(getApplicationContext());
        // With no user id no page is sent, but friends are still synced and the notification is
        // still cleared below.
        if (!TextUtils.isEmpty(appAccId)) {

            int loopTimes = 0;
            boolean shouldQuit;
            List<Contact> contacts;

            do {
                List<String> pagePhoneNumbers;
                pagePhoneNumbers = getPhoneNumberPage(phoneNumbers, loopTimes);
                // A page shorter than 25 is the last one. With exactly 50 numbers, pages 0 and 1
                // are full, so a third request goes out with an empty page before the loop ends.
                shouldQuit = (pagePhoneNumbers.size() < 25);
                contacts = contactRestService.syncContacts(appAccId, pagePhoneNumbers);

                // Breaking here skips the remaining pages but still falls through to the friend
                // sync and notifySyncFinished.
                if (contacts == null) {
                    Logger.e("ContactSynchronizeService", "startSyncFlow: server returned null contacts list, quiting...");
                    break;
                }

                // Old local contacts are wiped only once, after the first non-null server answer,
                // so a failure on page 0 leaves them intact and later pages add to page 0's data.
                if (loopTimes == 0) {
                    Logger.d("ContactSynchronizeService", "synchronizing contacts, onResponse: deleting old data...");
                    Realm oldContacts = Realm.getDefaultInstance();
                    ContactRealmUtils.deleteAllContacts(oldContacts);
                    oldContacts.close();
                    Logger.d("ContactSynchronizeService", "synchronizing contacts, onResponse: old data has been deleted");
                }

                Logger.d("ContactSynchronizeService", "startSyncFlow: synchronizing, page: " + loopTimes );

                Context context = getBaseContext();
                ContactManager contactManager = ContactManager.getInstance(context, PenPreferences.getUserId(context),
                        PenPreferences.getUserCountry(context), context.getResources().getStringArray(R.array.country_codes));

                //add contact to local account
                Realm realm = Realm.getDefaultInstance();
                // The finally closes this Realm even if mapping throws.
                try {
                    contactManager.mapAddAllContacts(contacts, getApplicationContext(), realm);
                } finally {
                    realm.close();
                }
                loopTimes++;

            } while (!shouldQuit && contacts.size() == 25);
        }

        Logger.d("ContactSynchronizeService", "startSyncFlow: synchronizing friends with contacts");
        syncFriendsWithContacts();

        // contact sync finished
        notifySyncFinished();

        Logger.d("ContactSynchronizeService", "startSyncFlow: sync has been completed, finishing service...");

    }

    /**
     * Pages are 25 numbers wide. With 60 numbers, page 0 gives indexes 0–24 and page 1 gives
     * 25–49; page 2 takes the last branch and gives 50–59; page 3 starts at 75, past 60, so it
     * returns an empty list. The returned subList is a view of the given list.
     */
    public static List<String> getPhoneNumberPage(List<String> phoneNumbers, int pageNumber){
        int start = pageNumber * 25;
        int end = start + 25;
        int numbersCount = phoneNumbers.size();

        if (numbersCount > end){
            return phoneNumbers.subList(start, end);
        }
        else if (start > numbersCount){
            return new ArrayList<String>();
        }
        else {
            return phoneNumbers.subList(start, numbersCount);
        }
    }


    private void syncFriendsWithContacts(){

        // Uses the app account id, while runSyncFlow uses the user id.
        String appAccId = PenPreferences.getAppAccountId(getBaseContext());
        if (TextUtils.isEmpty(appAccId)){
            Logger.e("ContactSynchronizeService", "synchronizeFriendsWithContacts: appAccId is null");
            return;
        }

        // fetch friends ids
        List<Friend> friendsIds = friendRestService.fetchFriends(appAccId);

        // A failed fetch or an empty friend list leaves contacts unmarked.
        if (friendsIds == null || friendsIds.isEmpty())
            return;

        Context context = getBaseContext();
        ContactManager contactManager = ContactManager.getInstance(context, PenPreferences.getUserId(context),
                PenPreferences.getUserCountry(context), context.getResources().getStringArray(R.array.country_codes));
        contactManager.markFriends(friendsIds);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // On removal from recents, the notification is cancelled and the flag cleared, so a later
        // intent can start a new sync; then the service stops itself.
        super.onTaskRemoved(rootIntent);

        if (notificationManager != null){
            notificationManager.cancel(notificationId);
        }
        setRunning(false);

        Logger.d("ContactSynchronizeService", "onTaskRemoved: task has been removed, canceling sync...");
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // The flag and notification are cleared here as well, so a run that ends without
        // notifySyncFinished still leaves running false.
        super.onDestroy();

        if (notificationManager != null){
            notificationManager.cancel(notificationId);
        }
        Logger.d("ContactSynchronizeService", "onDestroy: service has been destroyed");
        setRunning(false);
    }

}
