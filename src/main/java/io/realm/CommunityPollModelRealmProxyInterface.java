/*
 * Declares getter and setter pairs for each of the twelve fields of a community poll, including
 * two Realm lists: the choices, and the invites held as string models.
 */
package io.realm;

import net.renvolia.android.models.realmModels.StringModel;
import net.renvolia.android.restservices.models.response.CommPollChoice;

public interface CommunityPollModelRealmProxyInterface {
    String realmGet$appAccChoiceId();
    String realmGet$appAccId();
    RealmList<CommPollChoice> realmGet$choices();
    /**
     * The flags are boxed Boolean, so each can be null as well as true or false; expiredAt is held
     * as text rather than as a number.
     */
    Boolean realmGet$expired();
    String realmGet$expiredAt();
    /**
     * The poll's id is a Long, whereas the community record's id is a String.
     */
    Long realmGet$id();
    RealmList<StringModel> realmGet$invites();
    Boolean realmGet$isAllLikers();
    Boolean realmGet$isExpirable();
    String realmGet$photo();
    String realmGet$question();
    String realmGet$type();
    void realmSet$appAccChoiceId(String value);
    void realmSet$appAccId(String value);
    void realmSet$choices(RealmList<CommPollChoice> value);
    void realmSet$expired(Boolean value);
    void realmSet$expiredAt(String value);
    void realmSet$id(Long value);
    void realmSet$invites(RealmList<StringModel> value);
    void realmSet$isAllLikers(Boolean value);
    void realmSet$isExpirable(Boolean value);
    void realmSet$photo(String value);
    void realmSet$question(String value);
    void realmSet$type(String value);
}
