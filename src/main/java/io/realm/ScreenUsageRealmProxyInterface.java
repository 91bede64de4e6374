/*
 * Declares Realm accessor pairs for a per-day screen usage record: account id, title and subtitle,
 * accumulated time, a session count, the day, month and year it belongs to, free-form extra text
 * and a separate realmId.
 */
package io.realm;

public interface ScreenUsageRealmProxyInterface {
    String realmGet$appAccId();
    String realmGet$title();
    String realmGet$subTitle();
    long realmGet$timeUsage();
    int realmGet$day();
    int realmGet$month();
    int realmGet$year();
    int realmGet$sessions();
    String realmGet$extra();
    void realmSet$appAccId(String value);
    void realmSet$title(String value);
    void realmSet$subTitle(String value);
    void realmSet$timeUsage(long value);
    void realmSet$day(int value);
    void realmSet$month(int value);
    void realmSet$year(int value);
    void realmSet$sessions(int value);
    void realmSet$extra(String value);
    String realmGet$realmId();
    void realmSet$realmId(String value);
}
