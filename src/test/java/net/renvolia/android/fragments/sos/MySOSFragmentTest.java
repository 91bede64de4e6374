/*
 * Drives the user's own SOS on SOSActivity. It covers sending to the SOS team over HTTP,
 * continuous location tracking through SosService, the SMS fallback when there is no network, the
 * team editor when there is no team, a refused send, and the dial and horn buttons. setUp signs
 * in, stores a fixed latitude and longitude in PenPreferences, and points the app at a
 * MockWebServer that answers sendSos with the event id 42 and everything else with 404. Team
 * members are Realm SosTeamMember rows written by addTeamMember, and tearDown deletes them all so
 * no test sees another's team.
 */
package net.renvolia.android.fragments.sos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.Switch;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import io.realm.Realm;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.SOSActivity;
import net.renvolia.android.dialogs.EditSosTeamDialog;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.SosTeamMember;
import net.renvolia.android.services.SosService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MySOSFragmentTest {

    private MockWebServer backEnd;

    @Before
    public void setUp() throws Exception {
        TestSupport.signedInApp();
        // The coordinates are stored as strings; the SOS body and the SMS text below expect these
        // values, for example latitude 52.52.
        PenPreferences.setLatitude(TestSupport.app(), "52.52");
        PenPreferences.setLongitude(TestSupport.app(), "13.4");
        backEnd = TestSupport.backEnd();
        backEnd.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("/sendSos")) {
                    // The body 42 is the new event's id; the tracking test expects it back as
                    // sosEventId.
                    return new MockResponse().setBody("42");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        backEnd.shutdown();
        // Clears the same default Realm that addTeamMember writes to, inside a transaction as
        // Realm requires for deletes.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(SosTeamMember.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * Stores one member built from an AppAccount under the signed-in account id.
     * copyToRealmOrUpdate replaces a row with the same primary key instead of failing on a
     * duplicate.
     */
    private static void addTeamMember(String id, String name, String phone) {
        AppAccount account = new AppAccount();
        account.setId(id);
        account.setName(name);
        account.setPhoneNumber(phone);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(new SosTeamMember(account, TestSupport.ACCOUNT_ID));
        realm.commitTransaction();
    }

    /**
     * Clicks the view, then idles the main looper so work posted by the click runs before the next
     * assertion.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static SOSActivity openMySos() {
        Intent intent = new Intent(TestSupport.app(), SOSActivity.class);
        // IncomingSOS false selects the user's own SOS page.
        intent.putExtra("IncomingSOS", false);
        SOSActivity sos = Robolectric.buildActivity(SOSActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return sos;
    }

    @Test
    public void homeSosButtonSendsAnSosToMyTeam() throws Exception {
        addTeamMember("acc-2", "Bob", "+4915100000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        // The home sosBtn only opens SOSActivity; the send itself is the sosBtn inside
        // SOSActivity.
        click(main, R.id.sosBtn);
        Intent sosIntent = shadowOf(main).getNextStartedActivity();
        SOSActivity sos = Robolectric.buildActivity(SOSActivity.class, sosIntent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) sos.findViewById(R.id.edtMsgSOS)).setText("Help, I fell");
        click(sos, R.id.sosBtn);

        RecordedRequest sent = TestSupport.takeRequest(backEnd, "/sendSos");
        assertEquals("POST", sent.getMethod());
        assertTrue(sent.getPath(), sent.getPath().startsWith("/api/v1.0.0/appaccounts/acc-1/sendSos"));
        JSONObject body = new JSONObject(sent.getBody().readUtf8());
        // The recipients come from the Realm team, so acc-2 must be the first entry; the latitude
        // comes from preferences, 52.52.
        assertEquals("acc-2", body.getJSONArray("recipientsAppAccId").getString(0));
        assertEquals("Help, I fell", body.getString("text"));
        assertEquals(52.52, body.getJSONObject("location").getDouble("latitude"), 0.0001);
        // The toast follows the asynchronous response, so the test waits for it before reading it.
        TestSupport.awaitAnyToast();
        assertEquals(sos.getString(R.string.status_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void continuousSharingSendsMyLocationTrackEveryFiveMinutes() throws Exception {
        addTeamMember("acc-2", "Bob", "+4915100000002");
        // Only create() is called on the service, and the test destroys it at the end.
        ServiceController<SosService> service = Robolectric.buildService(SosService.class).create();
        LocationManager locations = (LocationManager) TestSupport.app().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled with a last known fix at 52.53, which differs from the 52.52 in
        // preferences, so the track body shows which source was used.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.53);
        here.setLongitude(13.41);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        SOSActivity sos = openMySos();

        ((Switch) sos.findViewById(R.id.switchShareLocation)).setChecked(true);
        // With location sharing switched on, a successful send must start tracking.
        click(sos, R.id.sosBtn);
        TestSupport.takeRequest(backEnd, "/sendSos");
        TestSupport.awaitAnyToast();
        // Advances the main looper clock by five minutes so the first scheduled track upload comes
        // due.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);

        RecordedRequest track = TestSupport.takeRequest(backEnd, "/addLocationTrack");
        assertEquals("POST", track.getMethod());
        // sosEventId=42 is the id that sendSos returned.
        assertTrue(track.getPath(), track.getPath().startsWith("/api/v1.0.0/appaccounts/acc-1/addLocationTrack?sosEventId=42"));
        // The track carries the GPS fix, 52.53, not the 52.52 stored in preferences.
        assertEquals(52.53, new JSONObject(track.getBody().readUtf8()).getDouble("latitude"), 0.0001);
        service.destroy();
    }

    @Test
    public void withoutInternetTheSosGoesToMyTeamBySmsOnceIConfirm() {
        sosBySmsWithoutInternet("Help");

        SmsManager sms = SmsManager.getDefault();
        ShadowSmsManager.TextSmsParams sent = shadowOf(sms).getLastSentTextMessageParams();
        assertEquals("+4915100000002", sent.getDestinationAddress());
        // The SMS goes to the member's phone. Its text is a prefix with the user's own number,
        // then the message, then the stored latitude and longitude joined by a comma and a space.
        assertEquals("SOS.pen.+4915100000001 Help 52.52, 13.4", sent.getText());
    }

    @Test
    public void aLongSosTextGoesOutInPartsThatFitAnSms() {
        // Forty copies of "Help " make 200 characters, more than a single 160-character SMS holds.
        sosBySmsWithoutInternet(new String(new char[40]).replace("\0", "Help "));

        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // The last part sent must fit in 160 characters and still end with the coordinates. The
        // double space is the message's own trailing space followed by the separator.
        assertTrue(sent.getText().length() <= 160);
        assertTrue(sent.getText(), sent.getText().endsWith("Help  52.52, 13.4"));
    }

    /**
     * Shared steps for the SMS tests: one team member, the user's own number stored, no active
     * network. It then types the message, presses sosBtn and confirms the dialog with its positive
     * button.
     */
    private void sosBySmsWithoutInternet(String message) {
        addTeamMember("acc-2", "Bob", "+4915100000002");
        PenPreferences.setPhoneNumber(TestSupport.app(), "+4915100000001");
        ConnectivityManager connectivity = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for having no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SOSActivity sos = openMySos();

        ((EditText) sos.findViewById(R.id.edtMsgSOS)).setText(message);
        click(sos, R.id.sosBtn);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the send that follows the confirmation runs before the caller inspects the SMS.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutInternetAndWithoutTheSmsSettingNothingIsSent() {
        addTeamMember("acc-2", "Bob", "+4915100000002");
        // Turns the SMS fallback off, and clears earlier SMS params so assertNull sees only this
        // test's sends.
        PenPreferences.setSendSosByNativeSms(TestSupport.app(), false);
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        ConnectivityManager connectivity = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SOSActivity sos = openMySos();

        click(sos, R.id.sosBtn);

        // Without network and without the fallback, the only outcome is the no-internet toast.
        assertEquals(sos.getString(R.string.noInternetConnection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void withoutATeamTheSosButtonOpensTheTeamEditor() throws Exception {
        // No member is added, so the team is empty.
        SOSActivity sos = openMySos();

        click(sos, R.id.sosBtn);

        // With no team, pressing send must open EditSosTeamDialog instead of sending.
        assertTrue(ShadowDialog.getLatestDialog() instanceof EditSosTeamDialog);
    }

    @Test
    public void aRefusedSosIsReportedAndNotTracked() throws Exception {
        addTeamMember("acc-2", "Bob", "+4915100000002");
        // Every request returns 500, so sendSos fails.
        backEnd.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(500);
            }
        });
        SOSActivity sos = openMySos();

        ((Switch) sos.findViewById(R.id.switchShareLocation)).setChecked(true);
        click(sos, R.id.sosBtn);
        TestSupport.awaitAnyToast();

        assertEquals(sos.getString(R.string.status_fail), ShadowToast.getTextOfLatestToast());
        // A track id of -1 means none was stored, so tracking never started.
        assertEquals(-1, PenPreferences.getLocationTrackId(sos));
        // After the failure the send button must be enabled again.
        assertTrue(sos.findViewById(R.id.sosBtn).isEnabled());
    }

    @Test
    public void emergencyButtonDialsMyEmergencyNumber() {
        // The number dialled is taken from preferences.
        PenPreferences.setEmergencyNumber(TestSupport.app(), "112");
        SOSActivity sos = openMySos();

        click(sos, R.id.ringSos);

        Intent dial = shadowOf(sos).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in instead of placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:112", dial.getDataString());
    }

    @Test
    public void hornButtonSoundsTheEmergencyTone() {
        SOSActivity sos = openMySos();

        click(sos, R.id.hornSOS);

        // The first tone played must be the CDMA emergency ringback.
        assertEquals(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK,
                ShadowToneGenerator.getPlayedTones().get(0).type());
    }
}
