/*
 * Runs a long-lived background service for SOS mode. While it exists, it uploads the device
 * location to a track at intervals, listens for incoming SMS and stores messages from app users in
 * the local database. onCreate registers the service on the EventBus, registers the SMS receiver
 * and builds the tracking task. MessageUpdateSOS events then start, stop or retime that task, and
 * the task posts itself again through the scheduler after each run. onHandleIntent blocks its
 * worker thread so the service stays up, and onDestroy undoes the registrations. The static save
 * methods are shared with the nested receiver, which turns recognized SMS into chat and room
 * messages.
 */
package net.renvolia.android.services;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.Chat;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.managers.ContactManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageUpdateChat;
import net.renvolia.android.models.MessageUpdateRooms;
import net.renvolia.android.models.MessageUpdateSOS;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.models.RoomMessage;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.prefs.UserLocationResolver;
import net.renvolia.android.restservices.api2.ContactService;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.DelayedRunner;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Response;
import retrofit.Retrofit;

public class SosService extends IntentService {
    /**
     * Set true in onCreate and false in onDestroy, so other code can check whether an instance
     * currently exists.
     */
    public static boolean running = false;

    /**
     * Static field holding the receiver registered in registerSmsReceiver, which is the same
     * object unregistered in onDestroy.
     */
    private static SmsReceiver smsReceiver;

    /**
     * Runs trackingTask after a delay; removeCallbacks on it drops a pending run.
     */
    private DelayedRunner scheduler;
    /**
     * Built once in onCreate and reused. Each run posts itself again at its end, so one pending
     * post keeps the tracking loop alive.
     */
    private Runnable trackingTask;
    /**
     * Delay between tracking runs in milliseconds. 300000 is five minutes, the same as
     * TIME_INTERVAL_FASTEST. A changed value only takes effect at the next scheduleTracking call.
     */
    private long interval = 300000L;

    public SosService() {
        super("SosService");
    }

    /**
     * The scheduler is created before EventBus registration because onEvent uses it. The tracking
     * task is only built here, not started. Its first run is posted by an event that reaches the
     * default branch of onEvent.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        scheduler = new DelayedRunner();
        running = true;
        EventBus.getDefault().register(this);
        registerSmsReceiver();
        initTrackingTask();
        Logger.info("SosService", "Sos Service has created");
    }

    private void initTrackingTask() {

        trackingTask = new Runnable() {
            @Override
            public void run() {
                Context applicationContext = getApplicationContext();
                // Without an application context this run ends without posting itself again, so
                // the loop stops.
                if (applicationContext == null) {
                    return;
                }
                // Track id from preferences; -1 means no track is set. In that case no location is
                // sent, but the loop keeps running.
                long id = PenPreferences.getLocationTrackId(applicationContext);

                UserLocationResolver userLocationResolver = new UserLocationResolver(applicationContext);
                Location location = userLocationResolver.getLocationTracker().getLastLocation();
                Address address = userLocationResolver.getLocationTracker().getAddress(applicationContext);
                String saved = userLocationResolver.getSavedAddress(applicationContext);

                String restAddress = AppUtils.formatAddress(address, applicationContext);

                // The formatted geocoded address and the saved one are combined. For example,
                // "Main St 1" and "Home" give "Main St 1, Home". With only one of them present,
                // that one is used; with neither, the address stays null.
                if (restAddress != null) {
                    if (saved != null) {
                        restAddress = restAddress.concat(", ").concat(saved);
                    }
                } else {
                    if (saved != null) {
                        restAddress = saved;
                    } else {
                        restAddress = null;
                    }
                }

                // A run needs both a track id and a last known location; otherwise it only
                // reschedules.
                if (id != -1 && location != null) {

                    net.renvolia.android.restservices.models.Location restLocation =
                            new net.renvolia.android.restservices.models.Location(null, location.getLatitude(), location.getLongitude(), restAddress);

                    // The upload is asynchronous and its outcome is only logged, so a failed
                    // upload does not affect the loop.
                    ServiceFactory2.getLocationService(applicationContext).addLocationTrack(id, restLocation, new AdvancedCallback<Void>(getBaseContext()) {
                        @Override
                        public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                            Logger.e("SosService", "Added location track, status: " + response.isSuccess() + "; getCurrentContext: " + context);
                            return false;
                        }
                    });
                }

                // Reschedules after every run, whether or not a location was sent, using the
                // interval current at this moment.
                scheduleTracking();
            }
        };
    }

    private void registerSmsReceiver() {
        // The anonymous subclass only delegates to SmsReceiver, so the registered receiver behaves
        // exactly like the nested class.
        smsReceiver = new SmsReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Registered on the service context, so SMS are handled by this receiver only while the
        // service exists.
        registerReceiver(smsReceiver, filter);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The static receiver must still be the instance registered by this service, or
        // unregistering fails.
        unregisterReceiver(smsReceiver);
        running = false;
        super.onDestroy();
    }

    /**
     * Dispatches SOS control events. STOP_SOS drops the pending tracking run, and STOP_SERVICE
     * also stops the service. The two interval statuses only change interval, so a run already
     * posted keeps its old delay. CAPTURE has no break: after capturing it falls into the default
     * branch. That branch, used also by START_SOS, drops any pending run and posts a fresh one, so
     * these paths leave one pending run.
     */
    @Subscribe
    public void onEvent(MessageUpdateSOS event) {
        Logger.e("SosService", "Update event with status: " + event.getStatus());

        switch (event.getStatus()) {
            case STOP_SOS:
                scheduler.removeCallbacks(trackingTask);
                break;
            case STOP_SERVICE:
                scheduler.removeCallbacks(trackingTask);
                stopSelf();
                break;
            case TIME_INTERVAL_FASTEST:
                // Takes the delay stored in the enum constant: 300000 ms (5 minutes) for FASTEST,
                // 1800000 ms (30 minutes) for LOW.
                interval = event.getStatus().interval;
                break;
            case TIME_INTERVAL_LOW:
                interval = event.getStatus().interval;
                break;
            case CAPTURE:
                handleCapture(event);
            default:
                scheduler.removeCallbacks(trackingTask);
                scheduleTracking();
                break;
        }


    }

