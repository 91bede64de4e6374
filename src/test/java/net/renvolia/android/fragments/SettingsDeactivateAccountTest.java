/*
 * Tests deactivating the account from the settings screen reached through MainActivity's drawer,
 * with the deactivate and logout endpoints stubbed. setUp prepares the device, installed app and
 * signed-in user with a stored email, binds the chat service and opens its own CannedBackEnd,
 * which tearDown shuts down. deactivateBecause walks to Settings, expands the account group,
 * presses the deactivate row's button, types the reason into the dialog and confirms. rowShowing
 * and firstEditText find views by label or by type instead of by id. The test then expects a
 * deactivation request with email and reason, a logout, the activity finishing, a toast and a
 * start of OnboardingActivity.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.mockwebserver.RecordedRequest;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.MainActivitySignOutTest;
import net.renvolia.android.activities.OnboardingActivity;
import net.renvolia.android.prefs.PenPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Settings' "Deactivate account" item, reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDeactivateAccountTest {

    /**
     * Group index of the account settings in the expandable settings list; it follows the group
     * order of the settings adapter.
     */
    private static final int ACCOUNT_SETTINGS = 3;

    private CannedBackEnd backEnd;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.device();
        TestSupport.installedApp();
        TestSupport.signIn();
        // The stored email is what the deactivation request must send back as its email parameter.
        PenPreferences.setUserEmail(TestSupport.app(), "alice@example.org");
        TestSupport.bindChatService();
        backEnd = new CannedBackEnd();
    }

    @After
    public void tearDown() throws Exception {
        backEnd.shutdown();
    }

    private void deactivateBecause(String reason) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.menu_list);
        // The Settings position is looked up by its label in menu_array rather than hard-coded, so
        // a reordered drawer still works.
        int settingsItem = Arrays.asList(main.getResources().getStringArray(R.array.menu_array)).indexOf(main.getString(R.string.settings));
        drawer.performItemClick(null, settingsItem, settingsItem);
        ShadowLooper.idleMainLooper();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The fragment's root view is the expandable list itself.
        ExpandableListView settings = (ExpandableListView) shown.getView();
        // Clicking a group needs its flat position: the packed position of group 3 is converted to
        // the row index that performItemClick expects.
        settings.performItemClick(null, settings.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(ACCOUNT_SETTINGS)), ACCOUNT_SETTINGS);
        ShadowLooper.idleMainLooper();

        // The button on the row labelled deactivate_Account opens the reason dialog, picked up as
        // the latest dialog.
        rowShowing(settings, main.getString(R.string.deactivate_Account)).findViewById(R.id.button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reason field is found as the first EditText in the dialog's view tree.
        firstEditText(dialog.getWindow().getDecorView()).setText(reason);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches only the list's current child views, so a row not laid out is not found; a missing
     * row fails with AssertionError instead of returning null.
     */
    private static View rowShowing(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.childText);
            if (label != null && text.equals(label.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth-first search in child order; returns the view itself if it is an EditText, otherwise
     * the first match below it, or null when there is none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void deactivatingSendsTheReasonAndSignsOut() {
        backEnd.answer("PUT", "api/v1.0.0/appaccounts/deactivate", "{\"status\":\"OK\"}");
        backEnd.answer("GET", "pen/logout", "{}");

        deactivateBecause("moving away");

        RecordedRequest request = backEnd.await("PUT", "api/v1.0.0/appaccounts/deactivate");
        assertEquals("alice@example.org", CannedBackEnd.query(request, "email"));
        // The reason typed into the dialog travels as the reason query parameter.
        assertEquals("moving away", CannedBackEnd.query(request, "reason"));
        // Logout must follow the deactivation before the activity finishes.
        backEnd.await("GET", "pen/logout");
        TestSupport.awaitFinishing(main);
        assertEquals(main.getString(R.string.account_was_deactivated), ShadowToast.getTextOfLatestToast());
        assertFalse(PenPreferences.isAccountLogged(main));
        // started checks that OnboardingActivity was launched from main after sign-out.
        assertNotNull(MainActivitySignOutTest.started(main, OnboardingActivity.class));
    }
}
