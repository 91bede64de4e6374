/*
 * Robolectric tests for the community creation form, each driving a signed-in MainActivity against
 * the canned back end that the rule provides. openCreateScreen walks from home to the create
 * fragment. fillAndProceed types a name and a fixed description, then submits. Each test registers
 * the POST answer it needs before it opens the screen. The three cases are a successful create, a
 * 409 answer that keeps the form open, and a blank name that must never reach the server.
 */
package net.renvolia.android.fragments.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityCreateFragmentTest {

    /**
     * The answer, await and find calls all use this path, so it must match the request path the
     * fragment builds.
     */
    private static final String COMMUNITIES = "api/v1.0.0/communities";

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own back end
     * and its own canned answers.
     */
    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    /** Home, its community button, the create screen (whose toolbar has the notifications bell). */
    public static MainActivity openCreateScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each idle runs the work posted to the main looper, so the next lookup or click sees the
        // screen that the previous step produced.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.communityBtn).performClick();
        ShadowLooper.idleMainLooper();
        // Clicks the menu item with id 1; the assertion that follows checks that this leads to
        // CommunityCreateFragment.
        shadowOf(main).clickMenuItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getCurrentFragment() instanceof CommunityCreateFragment);
        return main;
    }

    /**
     * Reads the current fragment's view, so callers must be on the create screen when they call
     * it.
     */
    private static void fillAndProceed(MainActivity main, String name) {
        View form = main.getCurrentFragment().getView();
        ((EditText) form.findViewById(R.id.nameEdt)).setText(name);
        ((EditText) form.findViewById(R.id.descEdt)).setText("Weekend walks");
        form.findViewById(R.id.proceedBtn).performClick();
    }

    @Test
    public void userCreatesAPublicCommunityThatAwaitsApproval() throws Exception {
        backEnd.answer("POST", COMMUNITIES, "{\"status\":\"OK\"}");
        MainActivity main = openCreateScreen();

        fillAndProceed(main, "Hikers");
        // readUtf8 consumes the request buffer, so the body is read once and reused for each check
        // below.
        String body = backEnd.await("POST", COMMUNITIES).getBody().readUtf8();
        // The account id goes out as the "id" query parameter, not inside the JSON body.
        assertEquals(TestSupport.ACCOUNT_ID, CannedBackEnd.query(backEnd.find("POST", COMMUNITIES), "id"));
        assertTrue(body, body.contains("\"title\":\"Hikers\""));
        assertTrue(body, body.contains("\"type\":\"public\""));
        assertTrue(body, body.contains("\"description\":\"Weekend walks\""));
        TestSupport.awaitToast(main.getString(R.string.community_waiting_approval));
        // Idling after the toast lets the fragment switch to CommunityMainFragment run before the
        // check.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getCurrentFragment() instanceof CommunityMainFragment);
    }

    @Test
    public void aTakenNameIsReportedAndTheFormStays() {
        // The status code 409 with an empty JSON object is what drives the "already exists" toast.
        backEnd.answer("POST", COMMUNITIES, 409, "{}");
        MainActivity main = openCreateScreen();

        fillAndProceed(main, "Hikers");
        TestSupport.awaitToast(main.getString(R.string.community_already_exists));
        assertTrue(main.getCurrentFragment() instanceof CommunityCreateFragment);
    }

    @Test
    public void aCommunityNeedsAName() {
        MainActivity main = openCreateScreen();

        // A name of only spaces counts as missing; the toast is checked without idling, so the
        // rejection happens inside the click itself.
        fillAndProceed(main, "  ");
        assertEquals(main.getString(R.string.community_fault_data), ShadowToast.getTextOfLatestToast());
        // Idling first means any request the click might have queued would already be recorded, so
        // a null from find shows that no POST was sent.
        ShadowLooper.idleMainLooper();
        assertNull(backEnd.find("POST", COMMUNITIES));
    }
}
