/*
 * Keeps a community poll as a Realm object and converts between it and the CommunityPoll response
 * type. The constructor copies each response field, puts the choices into a RealmList and turns
 * the invite strings into a RealmList of StringModel. toCommunityPoll reverses this: it copies the
 * choices into an ArrayList and maps the invites back to strings through StringModel. Getters and
 * setters route through realmGet$/realmSet$ so that a Realm proxy can intercept them.
 */
package net.renvolia.android.models.realmModels;

import io.realm.CommunityPollModelRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;

import net.renvolia.android.restservices.models.response.CommPollChoice;
import net.renvolia.android.restservices.models.response.CommunityPoll;

public class CommunityPollModel extends RealmObject implements CommunityPollModelRealmProxyInterface {

    private Long id;
    private String type;
    private String question;
    private String photo;
    /**
     * The flags are boxed Booleans and can be null, and the getters return them unchanged, so a
     * caller that unboxes one needs a null check first.
     */
    private Boolean isExpirable;
    private Boolean expired;
    private String expiredAt;
    private String appAccId;
    /**
     * Holds the response's own choice objects, copied into a new list but not converted, so
     * CommPollChoice must itself be a Realm model class for this list to be stored.
     */
    private RealmList<CommPollChoice> choices;
    private String appAccChoiceId;
    private RealmList<StringModel> invites;
    private Boolean isAllLikers;

    /**
     * Public no-argument constructor for Realm's own instantiation.
     */
    public CommunityPollModel() {
        // Empty Constructor
    }

    /**
     * poll.getChoices() must not be null: it is read twice, once for the array size and once for
     * toArray, and the varargs RealmList then holds those same elements in the same order.
     * Example: choices [A, B] give a two-element RealmList [A, B].
     */
    public CommunityPollModel(CommunityPoll poll) {
        this.id = poll.getId();
        this.type = poll.getType();
        this.question = poll.getQuestion();
        this.photo = poll.getPhoto();
        this.isExpirable = poll.isExpirable();
        this.expired = poll.isExpired();
        this.expiredAt = poll.getExpiredAt();
        this.appAccId = poll.getAppAccId();
        this.choices = new RealmList<>(poll.getChoices().toArray(new CommPollChoice[poll.getChoices().size()]));
        this.appAccChoiceId = poll.getAppAccChoiceId();
        this.invites = StringModel.generateRealmList(poll.getInvites());
        this.isAllLikers = poll.getAllLikers();
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getQuestion() {
        return realmGet$question();
    }

    public void setQuestion(String questionTo) {
        realmSet$question(questionTo);
    }

    public String getPhoto() {
        return realmGet$photo();
    }

    public void setPhoto(String photo) {
        realmSet$photo(photo);
    }

    /**
     * The getter and setter are named getExpirable/setExpirable, while the field and realm
     * accessors use isExpirable; getAllLikers maps to isAllLikers the same way.
     */
    public Boolean getExpirable() {
        return realmGet$isExpirable();
    }

    public void setExpirable(final Boolean expirable) {
        realmSet$isExpirable(expirable);
    }

    public Boolean getExpired() {
        return realmGet$expired();
    }

    public void setExpired(final Boolean expired) {
        realmSet$expired(expired);
    }

    public String getExpiredAt() {
        return realmGet$expiredAt();
    }

    public void setExpiredAt(final String expiredAt) {
        realmSet$expiredAt(expiredAt);
    }

    public String getAppAccId() {
        return realmGet$appAccId();
    }

    public void setAppAccId(String appAccId) {
        realmSet$appAccId(appAccId);
    }

    public RealmList<CommPollChoice> getChoices() {
        return realmGet$choices();
    }

    public void setChoices(RealmList<CommPollChoice> choices) {
        realmSet$choices(choices);
    }

    public String getAppAccChoiceId() {
        return realmGet$appAccChoiceId();
    }

    public void setAppAccChoiceId(final String appAccChoiceId) {
        realmSet$appAccChoiceId(appAccChoiceId);
    }

    public RealmList<StringModel> getInvites() {
        return realmGet$invites();
    }

    public void setInvites(final RealmList<StringModel> invites) {
        realmSet$invites(invites);
    }

    public Boolean getAllLikers() {
        return realmGet$isAllLikers();
    }

    public void setAllLikers(final Boolean allLikers) {
        realmSet$isAllLikers(allLikers);
    }

    /*
    Custom methods
     */

    CommunityPoll toCommunityPoll() {
        // Package-private, so only code in this package can call it. The arguments are positional
        // and must stay in the order of CommunityPoll's constructor parameters. getChoices() must
        // not be null because the ArrayList copies it. The new list holds the same choice objects,
        // so adding to or removing from it does not change the RealmList.
        return new CommunityPoll(getId(), getType(), getQuestion(), getPhoto(), getExpirable(), getExpired(),
                getExpiredAt(), getAppAccId(), new ArrayList<>(getChoices()), getAppAccChoiceId(),
                StringModel.convertToListOfString(getInvites()), getAllLikers());
    }

    /**
     * Proxy interface accessors that read and write the plain fields of an unmanaged object.
     */
    @Override
    public String realmGet$appAccChoiceId() {
        return appAccChoiceId;
    }

    @Override
    public String realmGet$appAccId() {
        return appAccId;
    }

    @Override
    public RealmList<CommPollChoice> realmGet$choices() {
        return choices;
    }

    @Override
    public Boolean realmGet$expired() {
        return expired;
    }

    @Override
    public String realmGet$expiredAt() {
        return expiredAt;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public RealmList<StringModel> realmGet$invites() {
        return invites;
    }

    @Override
    public Boolean realmGet$isAllLikers() {
        return isAllLikers;
    }

    @Override
    public Boolean realmGet$isExpirable() {
        return isExpirable;
    }

    @Override
    public String realmGet$photo() {
        return photo;
    }

    @Override
    public String realmGet$question() {
        return question;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$appAccChoiceId(String appAccChoiceId) {
        this.appAccChoiceId = appAccChoiceId;
    }

    @Override
    public void realmSet$appAccId(String appAccId) {
        this.appAccId = appAccId;
    }

    @Override
    public void realmSet$choices(RealmList<CommPollChoice> choices) {
        this.choices = choices;
    }

    @Override
    public void realmSet$expired(Boolean expired) {
        this.expired = expired;
    }

    @Override
    public void realmSet$expiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    /**
     * Replaces the whole list reference and copies no elements.
     */
    @Override
    public void realmSet$invites(RealmList<StringModel> invites) {
        this.invites = invites;
    }

    @Override
    public void realmSet$isAllLikers(Boolean isAllLikers) {
        this.isAllLikers = isAllLikers;
    }

    @Override
    public void realmSet$isExpirable(Boolean isExpirable) {
        this.isExpirable = isExpirable;
    }

    @Override
    public void realmSet$photo(String photo) {
        this.photo = photo;
    }

    @Override
    public void realmSet$question(String question) {
        this.question = question;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
