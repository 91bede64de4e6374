/*
 * Links an account id to an AppAccount object, both set and read through plain accessors with no
 * check that the two agree.
 */
package net.renvolia.android.restservices.models;

public class Friend {

    private String appAccId;
    private AppAccount friend;

    public String getAppAccId() {
        return appAccId;
    }

    public void setAppAccId(String appAccId) {
        this.appAccId = appAccId;
    }

    public AppAccount getFriend() {
        return friend;
    }

    public void setFriend(AppAccount friend) {
        this.friend = friend;
    }
}
