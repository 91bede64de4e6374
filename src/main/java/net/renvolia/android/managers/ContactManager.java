/*
 * Keeps one process-wide store of the device's phone contacts and of the subset that match
 * registered app users. Creating the instance opens the default Realm and starts a background task
 * that reads the phone's contacts into phoneContacts and phoneNumbers, then sets a loaded flag and
 * notifies a listener on the main thread. Server contact lists passed to mapAddAllContacts are
 * matched to those phone entries by normalized number, saved to Realm and reloaded as
 * registeredContacts, which findContactByUserId and markFriends then search. Phone contacts must
 * be loaded before mapping, or no server contact finds a match.
 */
package net.renvolia.android.managers;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.models.GoogleContact;
import net.renvolia.android.restservices.models.Friend;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.Logger;

public class ContactManager {

    /**
     * Created by the first getInstance call and never replaced afterwards.
     */
    private static ContactManager instance = null;

    private ContactsLoadListener loadListener;

    /**
     * Set to true once, in onPostExecute of the load task, and never reset.
     */
    private boolean contactsLoaded;

    /**
     * Holds the normalized numbers in the same order as phoneContacts, one per entry;
     * loadPhoneContacts clears and refills both lists together.
     */
    private List<String> phoneNumbers;

    private List<Contact> phoneContacts;

    private List<Contact> registeredContacts;

    private List<GoogleContact> googleContacts;

    private String userToken;

    /**
     * Prefixed to numbers that have no international prefix, in the fallback path of
     * normalizePhoneNumber.
     */
    private String countryCode;

    /**
     * The default Realm instance, opened on the thread that ran the constructor; getStoredContacts
     * reads through it.
     */
    private Realm realm;

    private List<String> unusedStrings;

    public static ContactManager getInstance(Context context, String accessToken, String userCountryCode, String[] artistIds)
    {
        // Only the first call's context and artist ids are used; later calls just refresh the
        // token and the country code.
        if(instance == null) {
            instance = new ContactManager(context, accessToken, userCountryCode, artistIds);
        }
        instance.setUserToken(accessToken);
        instance.setCountryCode(userCountryCode);
        return instance;
    }

    /**
     * Returns false only when the SIM operator code equals one of the two listed codes. A SIM that
     * is not ready or has no readable code yields an empty code, so the result is true.
     */
    public static boolean isUnrestrictedCarrier(Context context) {

        String result = readSimOperator(context);
        Logger.e("ContactManagerSingleton", "MCC/MNC:" + result);
        List<String> blocked = new ArrayList<>();
        blocked.add("51009");
        blocked.add("51028");

        return !blocked.contains(result);
    }

    private static String readSimOperator(Context context) {
        String result = "";
        if (context == null)
            return result;

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // The operator code is read only when the SIM is ready; otherwise the result stays empty.
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY)
            result = tm.getSimOperator();

