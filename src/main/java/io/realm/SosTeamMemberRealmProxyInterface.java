/*
 * Declares the getter and setter pairs for the three model fields that the proxy overrides and
 * that the copy helpers call through casts.
 */
package io.realm;

import net.renvolia.android.restservices.models.AppAccount;

public interface SosTeamMemberRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$loggedAppAccountId();
    public void realmSet$loggedAppAccountId(String value);
    public AppAccount realmGet$appAccount();
    public void realmSet$appAccount(AppAccount value);
}
