/*
 * Drives the contacts screen against a fake phone book and a canned back end, checking a
 * successful contact sync and a failed one. setUp installs PhoneBook as the contacts provider and
 * sets a Thai SIM country, so every test reads the same two local numbers. The first test opens
 * the screen from the main activity and starts the sync service from the menu. It then checks the
 * upload body, the list groups and the stored Realm record. The second test stores a contact
 * first, answers the upload with an error and runs the service directly.
 */
package net.renvolia.android.fragments.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.ExpandableListView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import io.realm.Realm;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.services.ContactSynchronizeService;
import net.renvolia.android.utils.ContactRealmUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    /**
     * Answers every query with the same two rows, whatever the URI, projection, selection or
     * order. The columns are id, display name and number, and the numbers are in local format.
     */
    public static class PhoneBook extends TestSupport.StubProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name", "data1"});
            cursor.addRow(new Object[]{"1", "Bob", "081 234 5678"});
            cursor.addRow(new Object[]{"2", "Carol", "089 765 4321"});
            return cursor;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The upload assertion relies on this SIM country: with "th", the local "081 234 5678" is
        // expected to be sent as "+66812345678".
        TelephonyManager telephony = (TelephonyManager) TestSupport.app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("th");
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void syncingThePhoneBookShowsWhichContactsUseTheApp() throws Exception {
        // The first entry marks Bob's number as an app user with contactUserId 202. The second
        // entry is not an app user.
        backEnd.answer("POST", "api/v1.0.0/users/user-1/contacts/new",
                "[{\"id\":7,\"userId\":\"user-1\",\"phoneNumber\":\"+66812345678\",\"contactUserId\":\"202\",\"penUser\":true},"
                        + "{\"id\":8,\"userId\":\"user-1\",\"phoneNumber\":\"+66897654321\",\"penUser\":false}]");
        // The friends answer lists userId 202, the same as Bob's contactUserId. That match is why
        // the stored Bob is later expected to be a friend.
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/friends/all",
                "[{\"appAccId\":\"acc-1\",\"friend\":{\"id\":\"acc-2\",\"userId\":\"202\"}}]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.contactsBtn).performClick();
        ShadowLooper.idleMainLooper();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof ContactsFragment);

        // Drains the services started while the activity was set up, so the next started service
        // read after the menu click is the one that click started.
        while (shadowOf(main).getNextStartedService() != null) {
            continue;
        }
        shadowOf(main).clickMenuItem(R.id.synchronize_contact);
        Intent sync = shadowOf(main).getNextStartedService();
        assertEquals(ContactSynchronizeService.class.getName(), sync.getComponent().getClassName());
        // Robolectric only records the started intent, so the service is built from that intent
        // here and given one start command.
        Robolectric.buildService(ContactSynchronizeService.class, sync).create().startCommand(0, 1);

        RecordedRequest upload = backEnd.await("POST", "api/v1.0.0/users/user-1/contacts/new");
        String body = upload.getBody().readUtf8();
        assertTrue(body, body.contains("\"phoneNumber\":\"+66812345678\"") && body.contains("\"phoneNumber\":\"+66897654321\""));
        final ExpandableListView list = (ExpandableListView) shown.getView().findViewById(R.id.contactList);
        // Waits for the upload answer to reach the list. Group 0 is expected to hold only Bob, the
        // one number the back end marked as an app user.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getExpandableListAdapter().getChildrenCount(0) == 1;
            }
        });
        Contact bob = (Contact) list.getExpandableListAdapter().getChild(0, 0);
        assertEquals("Bob", bob.getName());
        Contact stored = Realm.getDefaultInstance().where(Contact.class).equalTo("name", "Bob").findFirst();
        assertEquals("202", stored.getContactUserId());
        assertTrue(stored.isFriend());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void aFailedSyncKeepsTheContactsAlreadyKnown() throws Exception {
        // Dan is stored beforehand with contactUserId 404, and a failed sync must not clear it.
        final Contact known = new Contact("Dan", "+66811111111", "9");
        known.setContactUserId("404");
        ContactRealmUtils.saveContact(known);
        // A 500 reply makes the upload fail.
        backEnd.answer("POST", "api/v1.0.0/users/user-1/contacts/new", 500, "{}");

        Robolectric.buildService(ContactSynchronizeService.class,
                new Intent(TestSupport.app(), ContactSynchronizeService.class)).create().startCommand(0, 1);

        backEnd.await("POST", "api/v1.0.0/users/user-1/contacts/new");
        // Waits for the static running flag to drop, so the check below sees the final Realm state
        // and not a sync still in progress.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return !ContactSynchronizeService.running;
            }
        });
        assertEquals("404", Realm.getDefaultInstance().where(Contact.class).equalTo("name", "Dan").findFirst().getContactUserId());
    }
}
