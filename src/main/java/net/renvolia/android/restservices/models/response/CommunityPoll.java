/*
 * Models a community poll with its question, type, photo, expiry state, an account id, its
 * choices, a chosen choice id, invites and an all-likers flag, and lets it be passed between
 * Android components as a Parcelable. The Parcel constructor and writeToParcel must keep the same
 * field order, and CommPollChoice.CREATOR rebuilds each nested choice. equals and hashCode both
 * cover all twelve fields.
 */
package net.renvolia.android.restservices.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CommunityPoll implements Parcelable {

    private Long id;

    private String type;

    private String question;

    private String photo;

    private Boolean isExpirable;

    private Boolean expired;

    private String expiredAt;

    private String appAccId;

    private List<CommPollChoice> choices;

    private String appAccChoiceId;

    private List<String> invites;

    private Boolean isAllLikers;

    /**
     * Leaves every field null, including the lists and the Boolean flags.
     */
    public CommunityPoll() {
    }

    public CommunityPoll(Long id,
                         String type,
                         String question,
                         String photo,
                         Boolean isExpirable,
                         Boolean expired,
                         String expiredAt,
                         String appAccId,
                         List<CommPollChoice> choices,
                         String appAccChoiceId,
                         List<String> invites,
                         Boolean isAllLikers) {
        this.id = id;
        this.type = type;
        this.question = question;
        this.photo = photo;
        this.isExpirable = isExpirable;
        this.expired = expired;
        this.expiredAt = expiredAt;
        this.appAccId = appAccId;
        this.choices = choices;
        this.appAccChoiceId = appAccChoiceId;
        this.invites = invites;
        this.isAllLikers = isAllLikers;
    }

    /**
     * Reads in the exact order writeToParcel writes: id, type, question, photo, two flag bytes,
     * expiredAt, appAccId, choices, appAccChoiceId, invites, then the last flag byte. Each flag
     * byte becomes true only when nonzero, so a flag that was null when written comes back as
     * false.
     */
    protected CommunityPoll(Parcel in) {
        id = in.readLong();
        type = in.readString();
        question = in.readString();
        photo = in.readString();
        isExpirable = in.readByte() != 0;
        expired = in.readByte() != 0;
        expiredAt = in.readString();
        appAccId = in.readString();
        // choices is still null when this constructor runs, so a new ArrayList is always created
        // here; readTypedList fills the list it is given rather than returning one.
        if (choices == null) choices = new ArrayList<>();
        in.readTypedList(choices, CommPollChoice.CREATOR);
        appAccChoiceId = in.readString();
        if (invites == null) invites = new ArrayList<>();
        // readStringList likewise fills the supplied list in place.
        in.readStringList(invites);
        isAllLikers = in.readByte() != 0;
    }

    public static final Creator<CommunityPoll> CREATOR = new Creator<CommunityPoll>() {
        @Override
        public CommunityPoll createFromParcel(Parcel in) {
            return new CommunityPoll(in);
        }

        @Override
        public CommunityPoll[] newArray(int size) {
            return new CommunityPoll[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write below must stay in step with the matching read in the Parcel constructor,
        // since a Parcel carries no field names.
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeString(question);
        dest.writeString(photo);
        // Each Boolean takes one byte: 1 only when the flag is non-null and true, 0 for false or
        // null, so null and false cannot be told apart after a round trip.
        dest.writeByte((byte) (isExpirable != null && isExpirable ? 1 : 0));
        dest.writeByte((byte) (expired != null && expired ? 1 : 0));
        dest.writeString(expiredAt);
        dest.writeString(appAccId);
        // writeTypedList calls each choice's writeToParcel, so the layout of every nested choice
        // follows CommPollChoice.
        dest.writeTypedList(choices);
        dest.writeString(appAccChoiceId);
        dest.writeStringList(invites);
        dest.writeByte((byte) (isAllLikers != null && isAllLikers ? 1 : 0));
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isExpirable() {
        return isExpirable;
    }

    public void setExpirable(boolean expirable) {
        isExpirable = expirable;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public List<CommPollChoice> getChoices() {
        return choices;
    }

    public void setChoices(List<CommPollChoice> choices) {
        this.choices = choices;
    }

    public String getAppAccChoiceId() {
        return appAccChoiceId;
    }

    public void setAppAccChoiceId(String appAccChoiceId) {
        this.appAccChoiceId = appAccChoiceId;
    }

    public List<String> getInvites() {
        return invites;
    }

    public void setInvites(List<String> invites) {
        this.invites = invites;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the boxed flag as it is, so this getter can hand back null.
     */
    public Boolean getAllLikers() {
        return isAllLikers;
    }

    public void setAllLikers(Boolean allLikers) {
        isAllLikers = allLikers;
    }

    public String getAppAccId() {
        return appAccId;
    }

    public void setAppAccId(String appAccId) {
        this.appAccId = appAccId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CommunityPoll that = (CommunityPoll) o;

        // Each field uses the null-safe pattern: two nulls match, a null against a value fails,
        // otherwise equals decides; for example ids null and 7 make the polls unequal.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        if (question != null ? !question.equals(that.question) : that.question != null)
            return false;
        if (photo != null ? !photo.equals(that.photo) : that.photo != null) return false;
        if (isExpirable != null ? !isExpirable.equals(that.isExpirable) : that.isExpirable != null)
            return false;
        if (expired != null ? !expired.equals(that.expired) : that.expired != null) return false;
        if (expiredAt != null ? !expiredAt.equals(that.expiredAt) : that.expiredAt != null)
            return false;
        if (appAccId != null ? !appAccId.equals(that.appAccId) : that.appAccId != null)
            return false;
        // List.equals compares element by element in order using CommPollChoice.equals, so the
        // same choices in another order are unequal.
        if (choices != null ? !choices.equals(that.choices) : that.choices != null) return false;
        if (appAccChoiceId != null ? !appAccChoiceId.equals(that.appAccChoiceId) : that.appAccChoiceId != null)
            return false;
        // null and empty invite lists count as the same
        if (invites != null && !invites.isEmpty() ? !invites.equals(that.invites)
                : (that.invites != null && !that.invites.isEmpty()))
            return false;
        return isAllLikers != null ? isAllLikers.equals(that.isAllLikers) : that.isAllLikers == null;

    }

    @Override
    public int hashCode() {
        // Mixes the fields in the same order as equals checks them, each step multiplying by 31; a
        // null field adds 0, so a poll with every field null hashes to 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (question != null ? question.hashCode() : 0);
        result = 31 * result + (photo != null ? photo.hashCode() : 0);
        result = 31 * result + (isExpirable != null ? isExpirable.hashCode() : 0);
        result = 31 * result + (expired != null ? expired.hashCode() : 0);
        result = 31 * result + (expiredAt != null ? expiredAt.hashCode() : 0);
        result = 31 * result + (appAccId != null ? appAccId.hashCode() : 0);
        result = 31 * result + (choices != null ? choices.hashCode() : 0);
        result = 31 * result + (appAccChoiceId != null ? appAccChoiceId.hashCode() : 0);
        result = 31 * result + (invites != null ? invites.hashCode() : 0);
        result = 31 * result + (isAllLikers != null ? isAllLikers.hashCode() : 0);
        return result;
    }
}
