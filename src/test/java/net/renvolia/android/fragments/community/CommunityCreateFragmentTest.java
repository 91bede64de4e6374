package net.renvolia.android.fragments.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.popups.BotSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CommunityCreateFragmentTest {

    private static final String COMMUNITIES = "api/v1.0.0/communities";

    private CommunityBackEnd backEnd;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(BotSessionManager.class, "instance", null);
        TestSupport.device();
        TestSupport.signIn();
        TestSupport.bindChatService();
        backEnd = new CommunityBackEnd();
    }

    @After
    public void tearDown() throws Exception {
        backEnd.shutdown();
    }

    private static MainActivity openCreateScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.communityBtn).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(main).clickMenuItem(1);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getCurrentFragment() instanceof CommunityCreateFragment);
        return main;
    }

    private static void fillAndProceed(MainActivity main, String name) {
        View form = main.getCurrentFragment().getView();
        ((EditText) form.findViewById(R.id.nameEdt)).setText(name);
        ((EditText) form.findViewById(R.id.descEdt)).setText("Weekend walks");
        form.findViewById(R.id.proceedBtn).performClick();
    }

    private static void awaitToast(final String text) {
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void userCreatesAPublicCommunityThatAwaitsApproval() throws Exception {
        backEnd.answer("POST", COMMUNITIES, "{\"status\":\"OK\"}");
        MainActivity main = openCreateScreen();

        fillAndProceed(main, "Hikers");
        String body = backEnd.await("POST", COMMUNITIES).getBody().readUtf8();
        assertEquals(TestSupport.ACCOUNT_ID, CommunityBackEnd.query(backEnd.find("POST", COMMUNITIES), "id"));
        assertTrue(body, body.contains("\"title\":\"Hikers\""));
        assertTrue(body, body.contains("\"type\":\"public\""));
        assertTrue(body, body.contains("\"description\":\"Weekend walks\""));
        awaitToast(main.getString(R.string.community_waiting_approval));
        ShadowLooper.idleMainLooper();
        assertTrue(main.getCurrentFragment() instanceof CommunityMainFragment);
    }

    @Test
    public void aTakenNameIsReportedAndTheFormStays() {
        backEnd.answer("POST", COMMUNITIES, 409, "{}");
        MainActivity main = openCreateScreen();

        fillAndProceed(main, "Hikers");
        awaitToast(main.getString(R.string.community_already_exists));
        assertTrue(main.getCurrentFragment() instanceof CommunityCreateFragment);
    }

    @Test
    public void aCommunityNeedsAName() {
        MainActivity main = openCreateScreen();

        fillAndProceed(main, "  ");
        assertEquals(main.getString(R.string.community_fault_data), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertNull(backEnd.find("POST", COMMUNITIES));
    }
}
