/*
 * Tests the notifications list opened from the bell. Each test starts from the screen returned by
 * CommunityCreateFragmentTest.openCreateScreen. The list requests page 1, marks everything read
 * and stores the rows in the default Realm. Tapping a row fetches its data by type and then shows
 * a dialog, for invites and membership requests, or starts an activity, for comments. The last
 * test finds the alarm scheduled for NotificationsService, runs the service directly, and checks
 * the bell badge and NotificationsFragment.unreadBadgeText.
 */
package net.renvolia.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.renvolia.android.CannedBackEnd;
import net.renvolia.android.R;
import net.renvolia.android.TestSupport;
import net.renvolia.android.activities.CommunityTimelineActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.NotificationDetailActivity;
import net.renvolia.android.fragments.community.CommunityCreateFragmentTest;
import net.renvolia.android.fragments.community.CommunityPostCommentsFragment;
import net.renvolia.android.models.NotificationModel;
import net.renvolia.android.services.NotificationsService;

import io.realm.Realm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    /**
     * This constant is package-visible and static, as is openNotifications, so other tests in the
     * package can reuse the same endpoint and navigation.
     */
    static final String NOTIFICATIONS = "api/v1.0.0/appaccounts/" + TestSupport.ACCOUNT_ID + "/notifications";

    @Rule
    public final CannedBackEnd backEnd = CannedBackEnd.withSignedInApp();

    /**
     * Returns once the list has at least one row, so callers can call getChildAt(0) directly. The
     * fragment's root view is cast straight to RecyclerView.
     */
    static RecyclerView openNotifications(MainActivity main) {
        main.findViewById(R.id.notifications).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getCurrentFragment() instanceof NotificationsFragment);
        final RecyclerView list = (RecyclerView) main.getCurrentFragment().getView();
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return list.getChildCount() > 0;
            }
        });
        return list;
    }

    @Test
    public void bellListsTheNotificationsAndMarksThemRead() {
        // answer returns the back end, so several answers can be chained in one statement.
        backEnd.answer("GET", NOTIFICATIONS, "[{\"id\":301,\"notifText\":\"Ann liked your post\",\"notifType\":\"comm_post_likes\","
                + "\"createdAt\":\"1500000000000\",\"appAccount\":{\"id\":\"acc-2\",\"name\":\"Ann\"}}]")
                .answer("PUT", NOTIFICATIONS + "/read/all", "{\"status\":\"OK\"}");
        MainActivity main = CommunityCreateFragmentTest.openCreateScreen();

        RecyclerView list = openNotifications(main);
        // The first list request must ask for page 1.
        assertEquals("1", CannedBackEnd.query(backEnd.find("GET", NOTIFICATIONS), "page"));
        View row = list.getChildAt(0);
        assertEquals("Ann liked your post", ((TextView) row.findViewById(R.id.notificationText)).getText().toString());
        backEnd.await("PUT", NOTIFICATIONS + "/read/all");
        // Notifications are stored in Realm under their numeric id, and the poster's account id is
        // kept as userId.
        NotificationModel stored = Realm.getDefaultInstance().where(NotificationModel.class).equalTo("id", 301L).findFirst();
        assertEquals("acc-2", stored.getUserId());
    }

    /**
     * Builds a one-item list that always has id 302 and poster acc-9, with only the type and text
     * varying. The data, accept and reject paths in the tests depend on those two values.
     */
    private static String notification(String type, String text) {
        return "[{\"id\":302,\"notifText\":\"" + text + "\",\"notifType\":\"" + type + "\","
                + "\"createdAt\":\"1500000000000\",\"appAccount\":{\"id\":\"acc-9\",\"name\":\"Cy\"}}]";
    }

    /**
     * Records the latest dialog before tapping and then waits for a different one, so an earlier
     * dialog is not mistaken for the new one.
     */
    private static AlertDialog tapAndAwaitDialog(RecyclerView list) {
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        list.getChildAt(0).performClick();
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return ShadowAlertDialog.getLatestAlertDialog() != before;
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void acceptingACommunityInvitationJoinsAndOpensTheCommunity() {
        backEnd.answer("GET", NOTIFICATIONS, notification("comm_invites", "Cy invited you to Hikers"))
                .answer("GET", NOTIFICATIONS + "/302/data", "{\"commId\":77}")
                .answer("PUT", "api/v1.0.0/communities/77/members/acc-9/invite/" + TestSupport.ACCOUNT_ID + "/accept",
                        "{\"status\":\"OK\"}")
                .answer("GET", "api/v1.0.0/communities/77", "{\"id\":\"77\",\"title\":\"Hikers\",\"memberRole\":\"member\"}");
        MainActivity main = CommunityCreateFragmentTest.openCreateScreen();
        AlertDialog dialog = tapAndAwaitDialog(openNotifications(main));
        // The data request carries the notification type as its type query parameter.
        assertEquals("comm_invites", CannedBackEnd.query(backEnd.find("GET", NOTIFICATIONS + "/302/data"), "type"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting must send a PUT on the invite path built from community 77, inviter acc-9 and
        // the signed-in account.
        backEnd.await("PUT", "api/v1.0.0/communities/77/members/acc-9/invite/" + TestSupport.ACCOUNT_ID + "/accept");
        Intent next = awaitNextActivity(main);
        assertEquals(CommunityTimelineActivity.class.getName(), next.getComponent().getClassName());
        // The accepted action is recorded as handled on the stored notification.
        assertTrue(Realm.getDefaultInstance().where(NotificationModel.class).equalTo("id", 302L).findFirst()
                .getNotificationActionHandled());

        // Robolectric does not launch a started activity itself, so the timeline is built from the
        // captured intent. It then loads community 77 and shows its title.
        final CommunityTimelineActivity timeline = Robolectric.buildActivity(CommunityTimelineActivity.class, next).setup().get();
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                return timeline.findViewById(R.id.community_name) != null;
            }
        });
        assertEquals("Hikers", ((TextView) timeline.findViewById(R.id.community_name)).getText().toString());
    }

    /**
     * Waits until MainActivity has started some activity. The one-element array lets the anonymous
     * Condition hand back the intent it found.
     */
    private static Intent awaitNextActivity(final MainActivity main) {
        final Intent[] next = new Intent[1];
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                next[0] = shadowOf(main).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    @Test
    public void adminRejectsAMembershipRequestOnlyOnce() {
        // Rejecting must delete the invited member entry and pass the signed-in account as
        // adminId.
        String invited = "api/v1.0.0/communities/77/members/invited/acc-9";
        backEnd.answer("GET", NOTIFICATIONS, notification("comm_app_accounts", "Cy asks to join Hikers"))
                .answer("GET", NOTIFICATIONS + "/302/data", "{\"commId\":77}")
                .answer("DELETE", invited, "{\"status\":\"OK\"}");
        MainActivity main = CommunityCreateFragmentTest.openCreateScreen();
        RecyclerView list = openNotifications(main);

        tapAndAwaitDialog(list).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(TestSupport.ACCOUNT_ID, CannedBackEnd.query(backEnd.await("DELETE", invited), "adminId"));
        TestSupport.awaitToast("Request Rejected");

        // Tapping the same row again must give the already-replied toast instead of another
        // dialog.
        list.getChildAt(0).performClick();
        TestSupport.awaitToast(main.getString(R.string.notification_already_replied_to));
    }

    @Test
    public void aCommentNotificationOpensThePostWithItsComments() {
        backEnd.answer("GET", NOTIFICATIONS, notification("comm_comments", "Cy commented on your post"))
                .answer("GET", NOTIFICATIONS + "/302/data", "{\"commId\":77,\"postId\":501}")
                .answer("GET", "api/v1.0.0/communities/77/posts/501", "{\"id\":\"501\",\"commId\":\"77\","
                        + "\"text\":\"Trail is open\",\"authorId\":\"acc-1\",\"comments\":1,\"postType\":\"comm_post\"}")
                .answer("GET", "api/v1.0.0/communities/77/posts/501/comments", "[]");
        MainActivity main = CommunityCreateFragmentTest.openCreateScreen();
        // A comment notification skips the dialog. Tapping the row marks it read in Realm and
        // starts NotificationDetailActivity.
        openNotifications(main).getChildAt(0).performClick();

        Intent next = awaitNextActivity(main);
        assertEquals(NotificationDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Realm.getDefaultInstance().where(NotificationModel.class).equalTo("id", 302L).findFirst().getRead());
        final NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, next).setup().get();
        // The detail activity must request the post's comments and show
        // CommunityPostCommentsFragment.
        backEnd.await("GET", "api/v1.0.0/communities/77/posts/501/comments");
        assertTrue(detail.getCurrentFragment() instanceof CommunityPostCommentsFragment);
    }

    @Test
    public void theHourlyCheckPutsTheUnreadCountOnTheBell() {
        backEnd.answer("GET", NOTIFICATIONS + "/count", "3");
        final MainActivity main = CommunityCreateFragmentTest.openCreateScreen();

        Intent check = null;
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Finds the alarm whose PendingIntent targets NotificationsService and checks that it
        // repeats every 3600000 ms, which is one hour. If more than one alarm matches, the last
        // one is kept.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && NotificationsService.class.getName().equals(intent.getComponent().getClassName())) {
                assertEquals(3600000L, alarm.getIntervalMs());
                check = intent;
            }
        }
        // The alarm is not fired. Instead the service is built with the saved intent and handled
        // directly, which requests the unread count.
        Robolectric.buildIntentService(NotificationsService.class, check).create().handleIntent();
        backEnd.await("GET", NOTIFICATIONS + "/count");
        TestSupport.idleUntil(new TestSupport.Condition() {
            @Override
            public boolean met() {
                // Each check advances the main looper by half a second, so the count posted to the
                // UI can be applied before the badge is read.
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                return "3".equals(((TextView) main.findViewById(R.id.notificationBadge)).getText().toString());
            }
        });
        // The same count is also kept in the static NotificationsFragment.unreadBadgeText.
        assertEquals("3", NotificationsFragment.unreadBadgeText);
    }
}
