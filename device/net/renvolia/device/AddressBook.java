// The phone's own address book (the Contacts provider, authority com.android.contacts): the people that
// --contact "NAME=NUMBER" and the touch `contact NAME NUMBER` put in it, read as the provider's phone rows.
package net.renvolia.device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves an in-memory contact list to queries of the phone-number URI. add appends a name and
 * number pair under a lock on the shared list, and query turns each pair into one cursor row, in
 * the order the pairs were added. insert, update and delete change nothing and return null or 0,
 * so the list grows through add.
 */
public class AddressBook extends ContentProvider {

    /**
     * Each entry is {name, number}. add and query may run on different threads, so both lock on
     * the list itself.
     */
    static final List<String[]> PEOPLE = new ArrayList<String[]>();

    static void add(String name, String number) {
        synchronized (PEOPLE) {
            PEOPLE.add(new String[]{name, number});
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Any URI starting with Phone.CONTENT_URI matches the prefix, including one with a row id
        // appended. Every other URI gets null.
        if (!uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
            return null;
        }
        // Without a projection the columns are _ID, DISPLAY_NAME and NUMBER.
        String[] columns = projection != null ? projection : new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        MatrixCursor cursor = new MatrixCursor(columns);
        synchronized (PEOPLE) {
            // Every stored person becomes one row; selection, args and sortOrder are not applied.
            for (int i = 0; i < PEOPLE.size(); i++) {
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    if (columns[c].equals(ContactsContract.CommonDataKinds.Phone._ID)
                            || columns[c].equals(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)) {
                        // Ids are the list position plus one, so the first person added is 1. _ID
                        // and CONTACT_ID carry the same number, giving each person exactly one
                        // phone row. Columns not named here stay null.
                        row[c] = i + 1;
                    } else if (columns[c].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
                        row[c] = PEOPLE.get(i)[0];
                    } else if (columns[c].equals(ContactsContract.CommonDataKinds.Phone.NUMBER)) {
                        row[c] = PEOPLE.get(i)[1];
                    }
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
