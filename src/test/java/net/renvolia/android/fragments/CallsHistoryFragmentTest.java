/*
 * Checks the call history screen, reached from the dialer on the main screen. Each test writes
 * call rows for the signed-in user, opens the main screen, switches to calls, and taps the first
 * recent-call entry, which opens the history. It reads rows from the list on the pager's current
 * page and clicks a row's call buttons to check the intent that starts CallingActivity.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.CallingActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.adapters.HistoryPagerAdapter;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.CallsHistory;
import net.renvolia.android.listeners.CallLocalStatus;
import net.renvolia.android.prefs.PenPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CallsHistoryFragmentTest {

    @Before
    public void setUp() {
        // Drops the DbHandler singleton so rows written here go to a new instance rather than one
        // left from an earlier test.
        ReflectionHelpers.setStaticField(DbHandler.class, "instance", null);
        TestSupport.signedInApp();
    }

    /**
     * Writes one log row owned by the signed-in user; the time is stored as its decimal string,
     * e.g. 2000 becomes "2000", and status is left empty.
     */
    private static void recordCall(String penId, String name, CallLocalStatus status, long time) {
        CallsHistory call = new CallsHistory();
        call.setPenId(TestSupport.USER_ID);
        call.setRemotePenId(penId);
        call.setRemoteUserName(name);
        call.setLocalStatus(status);
        call.setStatus("");
        call.setTime(Long.toString(time));
        DbHandler.getInstance(TestSupport.app()).insertCall(call);
    }

    /**
     * Every test records a Bob call, the later one where there are two, so the first recent entry
     * must be Bob before it is tapped. Each step advances the looper by a second so the screens
     * can switch.
     */
    private static MainActivity openHistoryFromTheDialer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.callsBtn).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Bob", ((TextView) main.findViewById(R.id.user1Name)).getText().toString());
        main.findViewById(R.id.user1).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    /**
     * Reads the list from the page at the pager's current index; the list view is looked up in
     * that fragment's view.
     */
    private static ListView shownList(MainActivity main) {
        ViewPager pages = (ViewPager) main.findViewById(R.id.viewpager);
        Fragment page = ((HistoryPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.contactlist);
    }

    /**
     * Builds the row with no view to recycle and reads its name text, so the adapter's own binding
     * is tested.
     */
    private static String nameAt(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txtName)).getText().toString();
    }

    @Test
    public void recentCallsLeadToTheHistoryWhereACallBackStartsACall() {
        recordCall("user-2", "Bob", CallLocalStatus.OUTGOING, 2000);
        // With auto-call set, the call back is expected as an in-app call, so toPhone is "false".
        PenPreferences.setAutoCallPen(TestSupport.app(), true);
        MainActivity main = openHistoryFromTheDialer();

        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof CallsHistoryFragment);
        ListView all = shownList(main);
        assertEquals(1, all.getAdapter().getCount());
        assertEquals("Bob", nameAt(all, 0));
        // The button is clicked on a newly built row, so the click handler bound by the adapter is
        // what starts the call.
        all.getAdapter().getView(0, null, all).findViewById(R.id.callBtn).performClick();

        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("user-2", call.getStringExtra("penId"));
        assertEquals("Bob", call.getStringExtra("name"));
        assertEquals("false", call.getStringExtra("toPhone"));
    }

    @Test
    public void theMissedTabListsOnlyMissedCalls() {
        recordCall("user-2", "Bob", CallLocalStatus.OUTGOING, 2000);
        recordCall("user-3", "Carol", CallLocalStatus.MISSED, 1000);
        MainActivity main = openHistoryFromTheDialer();

        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Page index 3 is the missed-calls tab; the looper advances so the page switch settles
        // before reading.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ListView missed = shownList(main);
        // Of the outgoing Bob row and the missed Carol row, only Carol is listed.
        assertEquals(1, missed.getAdapter().getCount());
        assertEquals("Carol", nameAt(missed, 0));
    }

    @Test
    public void aVideoCallBackStartsAVideoCall() {
        recordCall("user-2", "Bob", CallLocalStatus.INCOMING, 2000);
        MainActivity main = openHistoryFromTheDialer();

        ListView all = shownList(main);
        all.getAdapter().getView(0, null, all).findViewById(R.id.videoCallBtn).performClick();

        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), call.getComponent().getClassName());
        // The video button sets the videoCall extra to true, and the callee's id goes with it.
        assertTrue(call.getBooleanExtra("videoCall", false));
        assertEquals("user-2", call.getStringExtra("penId"));
    }
}
