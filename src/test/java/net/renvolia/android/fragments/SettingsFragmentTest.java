/*
 * Tests the settings checkboxes and how toggling one changes related preferences in
 * PenPreferences, with a signed-in app from the rule. openSettingsFromDrawer opens
 * SettingsFragment from the drawer and keeps its expandable list in the settings field.
 * clickCheckBox then uses that field to expand a group and click one child's checkbox. The tests
 * pin rules between preferences: location sharing is separate from post location sharing, turning
 * alert-me off clears new and group message notifications, and turning off new messages leaves
 * alert-me on while group messages stay on.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.prefs.PenPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Group indices in the settings list; they follow the order in which the settings adapter
     * lists its groups.
     */
    private static final int LOCATION_SETTINGS = 2;
    private static final int NOTIFICATIONS = 4;

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    private ExpandableListView settings;

    @Test
    public void drawerSettingsStoresTheLocationSharingToggle() {
        openSettingsFromDrawer();

        clickCheckBox(LOCATION_SETTINGS, 0);
        // Child 0 of the location group turns off location sharing only; post location sharing
        // stays on.
        assertFalse(PenPreferences.isShareLocation(TestSupport.app()));
        assertTrue(PenPreferences.isSharePostLocation(TestSupport.app()));
    }

    @Test
    public void alertMeOffSilencesNewAndGroupMessages() {
        openSettingsFromDrawer();

        // Child 3 of the notifications group is the alert-me switch.
        clickCheckBox(NOTIFICATIONS, 3);
        assertFalse(PenPreferences.isAlertMe(TestSupport.app()));
        assertFalse(PenPreferences.isNewMessageNotification(TestSupport.app()));
        assertFalse(PenPreferences.isGroupMessageNotification(TestSupport.app()));
    }

    @Test
    public void alertMeStaysOnWhileGroupMessagesAreOn() {
        openSettingsFromDrawer();

        // Child 0 turns off new-message notifications; alert-me stays on because group messages
        // are still on.
        clickCheckBox(NOTIFICATIONS, 0);
        assertFalse(PenPreferences.isNewMessageNotification(TestSupport.app()));
        assertTrue(PenPreferences.isGroupMessageNotification(TestSupport.app()));
        assertTrue(PenPreferences.isAlertMe(TestSupport.app()));
    }

    @Test
    public void theDrawersSettingsButtonOpensTheSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The drawer's own settings button is a second way in, apart from the menu list.
        main.findViewById(R.id.settingsBtn).performClick();
        ShadowLooper.idleMainLooper();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof SettingsFragment);
    }

    private void openSettingsFromDrawer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((ListView) main.findViewById(R.id.menu_list)).performItemClick(null, 5, 5);
        ShadowLooper.idleMainLooper();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof SettingsFragment);
        // The fragment's root view is the expandable list, kept for clickCheckBox.
        settings = (ExpandableListView) shown.getView();
    }

    private void clickCheckBox(int group, int child) {
        // The group is expanded by clicking its flat position, derived from the packed group
        // position.
        settings.performItemClick(null, settings.getFlatListPosition(
                ExpandableListView.getPackedPositionForGroup(group)), group);
        ShadowLooper.idleMainLooper();
        assertTrue(settings.isGroupExpanded(group));
        ExpandableListAdapter adapter = settings.getExpandableListAdapter();
        // Builds the child row straight from the adapter with no recycled view, so it does not
        // depend on the row being laid out; clicking its checkbox is what the preference
        // assertions check.
        View row = adapter.getChildView(group, child, false, null, settings);
        row.findViewById(R.id.checkBox).performClick();
    }
}