        // Null and a few placeholder values collapse to the empty string, so callers need only one
        // check.
        return result == null || result.equals("") || result.equals("00000") || result.equals("null") ? "" : result;
    }

    public List<Contact> getPhoneContacts() {
        if (phoneContacts == null) {
            phoneContacts = new ArrayList<>();
        }
        return phoneContacts;
    }

    public List<Contact> getRegisteredContacts()
    {
        if(registeredContacts == null)
        {
            registeredContacts = new ArrayList<>();
        }
        return registeredContacts;
    }

    public void setGoogleContacts(ArrayList<GoogleContact> googleContacts)
    {
        this.googleContacts = googleContacts;
    }

    /**
     * Linear, case-insensitive search over registered contacts that returns the first match or
     * null. Entries with no user id are skipped.
     */
    public Contact findContactByUserId(String userId) {
        Contact result = null;
        for(Contact contact : getRegisteredContacts())
        {
            if(contact.getContactUserId() != null)
            {
                if(contact.getContactUserId().equalsIgnoreCase(userId))
                {
                    result = contact;
                    break;
                }
            }
        }
        return result;
    }

    public void mapAddAllContacts(List<net.renvolia.android.restservices.models.Contact> contacts, Context context, Realm realm) {
        if(contacts != null && !contacts.isEmpty()) {
            for (net.renvolia.android.restservices.models.Contact contact : contacts) {
                if (contact != null) {
                    // Because of the break below, only the first phone contact whose normalized
                    // number equals the server number is updated. Server numbers are compared
                    // exactly as given, so they must already be normalized.
                    for (Contact phoneContact : phoneContacts) {
                        String curNumber = normalizePhoneNumber(phoneContact.getPhoneNumber(), context);
                        if (!TextUtils.isEmpty(curNumber) && curNumber.equals(contact.getPhoneNumber())) {
                            // Profile fields are copied only for app users, but the id and the
                            // normalized number are stored for every match.
                            if(contact.isPeNUser())
                            {
                                phoneContact.setContactUserId(contact.getContactUserId());
                                phoneContact.setPhotoURL(contact.getAvatar());
                                phoneContact.setCelebrity(contact.isCelebrity());
                                phoneContact.setStatus(contact.getStatus());
                                phoneContact.setBotName(contact.getBotName());
                            }
                            phoneContact.setId(String.valueOf(contact.getId()));
                            phoneContact.setPhoneNumber(curNumber);
                            ContactRealmUtils.saveContact(phoneContact);
                            break;
                        }
                    }
                }
            }

            // The in-memory list is rebuilt from Realm rather than from the matches above, so it
            // also holds users saved in earlier runs.
            registeredContacts.clear();

            //filter out duplicate contacts
            registeredContacts.addAll(ContactRealmUtils.getPenUsers(realm));

            //do filtering with map
            Map<String, Contact> contactsMap = new LinkedHashMap<>();
            // Keyed by user id: a later contact with the same id replaces the value but keeps the
            // first one's position. For [A(u1), B(u2), C(u1)] the result is [C, B].
            for(Contact contact : registeredContacts) {
                contactsMap.put(contact.getContactUserId(), contact);
            }
            if(registeredContacts.size() != contactsMap.size())
            {
                Logger.e("ContactManagerSingleton", "mapAddAllContacts: error in logic, multiple contacts in realm with same phone number");
            }
            // Assigns a new list object, so references obtained earlier from getRegisteredContacts
            // no longer see later updates.
            registeredContacts = new ArrayList<>(contactsMap.values());
        }
    }

    /**
     * Runs on the load task's background thread. Returns null without READ_CONTACTS permission;
     * otherwise it returns the shared phoneContacts list, which is empty when the query finds
     * nothing.
     */
    public List<Contact> loadPhoneContacts(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == 0) {
            ContentResolver cr = context.getContentResolver();
            // Clearing first makes a reload replace the earlier results instead of appending to
            // them.
            phoneContacts.clear();
            phoneNumbers.clear();
            Cursor contactsCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");


            if (contactsCursor != null && contactsCursor.getCount() > 0) {
                Contact curContact;
                Set<String> phones = new HashSet<>();
                while (contactsCursor.moveToNext()) {
                    // These column names match the projected _ID, DISPLAY_NAME and NUMBER columns.
                    String id = contactsCursor.getString(contactsCursor.getColumnIndex("_id"));
                    String name = contactsCursor.getString(contactsCursor.getColumnIndex("display_name"));
                    String number = contactsCursor.getString(contactsCursor.getColumnIndex("data1"));
                    number = AppUtils.normalizePhoneNumber(number, context);

                    // Rows arrive sorted by name, so when two contacts share a number the one
                    // earlier in name order is kept: Ann and Bob with the same number gives only
                    // Ann. Rows whose number normalizes to empty are dropped.
                    if (!TextUtils.isEmpty(number) && !phones.contains(number)){
                        curContact = new Contact(name, number, id);
                        phoneContacts.add(curContact);
                        phoneNumbers.add(number);
                        phones.add(number);
                    }
                }
                Logger.e(getClass().getSimpleName(), "MANAGER RETRIEVED: " + phoneContacts.size() + " contacts from phone");
            }
            if (contactsCursor != null) {
                contactsCursor.close();
            }
            return phoneContacts;

        } else {
            Logger.e("ContactManagerSingleton", "READ_CONTACTS permission not granted");
            return null;
        }
    }

    @Deprecated
    public String normalizePhoneNumber(String phoneNumber, Context applicationContext) {
        String formattedPhone = phoneNumber;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            String normalized = AppUtils.normalizePhoneNumber(phoneNumber, applicationContext);
            if (!TextUtils.isEmpty(normalized))
                return normalized;
        }

        if (!TextUtils.isEmpty(formattedPhone)) {
            if (!formattedPhone.startsWith("+") && !formattedPhone.startsWith("00")) {
                formattedPhone = (getCountryCode() + formattedPhone)
                        .replaceAll("\\s", "")
                        .replaceAll("-", "")
                        .replaceAll("\\(", "")
                        .replaceAll("\\)", "");
            } else {
                formattedPhone = formattedPhone
                        .replaceAll("\\s", "")
                        .replaceAll("-", "")
                        .replaceAll("\\(", "")
                        .replaceAll("\\)", "");
            }
        }

        return formattedPhone;
    }

    /**
     * Loads app users from Realm only when the list is null or empty, so a list already filled by
     * mapAddAllContacts is returned as it is.
     */
    public List<Contact> getStoredContacts() {
        if (registeredContacts == null || registeredContacts.isEmpty()) {
            registeredContacts = ContactRealmUtils.getPenUsers(realm);
        }
        return registeredContacts;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public List<String> getPhoneNumbers() {
        if (phoneNumbers == null) {
            phoneNumbers = new ArrayList<String>();
        }
        return phoneNumbers;
    }

    public void setPhoneNumbers(List<String> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    /**
     * Needs registeredContacts filled first, by mapAddAllContacts or getStoredContacts. Friends
     * with no matching registered contact are skipped.
     */
    public void markFriends(List<Friend> pens) {
        for(Friend friend : pens) {
            String retrievedPeN = friend.getFriend().getUserId();
            Contact contact = null;
            if(retrievedPeN != null)
            {
                contact = findContactByUserId(retrievedPeN);
            }
            if(contact != null) {
                contact.setFriend(true);
                ContactRealmUtils.saveContact(contact);
            }
        }
    }

    @SuppressWarnings("unused")
    private void ignore(String ...ids) {
        //do nothing
    }

    /**
     * The lists must exist before the load task starts, because loadPhoneContacts clears them. The
     * task begins immediately, so the first caller sees isContactsLoaded as false until it
     * finishes.
     */
    protected ContactManager(final Context context, String accessToken, String countryCode, String[] artistIds) {

        setUserToken(accessToken);
        setCountryCode(countryCode);
        ignore(artistIds);
        phoneContacts = new ArrayList<>();
        registeredContacts = new ArrayList<>();
        unusedStrings = new ArrayList<>();
        setPhoneNumbers(new ArrayList<String>());
        contactsLoaded = false;
        Realm.setDefaultConfiguration(RealmConfigProvider.getRealmConfiguration(context));
        realm = Realm.getDefaultInstance();
        new ContactLoadTask(context).execute();
    }

    public boolean isContactsLoaded() {
        return contactsLoaded;
    }

    /**
     * A listener set after loading has finished is never called, so callers should also check
     * isContactsLoaded.
     */
    public void setLoadListener(ContactsLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    private class ContactLoadTask extends AsyncTask<Void, Void, Void> {

        private Context context;

        ContactLoadTask(Context context)
        {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            Logger.d("ContactManagerSingleton", "GETTING CONTACTS FROM PHONE");
            loadPhoneContacts(context);
            return null;
        }

        /**
         * Runs on the main thread after doInBackground, so both the flag update and the listener
         * call happen there.
         */
        @Override
        protected void onPostExecute(Void v) {
            Logger.e("ContactManagerSingleton", "FINISHED GETTING CONTACTS FROM PHONE, FACEBOOK AND SERVER");

            //set flag
            contactsLoaded = true;

            //notify listener about the event
            if(loadListener != null)
            {
                loadListener.onContactsLoaded();
            }

            super.onPostExecute(v);
        }
    }

    public interface ContactsLoadListener {
        void onContactsLoaded();
    }
}
