package net.renvolia.android.pushNotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.twilio.voice.CallState;

import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.CallingActivity;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.CallsHistory;
import net.renvolia.android.listeners.CallLocalStatus;
import net.renvolia.android.managers.CallManager;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.services.RingtoneCallingService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PenFirebaseMessagingServiceTest {

    private MockWebServer backEnd;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(CallingActivity.class, "activeCallSid", null);
        ReflectionHelpers.setStaticField(DbHandler.class, "instance", null);
        TestSupport.device();
        TestSupport.signIn();
        TestSupport.startFirebase();
        PenPreferences.setPhoneNumber(TestSupport.app(), "+4915100000001");
        backEnd = TestSupport.backEnd();
        backEnd.enqueue(new MockResponse().setBody("\"voip-token\""));
    }

    @After
    public void tearDown() throws Exception {
        backEnd.shutdown();
    }

    private static void deliver(String to) {
        deliver("twilio.voice.call", to);
    }

    private static void deliver(String type, String to) {
        Bundle data = new Bundle();
        data.putString("twi_message_type", type);
        data.putString("twi_call_sid", "CA1");
        data.putString("twi_from", "client:4915100000002");
        data.putString("twi_to", to);
        Robolectric.buildService(PenFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
    }

    private static CallingActivity ringing(ActivityController<CallingActivity> controller) {
        final CallingActivity screen = controller.setup().get();
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return callManager(screen).getPendingInvite() != null;
            }
        });
        return screen;
    }

    private static CallManager callManager(CallingActivity screen) {
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return ReflectionHelpers.getField(fragment, "callManager");
    }

    @Test
    public void anIncomingCallRingsAndCanBeAnswered() {
        deliver("client:4915100000001");

        Intent incoming = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), incoming.getComponent().getClassName());
        assertEquals("incomingCall", incoming.getAction());
        CallingActivity screen = ringing(Robolectric.buildActivity(CallingActivity.class, incoming));
        assertEquals(RingtoneCallingService.class.getName(),
                shadowOf(TestSupport.app()).getNextStartedService().getComponent().getClassName());
        assertEquals("+4915100000002", ((TextView) screen.findViewById(R.id.nameContact)).getText().toString());
        NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ringing = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("+4915100000002 " + screen.getString(R.string.is_calling),
                ringing.extras.getString(Notification.EXTRA_TEXT));

        View answer = screen.findViewById(R.id.anwserCallBtn);
        assertEquals(View.VISIBLE, answer.getVisibility());
        answer.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(CallState.CONNECTED, callManager(screen).getOutgoingCall().getState());
        assertEquals(RingtoneCallingService.class.getName(),
                shadowOf(TestSupport.app()).getNextStoppedService().getComponent().getClassName());
        assertEquals("CA1", CallingActivity.activeCallSid);
    }

    @Test
    public void aCallCanceledBeforeIAnswerStopsRingingAndIsLoggedAsMissed() {
        deliver("client:4915100000001");
        ActivityController<CallingActivity> controller = Robolectric.buildActivity(CallingActivity.class,
                shadowOf(TestSupport.app()).getNextStartedActivity());
        CallingActivity screen = ringing(controller);

        deliver("twilio.voice.cancel", "client:4915100000001");
        controller.newIntent(shadowOf(TestSupport.app()).getNextStartedActivity());
        ShadowLooper.idleMainLooper();

        assertEquals(screen.getString(R.string.call_canceled), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        List<CallsHistory> calls = DbHandler.getInstance(screen).getCallsHistory(TestSupport.USER_ID, screen);
        assertEquals(CallLocalStatus.MISSED, calls.get(0).getLocalStatus());
        assertEquals("+4915100000002", calls.get(0).getRemoteUserName());
    }

    @Test
    public void aCallPushedForAnotherNumberIsIgnored() {
        deliver("client:4915199999999");

        assertNull(shadowOf(TestSupport.app()).getNextStartedActivity());
    }
}
