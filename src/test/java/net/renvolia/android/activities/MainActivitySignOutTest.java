/*
 * Tests signing out of MainActivity through the drawer's sign-out item, and a forced logout
 * carried in the intent. Each test starts from a signed-in app with the chat service bound and a
 * fresh CannedBackEnd. A drawer sign-out sends the logout request with the account id, clears the
 * login, user id and saved rooms, tells ChatService to disconnect and opens onboarding. It also
 * signs out on the device when the server cannot be reached. A forced logout skips the server.
 * Helpers drain recorded starts to find the one of interest.
 */
package net.renvolia.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import io.realm.Realm;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.fragments.HomeFragment;
import net.renvolia.android.models.RoomChat;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.services.ChatService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivitySignOutTest {

    /**
     * Kept as a field rather than a rule because one test shuts it down mid-test and then replaces
     * it.
     */
    private CannedBackEnd backEnd;

    @Before
    public void setUp() throws Exception {
        TestSupport.device();
        TestSupport.installedApp();
        TestSupport.signIn();
        TestSupport.bindChatService();
        backEnd = new CannedBackEnd();
    }

    @After
    public void tearDown() throws Exception {
        backEnd.shutdown();
    }

    /** The next started activity of the given class, skipping the others the screen started. */
    public static Intent started(Activity activity, Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static void awaitFinishing(final Activity activity) {
        TestSupport.awaitFinishing(activity);
    }

    private static void chooseSignOut(MainActivity main) {
        ListView drawer = (ListView) main.findViewById(R.id.menu_list);
        // The item position is the sign-out string's index in menu_array, so it follows the menu's
        // order; a missing string gives -1.
        int signOut = Arrays.asList(main.getResources().getStringArray(R.array.menu_array)).indexOf(main.getString(R.string.sign_out));
        drawer.performItemClick(drawer.getAdapter().getView(signOut, null, drawer), signOut, signOut);
    }

    @Test
    public void signingOutFromTheDrawerEndsTheSessionAndReturnsToTheTour() {
        backEnd.answer("GET", "pen/logout", "{}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A saved room before sign-out lets the test prove sign-out deletes every room.
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.createObject(RoomChat.class, "101_202");
            }
        });

        chooseSignOut(main);

        RecordedRequest logout = backEnd.await("GET", "pen/logout");
        // The logout request must carry the signed-in account id as its appAccId query parameter.
        assertEquals(TestSupport.ACCOUNT_ID, CannedBackEnd.query(logout, "appAccId"));
        awaitFinishing(main);
        assertNotNull(started(main, OnboardingActivity.class));
        assertFalse(PenPreferences.isAccountLogged(main));
        assertEquals("", PenPreferences.getUserId(main));
        assertEquals(0, Realm.getDefaultInstance().where(RoomChat.class).count());
        Intent service;
        // Started services are drained until the DISCONNECT action appears; that intent must
        // target ChatService.
        do {
            service = shadowOf(main).getNextStartedService();
        } while (service != null && !"net.renvolia.android.DISCONNECT".equals(service.getAction()));
        assertEquals(ChatService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void signingInAgainAfterSigningOutOpensHomeWithItsDrawer() {
        backEnd.answer("GET", "pen/logout", "{}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        chooseSignOut(main);
        backEnd.await("GET", "pen/logout");
        awaitFinishing(main);

        TestSupport.signIn();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(again.getCurrentFragment() instanceof HomeFragment);
        ListView drawer = (ListView) again.findViewById(R.id.menu_list);
        // After signing in again, the drawer must list every entry of menu_array.
        assertEquals(again.getResources().getStringArray(R.array.menu_array).length, drawer.getAdapter().getCount());
    }

    @Test
    public void anUnreachableServerStillSignsOutOnTheDevice() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the back end shut down the logout request fails, yet sign-out must still finish on
        // the device and show an error toast.
        backEnd.shutdown();

        chooseSignOut(main);

        awaitFinishing(main);
        assertEquals("Error in log out", ShadowToast.getTextOfLatestToast());
        assertNotNull(started(main, OnboardingActivity.class));
        assertFalse(PenPreferences.isAccountLogged(main));
        // A fresh back end replaces the one shut down, so tearDown has one to shut down.
        backEnd = new CannedBackEnd();
    }

    @Test
    public void aForcedLogoutSignsOutOnTheDeviceWithoutAskingTheServer() {
        Intent forced = new Intent(TestSupport.app(), MainActivity.class).putExtra("logout", "logout");
        // The activity is only created, not started or resumed; that must already be enough to
        // reach onboarding and finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, forced).create().get();

        Intent onboarding = started(main, OnboardingActivity.class);
        assertEquals("logout", onboarding.getStringExtra("logout"));
        assertTrue(main.isFinishing());
        assertFalse(PenPreferences.isAccountLogged(main));
        // No logout request reached the back end.
        assertNull(backEnd.find("GET", "pen/logout"));
    }
}
