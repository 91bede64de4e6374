/*
 * Copies every field of a ScreenUsage into plain fields; title, subTitle and extra can be replaced
 * afterwards while the rest stay as copied.
 */
package net.renvolia.android.restservices.models;

/**
 * Plain copy of a stored {@link ScreenUsage} record, sent to the server.
 */
public class ScreenUsageCopy {

    private String appAccId;
    private String title;
    private String subTitle;
    private long timeUsage;
    private int day;
    private int month;
    private int year;
    private int sessions;
    private String extra;

    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public ScreenUsageCopy() {
    }

    /**
     * Calls each getter once; the source must not be null, and later changes to it do not show in
     * this copy.
     */
    public ScreenUsageCopy(ScreenUsage usage) {
        this.appAccId = usage.getAppAccId();
        this.title = usage.getTitle();
        this.subTitle = usage.getSubTitle();
        this.timeUsage = usage.getTimeUsage();
        this.day = usage.getDay();
        this.month = usage.getMonth();
        this.year = usage.getYear();
        this.sessions = usage.getSessions();
        this.extra = usage.getExtra();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
