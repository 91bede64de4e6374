/*
 * Tests the profile screen opened from MainActivity's account button and its list of interests,
 * with account acc-1 and its tags stubbed before the activity starts. current idles the looper and
 * returns the fragment in the content frame. profileWhenLoaded waits until the user name and the
 * interests label both show the canned data. One test edits the profile, checks Jazz in the tag
 * list and expects tag ids 1 and 3 to be saved. The other opens view more and expects
 * UserInterestsFragment to list the single Tennis tag.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class UserInterestsFragmentTest {

    /**
     * Path of account acc-1; TAGS adds /tags for that account's interests.
     */
    private static final String ACCOUNT = "api/v1.0.0/appaccounts/acc-1";
    private static final String TAGS = ACCOUNT + "/tags";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Answers are registered before the activity is built, because the click that follows
        // opens the profile, which loads account and tags.
        backEnd.answer("GET", ACCOUNT, "{\"id\":\"acc-1\",\"name\":\"Ann Lee\"}");
        backEnd.answer("GET", TAGS, "[{\"id\":1,\"category\":\"Sport\",\"tagName\":\"Tennis\"}]");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.accountBtn).performClick();
    }

    private Fragment current() {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View profileWhenLoaded() {
        // current idles first so the profile fragment started by the account click is attached
        // before its view is read.
        final View profile = current().getView();
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Both texts are waited for, since name and interests come from two separate
                // requests.
                return "Tennis".equals(((TextView) profile.findViewById(R.id.interestsLabel)).getText().toString())
                        && "Ann Lee".equals(((TextView) profile.findViewById(R.id.userName)).getText().toString());
            }
        });
        return profile;
    }

    @Test
    public void editingTheProfileChoosesInterestsFromTheTagList() {
        // The full tag list has Tennis in Sport and Jazz in Music; only Tennis is already on the
        // account.
        backEnd.answer("GET", "api/v1.0.0/taglist", "[{\"id\":1,\"category\":\"Sport\",\"tagName\":\"Tennis\"},"
                + "{\"id\":3,\"category\":\"Music\",\"tagName\":\"Jazz\"}]");
        backEnd.answer("PUT", ACCOUNT, "{\"status\":\"OK\"}");
        backEnd.answer("PUT", TAGS, "{\"status\":\"OK\"}");
        final View profile = profileWhenLoaded();
        // edit_profile is clicked twice: first to enter editing, later to save the changes.
        profile.findViewById(R.id.edit_profile).performClick();
        final ExpandableListView categories = (ExpandableListView) profile.findViewById(R.id.expandableCategories);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return categories.getExpandableListAdapter() != null;
            }
        });
        // Group order is not assumed: Music is at 0 if group 0 is Music, else at 1.
        int music = "Music".equals(categories.getExpandableListAdapter().getGroup(0)) ? 0 : 1;
        // Builds the Jazz row from the adapter without relying on it being on screen.
        View jazz = categories.getExpandableListAdapter().getChildView(music, 0, true, null, categories);
        assertEquals("Jazz", ((TextView) jazz.findViewById(R.id.childText)).getText().toString());
        jazz.findViewById(R.id.checkBox).performClick();
        profile.findViewById(R.id.edit_profile).performClick();

        String body = backEnd.await("PUT", TAGS).getBody().readUtf8();
        // The body looks like a bracketed list; brackets are stripped and the rest split on
        // commas, and comparing sets ignores order, so "[3,1]" also gives {1, 3}.
        assertEquals(new HashSet<>(Arrays.asList("1", "3")),
                new HashSet<>(Arrays.asList(body.replaceAll("[\\[\\]]", "").split(","))));
        final TextView label = (TextView) profile.findViewById(R.id.interestsLabel);
        // After saving, the interests label must come to include Jazz.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return label.getText().toString().contains("Jazz");
            }
        });
    }

    @Test
    public void viewMoreListsTheAccountsInterests() {
        View profile = profileWhenLoaded();
        profile.findViewById(R.id.view_more).performClick();
        Fragment shown = current();
        assertTrue(String.valueOf(shown), shown instanceof UserInterestsFragment);

        final RecyclerView list = (RecyclerView) shown.getView();
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Idling inside the poll lets the adapter's data arrive and the list lay out
                // between checks.
                ShadowLooper.idleMainLooper();
                // Exactly one row is expected, since the account has only the Tennis tag.
                return list.getChildCount() == 1;
            }
        });
        assertEquals("Tennis", ((TextView) list.getChildAt(0).findViewById(R.id.interestTitle)).getText().toString());
    }
}
