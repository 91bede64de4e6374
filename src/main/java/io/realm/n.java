/*
 * Declares getter and setter pairs for thirteen fields in alphabetical order. The numeric and flag
 * fields (id, isAllLikers, members, membersNotSure) all use boxed types and so can hold null.
 * eventDate is a String, invites is a RealmList of StringModel and location is a single Location
 * object.
 */
package io.realm;

import net.renvolia.android.models.realmModels.StringModel;
import net.renvolia.android.restservices.models.Location;

public interface n {
    public String realmGet$appAccId();
    public void realmSet$appAccId(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$eventDate();
    public void realmSet$eventDate(String value);
    public Long realmGet$id();
    public void realmSet$id(Long value);
    public RealmList<StringModel> realmGet$invites();
    public void realmSet$invites(RealmList<StringModel> value);
    public Boolean realmGet$isAllLikers();
    public void realmSet$isAllLikers(Boolean value);
    public Location realmGet$location();
    public void realmSet$location(Location value);
    public Long realmGet$members();
    public void realmSet$members(Long value);
    public Long realmGet$membersNotSure();
    public void realmSet$membersNotSure(Long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$photo();
    public void realmSet$photo(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
}
