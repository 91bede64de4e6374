/*
 * Records how long and how often a screen is viewed, keyed by account, screen identifiers and
 * calendar day, in a local Realm database, and uploads the records in batches. recordUsage adds to
 * today's matching record or creates a new one. It then copies all of the account's records into
 * usages once any of them is ready to send. sendUsages uploads that snapshot, and clearUsages
 * deletes the same records from Realm. With a null context at first construction no Realm is
 * opened, so recordUsage does nothing and the other two find no snapshot.
 */
package net.renvolia.android.managers;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.ScreenUsage;
import net.renvolia.android.restservices.models.ScreenUsageCopy;
import net.renvolia.android.utils.Logger;

public class StatisticsManager {

    private static StatisticsManager instance;
    private Realm realm;
    /**
     * Records picked for the next upload; only recordUsage sets this, and clearUsages empties it.
     */
    private List<ScreenUsage> usages;

    private StatisticsManager(Context context) {
        Logger.e("Statistics Manager", "StatisticsManagerSingleton constructor");
        if (context != null) {
            // The app's Realm configuration is installed as the default first, so the default
            // instance opened next uses it.
            Realm.setDefaultConfiguration(RealmConfigProvider.getConfig(context));
            realm = Realm.getDefaultInstance();
        }
    }

    public static StatisticsManager getInstance(Context context) {
        Logger.e("Statistics Manager", "StatisticsManagerSingleton getSpotData");
        if (instance == null) {
            instance = new StatisticsManager(context);
        }

        return instance;
    }

    public void recordUsage(String appAccId, String title, String subTitle, String extra, long nanoSeconds) {
        if (realm != null) {
            long milliSeconds = nanosToMillis(nanoSeconds);
            // Matches on account, title, subtitle, extra and today's date. The month is made
            // 1-based because Calendar.MONTH starts at 0. findFirst takes the first match.
            ScreenUsage usage = (ScreenUsage) realm.where(ScreenUsage.class)
                    .equalTo("appAccId", appAccId)
                    .equalTo("title", title)
                    .equalTo("subTitle", subTitle)
                    .equalTo("extra", extra)
                    .equalTo("day", Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
                    .equalTo("month", Calendar.getInstance().get(Calendar.MONTH) + 1)
                    .equalTo("year", Calendar.getInstance().get(Calendar.YEAR))
                    .findFirst();
            if (usage != null) {
                // Within one transaction, the time in milliseconds is added and the session count
                // goes up by one.
                realm.beginTransaction();
                usage.addTimeUsage(milliSeconds);
                usage.incrementSessions();
                realm.copyToRealmOrUpdate(usage);
                realm.commitTransaction();
                Logger.e("Statistics Manager", "ScreenUsage record updated successfully");
            } else {
                createUsage(appAccId, milliSeconds, title, subTitle, extra);
            }
            // As soon as any record of the account is ready, the whole set for that account is
            // copied into usages and the scan stops. If none is ready, usages keeps its earlier
            // value.
            RealmResults<ScreenUsage> screenUsages = realm.where(ScreenUsage.class).equalTo("appAccId", appAccId).findAll();
            if (!screenUsages.isEmpty()) {
                for (ScreenUsage screenUsage : screenUsages) {
                    if (isReadyToSend(screenUsage)) {
                        usages = new ArrayList<>(screenUsages);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Uploads ScreenUsageCopy objects built from the snapshot rather than the Realm objects
     * themselves. It does nothing when there is no snapshot, and it leaves usages and the database
     * unchanged.
     */
    public void sendUsages(Context context, AdvancedCallback<Void> callback) {
        if (usages != null && !usages.isEmpty()) {
            List<ScreenUsageCopy> usageCopies = new ArrayList<>();
            for (ScreenUsage usage : usages) {
                usageCopies.add(new ScreenUsageCopy(usage));
            }
            ServiceFactory2.createScreenUsageService(context).uploadScreenUsage(usageCopies, callback);
            usageCopies.clear();
        }
    }

    public void sendSuggestedFriendsUsage(Context context, String extra, AdvancedCallback<Void> callback) {
        ScreenUsageCopy usageCopy = new ScreenUsageCopy();
        usageCopy.setTitle("Feeds");
        usageCopy.setSubTitle("SuggestedFriends");
        usageCopy.setExtra(extra);
        ServiceFactory2.createScreenUsageService(context).uploadScreenUsage(Collections.singletonList(usageCopy), callback);
    }

    public void clearUsages() {
        if (usages != null && !usages.isEmpty()) {
            String size = String.valueOf(usages.size());
            realm.beginTransaction();
            for (ScreenUsage usage : usages) {
                // Records already removed from Realm are no longer valid and are skipped here.
                if (usage.isValid()) {
                    usage.deleteFromRealm();
                }
            }
            realm.commitTransaction();
            usages.clear();
            Logger.e("Statistics Manager", "ScreenUsage records has been deleted from realm, amount: " + size);
        }
    }

    private boolean isReadyToSend(ScreenUsage record) {
        Logger.e("Statistics Manager", "recordIsReadyToSend check");
        // A record is ready after more than 60000 / 5000 = 12 sessions, more than 60000 ms (one
        // minute) of use, or when its date is not today. Example: a 13th session on the same day
        // makes it ready, and so does any record from an earlier day.
        return record.getSessions() > 60000L / 5000L
                || record.getTimeUsage() > 60000L
                || record.getDay() != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                || record.getMonth() != Calendar.getInstance().get(Calendar.MONTH) + 1
                || record.getYear() != Calendar.getInstance().get(Calendar.YEAR);
    }

    private void createUsage(String appAccId, long timeUsage, String title, String subTitle, String extra) {
        ScreenUsage usage = new ScreenUsage();
        usage.setAppAccId(appAccId);
        usage.setTimeUsage(timeUsage);
        usage.setTitle(title);
        usage.setSubTitle(subTitle);
        usage.incrementSessions();
        usage.setDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        usage.setMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
        usage.setYear(Calendar.getInstance().get(Calendar.YEAR));
        usage.setExtra(extra);
        // The id joins account, title, subtitle, day, month, year and extra as text with no
        // separator; a null part becomes "null".
        usage.setId(usage.getAppAccId() + usage.getTitle() + usage.getSubTitle() + usage.getDay() + usage.getMonth() + usage.getYear() + usage.getExtra());
        realm.beginTransaction();
        realm.copyToRealm(usage);
        realm.commitTransaction();
        Logger.e("Statistics Manager", "ScreenUsage record has been created");
    }

    private long nanosToMillis(long nanos) {
        return TimeUnit.NANOSECONDS.toMillis(nanos);
    }

}
