/*
 * Drives the home screen of MainActivity under Robolectric against canned back-end answers. It
 * checks that the account's name, status sentence and balance appear. It also checks that the chat
 * badge counts only the unseen RoomMessage rows in the default Realm. Each test registers its
 * answers or stored rows before building the activity, because the screen reads them while it is
 * being set up.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import io.realm.Realm;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.models.RoomMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    @Test
    public void homeShowsTheAccountAndBalanceFromTheBackEnd() {
        // The answers are registered before the activity is built, so the requests sent during
        // setup receive them.
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1", "{\"id\":\"acc-1\",\"name\":\"Ann Lee\",\"statusSentence\":\"Hi there\"}");
        backEnd.answer("GET", "api/v1.0.0/appaccounts/acc-1/penneyall", "125.456");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView penneys = (TextView) main.findViewById(R.id.penneys);
        // The balance arrives asynchronously, so the test waits for the field to change. The
        // stored 125.456 must show as 125.46, which means the display keeps two decimals.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "125.46".equals(penneys.getText().toString());
            }
        });
        assertEquals("Ann Lee", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        assertEquals("Hi there", ((TextView) main.findViewById(R.id.userStatusSentence)).getText().toString());
    }

    @Test
    public void chatBadgeCountsOnlyUnseenMessages() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Rows left in the shared default Realm by earlier tests are cleared so that the count is
        // exact. Two unseen messages and one seen message must give a badge of 2.
        realm.where(RoomMessage.class).findAll().deleteAllFromRealm();
        realm.createObject(RoomMessage.class, "m1").setSeen(false);
        realm.createObject(RoomMessage.class, "m2").setSeen(false);
        realm.createObject(RoomMessage.class, "m3").setSeen(true);
        realm.commitTransaction();

        // The badge is read straight after setup with no waiting, so this test expects it to be
        // filled from Realm during setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = (TextView) main.findViewById(R.id.notificationChatBadge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }
}
