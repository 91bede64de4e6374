/*
 * Models one choice in a poll: its id, the poll id, its text, a members value and a percent. It is
 * a Realm object that can also travel in an Android Parcel. Public getters and setters, equals,
 * hashCode and writeToParcel all go through the realmGet$ and realmSet$ accessors rather than the
 * fields, while the Parcel constructor assigns fields directly; the accessors here simply read and
 * write the fields.
 */
package net.renvolia.android.restservices.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.j;

public class CommPollChoice extends RealmObject
        implements Parcelable, j {

    private String id;

    private long commPollId;

    private String text;

    private long members;

    private int percent;

    public CommPollChoice() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: id, commPollId, text, members,
     * percent; reordering either side would shift every later value into the wrong field.
     */
    protected CommPollChoice(Parcel in) {
        id = in.readString();
        commPollId = in.readLong();
        text = in.readString();
        members = in.readLong();
        percent = in.readInt();
    }

    /**
     * Rebuilds choices from a Parcel; CommunityPoll passes it to readTypedList to restore its
     * choices list.
     */
    public static final Creator<CommPollChoice> CREATOR = new Creator<CommPollChoice>() {
        @Override
        public CommPollChoice createFromParcel(Parcel in) {
            return new CommPollChoice(in);
        }

        @Override
        public CommPollChoice[] newArray(int size) {
            return new CommPollChoice[size];
        }
    };

    public long getCommPollId() {
        return realmGet$commPollId();
    }

    public void setCommPollId(long commPollId) {
        realmSet$commPollId(commPollId);
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public long getMembers() {
        return realmGet$members();
    }

    public void setMembers(long members) {
        realmSet$members(members);
    }

    public int getPercent() {
        return realmGet$percent();
    }

    public void setPercent(int percent) {
        realmSet$percent(percent);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        // intentionally ignored: the id is not set through this setter
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // CommPollChoice, even with the same values.
        if (o == null || getClass() != o.getClass()) return false;

        CommPollChoice that = (CommPollChoice) o;

        if (realmGet$commPollId() != that.realmGet$commPollId()) return false;
        if (realmGet$members() != that.realmGet$members()) return false;
        if (realmGet$percent() != that.realmGet$percent()) return false;
        if (realmGet$text() != null ? !realmGet$text().equals(that.realmGet$text()) : that.realmGet$text() != null)
            return false;
        return realmGet$id() != null ? realmGet$id().equals(that.realmGet$id()) : that.realmGet$id() == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit poll id into an int by XORing its high half onto its low half; for
        // example commPollId 5 gives 5, and 4294967297 (high half 1, low half 1) gives 0. Each
        // later field is mixed in with the usual multiply-by-31 step.
        int result = (int) (realmGet$commPollId() ^ (realmGet$commPollId() >>> 32));
        result = 31 * result + (realmGet$text() != null ? realmGet$text().hashCode() : 0);
        result = 31 * result + (int) (realmGet$members() ^ (realmGet$members() >>> 32));
        result = 31 * result + realmGet$percent();
        result = 31 * result + (realmGet$id() != null ? realmGet$id().hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string values may be null; writeString accepts null and readString hands it back as
        // null.
        dest.writeString(realmGet$id());
        dest.writeLong(realmGet$commPollId());
        dest.writeString(realmGet$text());
        dest.writeLong(realmGet$members());
        dest.writeInt(realmGet$percent());
    }

    @Override
    public long realmGet$commPollId() {
        return this.commPollId;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public long realmGet$members() {
        return this.members;
    }

    @Override
    public int realmGet$percent() {
        return this.percent;
    }

    @Override
    public String realmGet$text() {
        return this.text;
    }

    @Override
    public void realmSet$commPollId(long commPollId) {
        this.commPollId = commPollId;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$members(long members) {
        this.members = members;
    }

    @Override
    public void realmSet$percent(int percent) {
        this.percent = percent;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }
}
