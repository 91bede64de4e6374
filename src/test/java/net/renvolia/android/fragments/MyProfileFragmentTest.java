/*
 * Covers the profile screen opened from home's account button and the avatar upload that starts
 * from home's change-photo control. setUp clears the stored picture path and starts a second
 * canned server on port 8081 for file storage, alongside the back end managed by the rule. It then
 * answers the account request and builds MainActivity. tearDown shuts down that storage server.
 * The tests check saving an edited name, refusing a blank name without a request, uploading a
 * picked photo and saving its link as the avatar, and keeping the old state when the upload fails.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.prefs.PenPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class MyProfileFragmentTest {

    private static final String ACCOUNT = "api/v1.0.0/appaccounts/acc-1";
    private static final String UPLOAD = "api/v1.0.0/files/upload/image/avatar";
    /**
     * The port in this link is the one the storage server listens on.
     */
    private static final String LINK = "http://127.0.0.1:8081/files/me.jpg";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();
    private CannedBackEnd storage;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The path is set to null so that the final null check in the refused-upload test reflects
        // only that test.
        PenPreferences.setUserPicturePath(TestSupport.app(), null);
        storage = new CannedBackEnd(8081);
        backEnd.answer("GET", ACCOUNT, "{\"id\":\"acc-1\",\"name\":\"Ann Lee\",\"statusSentence\":\"Hi there\","
                + "\"phoneNumber\":\"+4930123\"}");
        // The activity is built after the account answer is registered, so the profile data
        // requested during setup is served.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        storage.shutdown();
    }

    private Fragment current() {
        // Idling first applies any pending fragment transaction before the content frame is read.
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View openProfile() {
        main.findViewById(R.id.accountBtn).performClick();
        Fragment profile = current();
        assertTrue(String.valueOf(profile), profile instanceof MyProfileFragment);
        final View view = profile.getView();
        // Waits for the account answer to fill the name, so callers get a profile that has
        // finished loading.
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "Ann Lee".equals(((TextView) view.findViewById(R.id.userName)).getText().toString());
            }
        });
        return view;
    }

    @Test
    public void accountButtonShowsTheProfileAndSavesTheEditedName() {
        backEnd.answer("GET", "api/v1.0.0/appaccount/acc-1/followers/count", "5");
        backEnd.answer("PUT", ACCOUNT, "{\"status\":\"OK\"}");
        View profile = openProfile();
        assertEquals("+4930123", ((TextView) profile.findViewById(R.id.phoneTxt)).getText().toString());
        // The followers count comes from its own request, so it is waited for separately from the
        // account data.
        final TextView followers = (TextView) profile.findViewById(R.id.followersCount);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return "5".equals(followers.getText().toString());
            }
        });

        // The same edit_profile button turns editing on, and a second click saves. Idling between
        // the two clicks lets the text change settle.
        profile.findViewById(R.id.edit_profile).performClick();
        ((EditText) profile.findViewById(R.id.userName)).setText("Ann Smith");
        ShadowLooper.idleMainLooper();
        profile.findViewById(R.id.edit_profile).performClick();

        String body = backEnd.await("PUT", ACCOUNT).getBody().readUtf8();
        // Only the new name is checked in the PUT body, not the rest of its shape.
        assertTrue(body, body.contains("\"name\":\"Ann Smith\""));
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Once the PUT is answered, the new name is written to preferences and the button
                // goes back to its edit label.
                return "Ann Smith".equals(PenPreferences.getUserName(main));
            }
        });
        assertEquals(main.getString(R.string.edit), ((TextView) profile.findViewById(R.id.edit_profile)).getText().toString());
    }

    @Test
    public void anEmptyNameIsRefusedWithoutCallingTheBackEnd() {
        View profile = openProfile();
        profile.findViewById(R.id.edit_profile).performClick();
        EditText name = (EditText) profile.findViewById(R.id.userName);
        // A name of only whitespace counts as empty. Two spaces must set the name_empty_request
        // error on the field and send no PUT.
        name.setText("  ");
        ShadowLooper.idleMainLooper();
        profile.findViewById(R.id.edit_profile).performClick();

        assertEquals(main.getString(R.string.name_empty_request), String.valueOf(name.getError()));
        assertNull(backEnd.find("PUT", ACCOUNT));
    }

    /**
     * Registers a three-byte stream for a gallery URI and taps change_photo. It checks that a pick
     * intent was started for a result, then returns the URI as the chosen item. That opens
     * UploadAvatarFragment, and clicking the done menu item starts the upload.
     */
    private void pickPhotoOnHome() {
        Uri photo = Uri.parse("content://gallery/photos/7");
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        main.findViewById(R.id.change_photo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(String.valueOf(current()), current() instanceof UploadAvatarFragment);
        shadowOf(main).clickMenuItem(R.id.action_done);
    }

    @Test
    public void pickedPhotoIsUploadedAndBecomesTheAvatar() {
        storage.answer("POST", UPLOAD, "{\"link\":\"" + LINK + "\"}");
        backEnd.answer("POST", ACCOUNT + "/updateavatar", "{}");
        pickPhotoOnHome();

        String upload = storage.await("POST", UPLOAD).getBody().readUtf8();
        // The upload body must contain a part whose content type is image/jpeg.
        assertTrue(upload, upload.contains("Content-Type: image/jpeg"));
        // The link from the storage answer is posted to updateavatar as a quoted JSON string.
        assertEquals("\"" + LINK + "\"", backEnd.await("POST", ACCOUNT + "/updateavatar").getBody().readUtf8());
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // After a successful upload the app goes back to home and stores the link as the
                // picture path.
                return current() instanceof HomeFragment;
            }
        });
        assertEquals(LINK, PenPreferences.getUserPicturePath(main));
    }

    @Test
    public void aRefusedUploadKeepsTheOldAvatar() {
        // A 500 from storage must stop the flow before any avatar update is sent.
        storage.answer("POST", UPLOAD, 500, "{}");
        pickPhotoOnHome();

        storage.await("POST", UPLOAD);
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Waits for the most recent dialog to be dismissed, which marks the point where
                // the failed upload has been handled.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The screen stays on the upload fragment, no avatar update is sent, and the picture path
        // stays null from setUp.
        assertTrue(String.valueOf(current()), current() instanceof UploadAvatarFragment);
        assertNull(backEnd.find("POST", ACCOUNT + "/updateavatar"));
        assertNull(PenPreferences.getUserPicturePath(main));
    }
}