    private void handleCapture(MessageUpdateSOS event) {
        // Screen capture runs only on API 21 (Lollipop) and newer. On older versions the CAPTURE
        // event still reschedules tracking through the fall-through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            new SosCapture().capture(event.getActivity());
        }
    }

    private void scheduleTracking() {
        // Guarded because EventBus is registered in onCreate before initTrackingTask builds the
        // task.
        if (trackingTask != null) {
            scheduler.postDelayed(trackingTask, interval);
        }
    }

    /**
     * When the app's task is removed, an alarm restarts this service about one second later.
     * ELAPSED_REALTIME does not wake the device. The one-shot pending intent with request code 1
     * can be used once.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1,
                restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Holds the IntentService worker thread so the service is not stopped after the start intent.
     * It first waits up to 24 hours (86400000 ms) or until notified, before any login check. It
     * then keeps waiting in 24-hour steps while the account is logged in. Once logged out the
     * method returns and the service can finish. An interrupt ends the wait early.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Keeps the service alive as long as the user stays logged in.
        try {
            synchronized (this) {
                wait(86400000L);
            }
            while (PenPreferences.isAccountLogged(getApplicationContext())) {
                Logger.info("SosService", "Sos Service. User logged in.");
                synchronized (this) {
                    wait(86400000L);
                }
            }
            Logger.info("SosService", "Sos Service. User logged out.");
            Logger.info("SosService", "Sos Service is finishing.");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores an incoming message both as a chat message and as a room message. When phoneNumber is
     * given, the sender is looked up by it; otherwise, or if not found, a new Contact with contact
     * user id number is created and saved. An existing chat gets its participant list replaced by
     * this single contact. An empty number leaves no contact, so only an error is logged. A null
     * context or empty account returns at once.
     */
    public static void saveIncomingMessage(Context context, String jid, String stanzaId, String number, String message, String account,
                                           String timeStamp, String phoneNumber) {
        if (context == null || TextUtils.isEmpty(account)) {
            return;
        }
        DbHandler dbHandler = DbHandler.getInstance(context.getApplicationContext());
        Realm realm;
        // Realm's default configuration is set on every call before opening the default instance,
        // which is then passed on to saveRoomMessage.
        Realm.setDefaultConfiguration(RealmConfigProvider.getConfiguration(context));
        realm = Realm.getDefaultInstance();

        Contact contact = null;
        if (!number.isEmpty()) {

            if (phoneNumber != null) {
                contact = ContactRealmUtils.findByPhoneNumber(phoneNumber, context, realm);
            } else {
                ContactRealmUtils.findByUserId(number, realm);
            }
            if (contact == null) {
                contact = new Contact(number, phoneNumber, "");
                contact.setContactUserId(number);
                ContactRealmUtils.saveContact(contact);
                contact.setContactUserId(number);
            }
        }
        if (contact != null) {
            // The chat id is built from the contact's user id and the account, and is reused as
            // the message's chat and the room jid.
            String chatId = AppUtils.combineIdsSorted(contact.getContactUserId(), account);
            Chat chat = dbHandler.getChat(chatId);
            if (chat == null) {
                ArrayList<Contact> participants = new ArrayList<>();
                participants.add(contact);
                chat = new Chat(participants, jid);
                chat.setChatId(chatId);
            } else {
                ArrayList<Contact> participants = new ArrayList<>();
                participants.add(contact);
                chat.setParticipants(participants);
                chat.setChatId(chatId);
            }
            dbHandler.saveChat(chat, jid);
            // Saved as a text message in that chat, carrying the contact's name, the given
            // timestamp and the stanza id, which may be null.
            TextMessage textMessage = new TextMessage(chatId, true, false, contact.getName(), timeStamp, message, false, false);
            textMessage.setStanzaId(stanzaId);
            dbHandler.saveMessage(chatId, textMessage);
            // The same text is mirrored into the room list, with the chat id as the room jid.
            saveRoomMessage(context, chatId, message, phoneNumber, number, realm);
        } else {
            Logger.e(SmsReceiver.class.getSimpleName(), "DIDNT SAVE MESSAGE IN DATABASE " + message + " from " + number);
        }
    }

    /**
     * Adds the message to the RoomChat with this jid, creating the room if it is missing, inside
     * an asynchronous Realm transaction. Any null argument skips everything. An empty message
     * still creates or updates the room but adds no message. After the transaction commits, chat
     * and room update events are posted so listeners reload.
     */
    public static void saveRoomMessage(Context context, String jid, String message, String phoneNumber, String userId, Realm realm) {
        if (context == null || jid == null
                || message == null || phoneNumber == null || userId == null) {
            return;
        }

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RoomChat chat = realm.where(RoomChat.class).equalTo("jid", jid).findFirst();

                if (chat == null) {
                    chat = realm.createObject(RoomChat.class);
                    chat.setJid(jid);
                }
                chat.setType(10001);
                if (!message.isEmpty()) {
                    RoomMessage roomMessage = realm.createObject(RoomMessage.class);
                    // The message id and its timestamp both come from the current time in
                    // milliseconds, read separately.
                    roomMessage.setId(Long.toString(new Date().getTime()));
                    roomMessage.setBody(message);
                    roomMessage.setTimestamp(new Date().getTime());
                    roomMessage.setPhoneNumber(phoneNumber);
                    roomMessage.setGroup(false);
                    roomMessage.setJID(jid);

                    // For a known contact with a name, the name replaces the phone number shown on
                    // the message and also becomes the room name.
                    Contact contact = ContactRealmUtils.findByUserId(userId, realm);
                    if (contact != null && !TextUtils.isEmpty(contact.getName())) {
                        roomMessage.setPhoneNumber(contact.getName());
                        chat.setName(contact.getName());
                        Logger.e("SosService", "saved " + message + " with ph " + contact.getPhoneNumber());
                    }
                    roomMessage.setSeen(false);
                    chat.getMessages().add(roomMessage);
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new MessageUpdateChat());
                EventBus.getDefault().post(new MessageUpdateRooms());
            }
        });
    }

    /**
     * Handles SMS_RECEIVED broadcasts, but only for a logged-in account. Message parts are joined
     * into one body. Bodies starting with "SOS.", "pen." or "simon." are parsed as a prefixed
     * command. Any other body is treated as a chat message from the sender. In both chat cases the
     * sender is checked, on the server or offline against phone contacts, before
     * saveIncomingMessage stores the text.
     */
    public static class SmsReceiver extends BroadcastReceiver {


        private ContactService restService;

        @Override
        public void onReceive(final Context context, Intent intent) {
            Logger.e(getClass().getSimpleName(), "Register SMS Receiver smsReceiver: SMS Received");
            restService = ServiceFactory2.getContactService(context);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                //---retrieve the SMS message received---
                Logger.e("Register SMS Receiver", "smsReceiver : Reading Bundle");
                Object[] pdus = (Object[]) bundle.get("pdus");
                if (pdus != null) {
                    SmsMessage sms = null;
                    StringBuilder body = new StringBuilder();
                    // A long SMS arrives as several PDUs. The first decodable part supplies the
                    // sender, and every part's body is appended in order.
                    for (Object pdu : pdus) {
                        SmsMessage part;
                        // From API 23 the PDU format extra must be passed with each PDU; below
                        // that the older overload is used.
                        if (Build.VERSION.SDK_INT >= 23) {
                            String format = bundle.getString("format");
                            part = SmsMessage.createFromPdu((byte[]) pdu, format);
                        } else {
                            part = SmsMessage.createFromPdu((byte[]) pdu);
                        }
                        if (part == null) {
                            continue;
                        }
                        if (sms == null) {
                            sms = part;
                        }
                        if (part.getMessageBody() != null) {
                            body.append(part.getMessageBody());
                        }
                    }
                    String messageBody = body.toString();
                    if (PenPreferences.isAccountLogged(context) && sms != null && sms.getMessageBody() != null && (messageBody.startsWith("SOS.") || messageBody.startsWith("pen.") || messageBody.startsWith("simon."))) {
                        CharSequence text = messageBody;
                        // The prefix part ends at the first space; the rest is the message text.
                        Integer index = null;
                        // Scanning starts at index 4, after "SOS." or "pen.". For example,
                        // "pen.12345 hello" has its first space at 9, which gives the part
                        // "pen.12345", split into ["pen", "12345"], and the message "hello".
                        for (int i = 4; i < text.length(); i++) {
                            if (text.charAt(i) == ' ') {
                                index = i;
                                break;
                            }
                        }
                        // Without a space after the prefix, the SMS is ignored.
                        if (index != null) {
                            String phoneNumberAndPrefix = text.subSequence(0, index).toString();
                            String[] prefixes = phoneNumberAndPrefix.split("\\.");
                            String message = text.toString().replace(text.subSequence(0, index + 1), "");
                            List<String> phoneNumber = new ArrayList<>();
                            // The last dot-separated part is taken as the phone number to look up.
                            phoneNumber.add(prefixes[prefixes.length - 1]);
                            String token = PenPreferences.getPenUserId(context);
                            context.getString(R.string.server_address);
                            // Exactly two parts, prefix and number, mean a chat message. The
                            // number is looked up on the server, which needs a network connection,
                            // and the text is saved only if the first returned contact is an app
                            // user. Any other count, such as "SOS.a.b text", opens MainActivity
                            // with the IncomingSOS extra instead.
                            if (prefixes.length == 2) {
                                if (!NetworkUtils.isConnected(context)) {
                                    return;
                                }
                                restService.addContacts(token, phoneNumber, new AdvancedCallback<List<net.renvolia.android.restservices.models.Contact>>(context) {
                                    @Override
                                    public boolean onResponseCallback(Response<List<net.renvolia.android.restservices.models.Contact>> response, Retrofit retrofit) {
                                        if (response.isSuccess() && response.body() != null && !response.body().isEmpty()) {
                                            net.renvolia.android.restservices.models.Contact body = response.body().get(0);
                                            if (body.isPeNUser()) {
                                                String userId = body.getContactUserId();
                                                String timestamp = Long.toString(new Date().getTime());
                                                String userJid = PenPreferences.getUserEmail(context);
                                                // Stored with the user's email as jid, the server's
                                                // user id as sender, the preference user id as
                                                // account and the looked-up number.
                                                SosService.saveIncomingMessage(context, userJid, null, userId, message, token, timestamp, phoneNumber.get(0));
                                            }
                                        }
                                        return false;
                                    }
                                });
                                return;
                            } else {
                                if (PenPreferences.isAccountLogged(context)) {
                                    Intent startMainActivity = new Intent(context, MainActivity.class);
                                    startMainActivity.putExtra("IncomingSOS", true);
                                    // NEW_TASK is required to start an activity from a receiver
                                    // context; SINGLE_TOP reuses an instance already on top.
                                    startMainActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(startMainActivity);
                                }
                                return;
                            }
                        }
                    } else if (PenPreferences.isAccountLogged(context) && sms != null && sms.getMessageBody() != null) {

                        // For an unprefixed SMS, the sender's number is normalized and made to
                        // start with "+", e.g. a normalized "15550100" becomes "+15550100".
                        String phoneNumber = sms.getOriginatingAddress();
                        if (phoneNumber != null) {
                            phoneNumber = AppUtils.normalizePhoneNumber(phoneNumber, context);
                            if (phoneNumber != null && !phoneNumber.startsWith("+")) {
                                phoneNumber = "+".concat(phoneNumber);
                            }
                        }
                        String message = messageBody;
                        final String finalPhoneNumber = phoneNumber;
                        context.getString(R.string.server_address);
                        // Offline, the sender is matched against the device's phone contacts by
                        // normalized number. The first match saves the message under that number,
                        // and no match drops it.
                        if (!NetworkUtils.isConnected(context)) {
                            ContactManager contactManager = ContactManager.getInstance(context, PenPreferences.getPenUserId(context), PenPreferences.getUserPhoneCountryCode(context), context.getResources().getStringArray(R.array.country_codes));
                            List<Contact> allContacts = new ArrayList<>(contactManager.getPhoneContacts());
                            for (int i = 0; i < allContacts.size(); i++) {
                                Contact contact = allContacts.get(i);
                                String normalizedNumber = contact.getPhoneNumber();
                                String number = null;
                                if (!TextUtils.isEmpty(normalizedNumber)) {
                                    number = AppUtils.normalizePhoneNumber(normalizedNumber, context);
                                }
                                if (number != null && number.equals(finalPhoneNumber)) {
                                    String timestamp = Long.toString(new Date().getTime());
                                    SosService.saveIncomingMessage(context, finalPhoneNumber, null, number, message, PenPreferences.getPenUserId(context), timestamp, number);
                                    return;
                                }
                            }
                            return;
                        }
                        String token = PenPreferences.getPenUserId(context);
                        // Online, the number is resolved on the server, and the message is stored
                        // only if it belongs to an app user.
                        restService.addContacts(token, Collections.singletonList(finalPhoneNumber), new AdvancedCallback<List<net.renvolia.android.restservices.models.Contact>>(context) {
                            @Override
                            public boolean onResponseCallback(Response<List<net.renvolia.android.restservices.models.Contact>> response, Retrofit retrofit) {
                                if (response.isSuccess() && response.body() != null && !response.body().isEmpty()) {
                                    net.renvolia.android.restservices.models.Contact body = response.body().get(0);
                                    if (body != null && body.isPeNUser()) {
                                        String userId = body.getContactUserId();
                                        String timestamp = Long.toString(new Date().getTime());
                                        String userJid = PenPreferences.getUserEmail(context);
                                        SosService.saveIncomingMessage(context, userJid, null, userId, message, token, timestamp, finalPhoneNumber);
                                    }
                                }
                                return false;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Statuses carried by MessageUpdateSOS. Only the two interval constants set interval; the
     * others leave it at 0. The status string is accepted but not stored.
     */
    public enum SosStatus {
        START_SOS("START_SOS"),
        STOP_SOS("STOP_SOS"),
        STOP_SERVICE("STOP_SERVICE"),
        TIME_INTERVAL_FASTEST("TIME_INTERVAL_FASTEST", 300000),
        TIME_INTERVAL_LOW("TIME_INTERVAL_LOW", 1800000),
        CAPTURE("CAPTURE");

        private int interval;

        SosStatus(String status) {

        }

        SosStatus(String status, int interval) {
            this.interval = interval;
        }
    }
}
