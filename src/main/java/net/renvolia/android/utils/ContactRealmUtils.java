/*
 * Looks up, saves and clears Contact records in Realm, and stores an AppAccount as a single
 * RoomChat. Id lookups try the contact's own id first, then contactUserId. Several public methods
 * simply pass through to another method. Phone lookup strips every non-digit and scans all
 * contacts, accepting an exact match or a suffix match of at least MIN_PHONE_MATCH digits. Writes
 * go through RealmHelper.executeTransaction, except deleteAllContacts, which begins and commits
 * its own transaction on the Realm it is given.
 */
package net.renvolia.android.utils;

import android.content.Context;

import io.realm.Realm;

import java.util.List;

import net.renvolia.android.database.models.Contact;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.restservices.models.AppAccount;

public final class ContactRealmUtils {

    private static final int MIN_PHONE_MATCH = 7;

    private ContactRealmUtils() {
    }

    public static Contact findContactById(String id, Realm realm) {
        // A null id skips the query; the fallback then also returns null, because
        // findContactByUserId checks for null as well.
        Contact contact = id == null ? null : realm.where(Contact.class).equalTo("id", id).findFirst();
        return contact != null ? contact : findContactByUserId(id, realm);
    }

    public static Contact findContactByUserId(String userId, Realm realm) {
        return userId == null ? null : realm.where(Contact.class).equalTo("contactUserId", userId).findFirst();
    }

    public static Contact findByUserId(String userId, Realm realm) {
        return findContactByUserId(userId, realm);
    }

    public static Contact findByPenId(String penId, Realm realm) {
        // Same query as findByUserId: penId is matched against contactUserId.
        return findContactByUserId(penId, realm);
    }

    public static Contact getContactByPhone(String phoneNumber, Realm realm) {
        // findContactByPhoneNumber does not read the Context, so passing null is accepted.
        return findContactByPhoneNumber(phoneNumber, null, realm);
    }

    public static Contact findByPhone(String phoneNumber, Context context, Realm realm) {
        return findContactByPhoneNumber(phoneNumber, context, realm);
    }

    public static Contact findByPhoneNumber(String phoneNumber, Context context, Realm realm) {
        return findContactByPhoneNumber(phoneNumber, context, realm);
    }

    /**
     * Returns the first contact, in result order, that matches. Example: "+1 (555) 123-4567"
     * strips to "15551234567" and matches a stored "555-1234567": "5551234567" has 10 digits (at
     * least 7) and is a suffix. "1234567" would also match, but "234567" (6 digits) would not.
     */
    public static Contact findContactByPhoneNumber(String phoneNumber, Context context, Realm realm) {
        String wanted = digits(phoneNumber);
        // Null input, or input with no digits, returns null. As a result, a contact with an empty
        // stored number can never match through equals.
        if (wanted.isEmpty()) {
            return null;
        }
        for (Contact contact : realm.where(Contact.class).findAll()) {
            String number = digits(contact.getPhoneNumber());
            if (number.equals(wanted)
                    || (Math.min(number.length(), wanted.length()) >= MIN_PHONE_MATCH
                    && (number.endsWith(wanted) || wanted.endsWith(number)))) {
                return contact;
            }
        }
        return null;
    }

    public static List<Contact> getPenUsers(Realm realm) {
        // Returns a live RealmResults, tied to this Realm's thread and lifetime.
        return realm.where(Contact.class).equalTo("isPenUser", true).findAll();
    }

    public static void saveContact(final Contact contact) {
        RealmHelper.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Inserts the contact or replaces the stored one with the same primary key.
                realm.copyToRealmOrUpdate(contact);
            }
        });
    }

    public static void deleteAllContacts(Realm realm) {
        realm.beginTransaction();
        realm.where(Contact.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    public static void saveAccountAsRoomChat(final AppAccount account) {
        RealmHelper.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Upserts by jid: a chat whose jid equals the account id is updated in place;
                // otherwise a new chat is created and given that jid.
                RoomChat chat = realm.where(RoomChat.class).equalTo("jid", account.getId()).findFirst();
                if (chat == null) {
                    chat = realm.createObject(RoomChat.class);
                    chat.setJid(account.getId());
                }
                chat.setName(account.getName());
                chat.setBotName(account.getBotName());
                chat.setType(RoomChat.SINGLE);
                // Without an avatar, the stored image URL is left unchanged rather than cleared.
                if (account.getAvatar() != null) {
                    chat.setImageURL(account.getAvatar().getLink());
                }
            }
        });
    }

    /**
     * Keeps only the digits 0 to 9; null becomes the empty string.
     */
    private static String digits(String phoneNumber) {
        return phoneNumber == null ? "" : phoneNumber.replaceAll("[^0-9]", "");
    }
}
