/*
 * Tests two settings actions reached from the main screen's navigation drawer. setUp signs in,
 * opens the main activity and selects the sixth drawer item, which must show the settings
 * fragment; settingsButton finds a settings row by its label and returns its button. One test
 * picks a wallpaper and checks that a newly opened one-to-one chat draws it as its background. The
 * other seeds stored messages in both Realm and the DbHandler store and checks that clearing the
 * history empties both.
 */
package net.renvolia.android.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.realm.Realm;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.SingleChatActivity;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.TextMessage;
import net.renvolia.android.fragments.SettingsFragment;
import net.renvolia.android.models.RoomMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.signedInApp();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.menu_list);
        // Position 5, the sixth item, is the settings entry; the click goes through the list's
        // item-click path with no row view, and idling commits the fragment switch.
        drawer.performItemClick(null, 5, 5);
        ShadowLooper.idleMainLooper();
        assertTrue(currentFragment() instanceof SettingsFragment);
    }

    @Test
    public void aWallpaperChosenInTheSettingsBecomesTheChatBackground() {
        settingsButton(R.string.change_wallpaper).performClick();
        ShadowLooper.idleMainLooper();
        Fragment wallpapers = currentFragment();
        // The fragment itself is the failure message, so a mismatch reports what was shown
        // instead.
        assertTrue(String.valueOf(wallpapers), wallpapers instanceof WallpaperFragment);

        GridView images = (GridView) wallpapers.getView().findViewById(R.id.imageLst);
        // Grid position 1 is the second image, which the background check below expects to be
        // wallpaper_2.
        images.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();

        assertEquals(main.getString(R.string.wallpaper_changed), ShadowToast.getTextOfLatestToast());
        // After choosing, the app must return to the settings fragment.
        assertTrue(currentFragment() instanceof SettingsFragment);
        Intent intent = new Intent(main, SingleChatActivity.class);
        intent.putExtra("user_id", "202");
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        ImageView background = (ImageView) chat.findViewById(R.id.image_background);
        // The chat is a new activity, so the background it draws comes from state kept outside the
        // settings screen.
        assertEquals(R.drawable.wallpaper_2, shadowOf(background.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void clearingTheChatHistoryDropsEveryMessage() {
        Realm.getDefaultInstance().executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RoomMessage message = realm.createObject(RoomMessage.class);
                message.setId("m1");
                message.setJID("101-202");
                message.setBody("old news");
            }
        });
        // Messages are seeded in both stores under the room id 101-202, so the test shows clearing
        // reaches each of them.
        DbHandler.getInstance(main).insertMessage("101-202", new TextMessage("s1", "101-202", true, true, "old news", "202"));

        // No looper idling follows the click, so the toast and the emptied stores must be in place
        // as soon as the click returns.
        settingsButton(R.string.Clear_Chat_History).performClick();

        assertEquals(main.getString(R.string.chat_cleared), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Realm.getDefaultInstance().where(RoomMessage.class).count());
        assertTrue(DbHandler.getInstance(main).getChatMessages("101-202").isEmpty());
    }

    private Fragment currentFragment() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Expands every group, then measures and lays out at 480 by 20000 pixels so every row exists
     * as a child view, since the list only creates children inside its laid-out height. Rows
     * without a childText view are skipped, and an unknown label fails the test.
     */
    private View settingsButton(int itemText) {
        ExpandableListView list = (ExpandableListView) currentFragment().getView();
        for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
            list.expandGroup(group);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        String text = main.getString(itemText);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.childText);
            if (label != null && text.equals(label.getText().toString())) {
                return list.getChildAt(i).findViewById(R.id.button);
            }
        }
        throw new AssertionError(text + " is not in the settings");
    }
}
