/*
 * Hosts a sync adapter that copies stored users into the device's Contacts provider under the
 * syncing account. When the system runs a sync, SyncAdapter.onPerformSync fills accountName,
 * accountType and contacts from the account and from Realm. performSync then passes each contact
 * to insertContactIfAbsent, which inserts a raw contact with its name and a custom data row unless
 * one with the same display name already exists for that account. The adapter is created lazily on
 * first bind, and its binder is what onBind hands to the system.
 */
package net.renvolia.android.services;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.OperationCanceledException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.RawContacts;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.database.models.Contact;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.Logger;

public class ContactsSyncAdapterService extends Service {

    private SyncAdapter syncAdapter = null;
    private ContentResolver resolver = null;
    private String accountName;
    private String accountType;
    /**
     * Must be set, by the three-argument constructor or by onPerformSync, before performSync
     * iterates it.
     */
    private List<Contact> contacts;

    public ContactsSyncAdapterService(){}

    public ContactsSyncAdapterService(List<Contact> contacts, String accountName, String accountType) {
        this.contacts = contacts;
        this.accountName = accountName;
        this.accountType = accountType;
    }

    public ContentResolver getResolver() {
        return resolver;
    }

    public void setResolver(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Presence is judged by display name alone within this account, so two contacts with the same
     * name produce a single raw contact. A null contact, or a query that throws SQLiteException,
     * inserts nothing.
     */
    public void insertContactIfAbsent(ContentResolver resolver, Contact c) {
        if (c != null) {
            // Passing the account name and type as query parameters restricts the lookup to raw
            // contacts of this account.
            Uri mainUri = RawContacts.CONTENT_URI.buildUpon().appendQueryParameter(
                    RawContacts.ACCOUNT_NAME, accountName).appendQueryParameter(
                    RawContacts.ACCOUNT_TYPE, accountType).build();
            Cursor c1 = null;
            try {
                c1 = resolver.query(mainUri, null, RawContacts.DISPLAY_NAME_PRIMARY + " = ?",
                        new String[]{c.getName()}, null);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }

            // moveToNext returns false on an empty cursor, which means no match and triggers the
            // insert.
            if (c1 != null && !c1.moveToNext()) {
                ArrayList<ContentProviderOperation> ops = new ArrayList<>();
                ContentProviderOperation.Builder builder =
                        ContentProviderOperation.newInsert(RawContacts.CONTENT_URI);
                builder.withValue(RawContacts.ACCOUNT_NAME, accountName);
                builder.withValue(RawContacts.ACCOUNT_TYPE, accountType);
                // SYNC1 stores the contact's user id on the raw contact row.
                builder.withValue(RawContacts.SYNC1, c.getContactUserId());
                ops.add(builder.build());
                builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
                // Back reference 0 fills in the id of the raw contact created by the first
                // operation of this batch, so that insert must stay at index 0.
                builder.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0);
                builder.withValue(ContactsContract.Data.MIMETYPE,
                        StructuredName.CONTENT_ITEM_TYPE);
                builder.withValue(StructuredName.DISPLAY_NAME, c.getName());

                ops.add(builder.build());
                builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
                builder.withValueBackReference(StructuredName.RAW_CONTACT_ID, 0);
                // A row with a custom MIME type holds the user id in DATA1 and the phone number in
                // DATA2.
                builder.withValue(ContactsContract.Data.MIMETYPE,
                        "vnd.android.cursor.item/vnd.net.renvolia.android.call");
                builder.withValue(ContactsContract.Data.DATA1, c.getContactUserId());
                builder.withValue(ContactsContract.Data.DATA2, c.getPhoneNumber());
                 ops.add(builder.build());

                try {
                    // The three inserts are applied as one batch; a failure is logged and the
                    // cursor is still closed below.
                    resolver.applyBatch("com.android.contacts", ops);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("ContactsSyncService", "Exception while inserting contact: " + e);
                }

                c1.close();
            } else if (c1 != null) {
                c1.close();
            }
        }
    }

    /**
     * Inserts every contact of this service that is not yet present
     * in the device contacts.
     */
    public void performSync(Context context) throws OperationCanceledException {
        // The resolver is stored through setResolver and read back for each contact.
        setResolver(context.getContentResolver());
        for (Contact mCon : contacts) {
            insertContactIfAbsent(getResolver(), mCon);
        }
        Logger.i("ContactsSyncService", "performSync: " + accountName);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return getSyncAdapter().getSyncAdapterBinder();
    }

    /**
     * Created on the first bind and reused for every later bind.
     */
    private SyncAdapter getSyncAdapter() {
        if (syncAdapter == null) {
            syncAdapter = new SyncAdapter(this);
        }
        return syncAdapter;
    }

    private class SyncAdapter extends AbstractThreadedSyncAdapter {

        SyncAdapter(Context context) {
            // The true argument asks the framework to auto-initialize the adapter.
            super(context, true);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
            //call performSync() method
            try {
                // the system starts this service for the app's account: its stored PeN pals are synced
                accountName = account.name;
                accountType = account.type;
                // Any exception from loading or inserting is caught and printed below, so
                // onPerformSync never throws.
                contacts = ContactRealmUtils.getPenUsers(Realm.getDefaultInstance());
                performSync(getBaseContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
