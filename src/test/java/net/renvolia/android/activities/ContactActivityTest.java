/*
 * Tests that picking a contact in ContactActivity either opens a single chat or hands the contact
 * back to the dialer, depending on how the picker was started. setUp signs the app in and loads a
 * canned phone book into ContactManager before any activity is built, so the list has rows. Opened
 * from the chats list's write button, a tap on a name starts SingleChatActivity with the contact's
 * name and phone. Opened with the DialFragment extra, the same tap sets an OK result carrying
 * those values and starts nothing. In both cases the picker finishes.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.fragments.contacts.ContactsFragmentTest;
import net.renvolia.android.managers.ContactManager;
import net.renvolia.android.prefs.PenPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Before
    public void setUp() {
        TestSupport.signedInApp();
        loadPhoneBook();
    }

    /** The phone's address book (ContactsFragmentTest.PhoneBook, a Thai SIM), loaded as the app loads it. */
    static void loadPhoneBook() {
        TelephonyManager telephony = (TelephonyManager) TestSupport.app().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country is set before the contacts load; the tests below expect numbers in +66
        // form.
        shadowOf(telephony).setSimCountryIso("th");
        // Registering the PhoneBook provider under the contacts authority makes ContactsContract
        // queries in the app read this canned address book.
        Robolectric.setupContentProvider(ContactsFragmentTest.PhoneBook.class, ContactsContract.AUTHORITY);
        Context context = TestSupport.app();
        // The manager is built from the stored user id and country code plus the country_codes
        // resource array, then loads the phone contacts from the provider registered above.
        ContactManager.getInstance(context, PenPreferences.getUserId(context), PenPreferences.getCountryCode(context),
                context.getResources().getStringArray(R.array.country_codes)).loadPhoneContacts(context);
    }

    @Test
    public void aContactPickedFromTheChatsListOpensAChatWithIt() {
        ChatsListActivity chats = Robolectric.buildActivity(ChatsListActivity.class).setup().get();
        chats.findViewById(R.id.writeBtn).performClick();
        Intent next = shadowOf(chats).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, next).setup().get();

        // The click goes to the row's name view rather than the row, since that is the view whose
        // click the test exercises.
        row(contacts, "Bob").findViewById(R.id.txtName).performClick();

        Intent chat = shadowOf(contacts).getNextStartedActivity();
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Bob", chat.getStringExtra("contactName"));
        assertEquals("+66812345678", chat.getStringExtra("contactPhone"));
        // The picker closes itself once it has handed the contact on to the chat screen.
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void aContactPickedForTheDialerIsReturnedToIt() {
        Intent intent = new Intent(TestSupport.app(), ContactActivity.class);
        // This extra switches the picker into returning the chosen contact instead of opening a
        // chat.
        intent.putExtra("DialFragment", true);
        ContactActivity contacts = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();

        row(contacts, "Carol").findViewById(R.id.txtName).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        Intent result = shadowOf(contacts).getResultIntent();
        assertEquals("Carol", result.getStringExtra("contactName"));
        assertEquals("+66897654321", result.getStringExtra("contactPhone"));
        // In the dialer case no new screen is started; the contact travels only in the result
        // intent.
        assertNull(shadowOf(contacts).getNextStartedActivity());
        assertTrue(contacts.isFinishing());
    }

    /**
     * Rows exist only after layout, so the list is measured and laid out at 480 by 4000 pixels
     * first; only rows that fit in that height are searched. Children without a txtName view are
     * skipped, and an AssertionError is thrown when no row shows the name.
     */
    static View row(ContactActivity contacts, String name) {
        ExpandableListView list = (ExpandableListView) contacts.findViewById(R.id.contactList);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.txtName);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not listed");
    }
}
