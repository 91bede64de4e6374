/*
 * Declares getter and setter pairs for the ten ScreenUsage fields. ca implements it, and its copy
 * methods cast both proxies and plain ScreenUsage objects to cb to read and write those fields.
 */
package io.realm;

public interface cb {

    public String realmGet$realmId();
    public void realmSet$realmId(String value);
    public String realmGet$appAccId();
    public void realmSet$appAccId(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$subTitle();
    public void realmSet$subTitle(String value);
    public long realmGet$timeUsage();
    public void realmSet$timeUsage(long value);
    public int realmGet$day();
    public void realmSet$day(int value);
    public int realmGet$month();
    public void realmSet$month(int value);
    public int realmGet$year();
    public void realmSet$year(int value);
    public int realmGet$sessions();
    public void realmSet$sessions(int value);
    public String realmGet$extra();
    public void realmSet$extra(String value);
}
