/*
 * Runs the contacts sync adapter service through its binder interface as the system's sync manager
 * would. A stub contacts provider records every insert. Two contacts are saved locally, and only
 * Bob is given a contact user id. After the sync finishes, the test checks that exactly three rows
 * were inserted, all for Bob: a raw contact under the app's account carrying his user id, a row
 * with his name, and a row with his number.
 */
package net.renvolia.android.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.ContactsContract;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.utils.ContactRealmUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContactsSyncAdapterServiceTest {

    /** The phone's contacts, as far as the sync writes them: each insert is kept. */
    public static class PhoneContacts extends TestSupport.StubProvider {
        /**
         * Static so the test can read what the provider instance created by Robolectric wrote. It
         * is shared across runs and cleared before each sync.
         */
        static final List<ContentValues> inserted = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query returns an empty cursor, so the sync never finds an existing raw
            // contact.
            return new MatrixCursor(new String[]{ContactsContract.RawContacts._ID});
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // The returned id is the running insert count, so the first row gets id 1, the next 2,
            // and so on.
            return ContentUris.withAppendedId(uri, inserted.size());
        }
    }

    @Test
    public void aSyncOfTheAppsAccountAddsItsPenPalsToThePhonesContacts() throws Exception {
        Contact bob = new Contact("Bob", "+66812345678", "7");
        bob.setContactUserId("202");
        ContactRealmUtils.saveContact(bob);
        ContactRealmUtils.saveContact(new Contact("Carol", "+66811111111", "8"));   // no PeN user
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Cleared after the provider is set up and before the sync starts, so only this sync's
        // inserts are counted.
        PhoneContacts.inserted.clear();
        Account account = new Account(TestSupport.app().getString(R.string.appName), TestSupport.app().getString(R.string.account_type));

        // The service is called as if by the system uid.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);   // the system's sync manager starts it
        final CountDownLatch finished = new CountDownLatch(1);
        // Binding with the SyncAdapter action returns the service's binder, which is wrapped as an
        // ISyncAdapter.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.setupService(ContactsSyncAdapterService.class)
                .onBind(new Intent("android.content.SyncAdapter")));
        // The sync may finish on another thread, so onFinished counts down a latch that the test
        // waits on.
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished.countDown();
            }
        }, ContactsContract.AUTHORITY, account, new Bundle());
        // The await returns false after 10 seconds without onFinished, which fails the test.
        assertTrue(finished.await(10, TimeUnit.SECONDS));

        // Three inserts for Bob alone means Carol, who has no user id, was not written.
        assertEquals(3, PhoneContacts.inserted.size());
        ContentValues raw = PhoneContacts.inserted.get(0);
        assertEquals("PeN", raw.getAsString(ContactsContract.RawContacts.ACCOUNT_NAME));
        assertEquals("net.renvolia.android", raw.getAsString(ContactsContract.RawContacts.ACCOUNT_TYPE));
        assertEquals("202", raw.getAsString(ContactsContract.RawContacts.SYNC1));
        assertEquals("Bob", PhoneContacts.inserted.get(1).getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
        assertEquals("+66812345678", PhoneContacts.inserted.get(2).getAsString(ContactsContract.Data.DATA2));
    }
}
