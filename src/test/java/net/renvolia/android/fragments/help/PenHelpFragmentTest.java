/*
 * Checks that the help fragment opens from the drawer and from the settings list, and what the
 * user-guide rows show. setUp builds the main activity and drains its looper. drawerItem clicks a
 * drawer position and drains the looper again. shownHelp asserts that the content frame holds the
 * help fragment.
 */
package net.renvolia.android.fragments.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PenHelpFragmentTest {

    /**
     * Group position of the help entry in the settings expandable list.
     */
    private static final int HELP_GROUP = 8;

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void drawerHelpShowsTheUserGuide() {
        drawerItem(6);

        // The root view of the help fragment is the list itself. It is expected to have one row
        // per menu_array entry, and the first row shows the first help_guide text.
        ListAdapter guide = ((ListView) shownHelp().getView()).getAdapter();
        String[] sections = main.getResources().getStringArray(R.array.menu_array);
        assertEquals(sections.length, guide.getCount());
        View first = guide.getView(0, null, null);
        assertEquals(main.getResources().getStringArray(R.array.help_guide)[0],
                ((TextView) first.findViewById(R.id.userGuideTxt)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.userGuideImg).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.userGuideLineSeparator).getVisibility());
        // The last row is expected to hide its separator, while the first row shows it.
        View last = guide.getView(sections.length - 1, null, null);
        assertEquals(View.GONE, last.findViewById(R.id.userGuideLineSeparator).getVisibility());
    }

    @Test
    public void theSettingsHelpEntryOpensTheUserGuide() {
        drawerItem(5);
        ExpandableListView settings = (ExpandableListView) main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame).getView();
        // Drawer position 5 shows settings. Clicking the help group there is expected to replace
        // settings with the help fragment.
        settings.performItemClick(null, HELP_GROUP, HELP_GROUP);
        ShadowLooper.idleMainLooper();

        shownHelp();
    }

    private void drawerItem(int position) {
        ((ListView) main.findViewById(R.id.menu_list)).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    private Fragment shownHelp() {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(shown), shown instanceof PenHelpFragment);
        return shown;
    }
}
