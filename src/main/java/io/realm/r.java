package io.realm;

import net.renvolia.android.models.realmModels.StringModel;
import net.renvolia.android.restservices.models.response.CommPollChoice;

public interface r {
    public Long realmGet$id();
    public String realmGet$type();
    public String realmGet$expiredAt();
    public Boolean realmGet$isAllLikers();
    public RealmList<CommPollChoice> realmGet$choices();
    public Boolean realmGet$expired();
    public RealmList<StringModel> realmGet$invites();
    public Boolean realmGet$isExpirable();
    public String realmGet$question();
    public String realmGet$appAccChoiceId();
    public String realmGet$photo();
    public String realmGet$appAccId();

    public void realmSet$type(String type);
    public void realmSet$choices(RealmList<CommPollChoice> choices);
    public void realmSet$expired(Boolean expired);
    public void realmSet$invites(RealmList<StringModel> invites);
    public void realmSet$appAccChoiceId(String appAccChoiceId);
    public void realmSet$photo(String photo);
    public void realmSet$appAccId(String appAccId);
    public void realmSet$question(String question);
    public void realmSet$id(Long id);
    public void realmSet$isAllLikers(Boolean isAllLikers);
    public void realmSet$isExpirable(Boolean isExpirable);
    public void realmSet$expiredAt(String expiredAt);
}
