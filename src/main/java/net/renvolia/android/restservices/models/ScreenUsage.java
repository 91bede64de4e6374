/*
 * Realm-persisted per-day record keyed by realmId. It holds an account id, a title and subtitle,
 * accumulated time, day, month and year, a session count and an extra string. Every public getter
 * and setter goes through the realmGet$/realmSet$ methods of ScreenUsageRealmProxyInterface, which
 * lets Realm's generated proxy redirect them to the database for managed objects. addTimeUsage and
 * incrementSessions update the stored totals in place, so on a managed object they must run inside
 * a Realm write transaction.
 */
package net.renvolia.android.restservices.models;

import io.realm.RealmObject;
import io.realm.ScreenUsageRealmProxyInterface;
import io.realm.annotations.PrimaryKey;

/**
 * Stored record of screen usage for one day: time spent and number of sessions.
 */
public class ScreenUsage extends RealmObject implements ScreenUsageRealmProxyInterface {

    private String appAccId;
    private String title;
    private String subTitle;
    /**
     * Primitive, so a new record starts at 0, and the first addTimeUsage call simply sets the
     * amount.
     */
    private long timeUsage;
    /**
     * Date parts are plain ints with no range checks; unset parts stay 0.
     */
    private int day;
    private int month;
    private int year;
    private int sessions;
    private String extra;

    /**
     * Primary key, exposed as getId/setId; Realm keeps at most one record per realmId value.
     */
    @PrimaryKey    private String realmId;

    public void setId(String realmId){
        realmSet$realmId(realmId);
    }

    public String getId(){
        return realmGet$realmId();
    }

    /**
     * Adds to the stored total instead of replacing it: 1200 stored plus 300 gives 1500. Reading
     * and writing through the accessors keeps this working on managed objects too.
     */
    public void addTimeUsage(long timeUsage) {
        realmSet$timeUsage(realmGet$timeUsage() + timeUsage);
    }

    /**
     * Read-modify-write by one, so 4 sessions become 5.
     */
    public void incrementSessions(){
        realmSet$sessions(realmGet$sessions() + 1);
    }

    public String getAppAccId() {
        return realmGet$appAccId();
    }

    public void setAppAccId(String appAccId) {
        realmSet$appAccId(appAccId);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getSubTitle() {
        return realmGet$subTitle();
    }

    public void setSubTitle(String subTitle) {
        realmSet$subTitle(subTitle);
    }

    public long getTimeUsage() {
        return realmGet$timeUsage();
    }

    public void setTimeUsage(long timeUsage) {
        realmSet$timeUsage(timeUsage);
    }

    public int getDay() {
        return realmGet$day();
    }

    public void setDay(int day) {
        realmSet$day(day);
    }

    public int getMonth() {
        return realmGet$month();
    }

    public void setMonth(int month) {
        realmSet$month(month);
    }

    public int getYear() {
        return realmGet$year();
    }

    public void setYear(int year) {
        realmSet$year(year);
    }

    public int getSessions() {
        return realmGet$sessions();
    }

    public void setSessions(int sessions) {
        realmSet$sessions(sessions);
    }

    public String getExtra() {
        return realmGet$extra();
    }

    public void setExtra(String extra) {
        realmSet$extra(extra);
    }

    /**
     * These realmGet$/realmSet$ methods are the only code in this class that reads or writes the
     * fields directly.
     */
    @Override
    public String realmGet$appAccId() {
        return appAccId;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$subTitle() {
        return subTitle;
    }

    @Override
    public long realmGet$timeUsage() {
        return timeUsage;
    }

    @Override
    public int realmGet$day() {
        return day;
    }

    @Override
    public int realmGet$month() {
        return month;
    }

    @Override
    public int realmGet$year() {
        return year;
    }

    @Override
    public int realmGet$sessions() {
        return sessions;
    }

    @Override
    public String realmGet$extra() {
        return extra;
    }

    @Override
    public void realmSet$appAccId(String appAccId) {
        this.appAccId = appAccId;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$subTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public void realmSet$timeUsage(long timeUsage) {
        this.timeUsage = timeUsage;
    }

    @Override
    public void realmSet$day(int day) {
        this.day = day;
    }

    @Override
    public void realmSet$month(int month) {
        this.month = month;
    }

    @Override
    public void realmSet$year(int year) {
        this.year = year;
    }

    @Override
    public void realmSet$sessions(int sessions) {
        this.sessions = sessions;
    }

    @Override
    public void realmSet$extra(String extra) {
        this.extra = extra;
    }

    @Override
    public String realmGet$realmId() {
        return realmId;
    }

    @Override
    public void realmSet$realmId(String realmId) {
        this.realmId = realmId;
    }
}
