/*
 * Community forum model passed between Android components as a Parcelable. The Parcel constructor
 * reads its six strings in the same order writeToParcel writes them, since a Parcel is read back
 * by position.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityForum implements Parcelable {

    private String id;
    private String commId;
    private String authorId;
    private String title;
    private String description;
    private String lastActivityAt;

    public CommunityForum() {
    }

    /**
     * Reads id, commId, authorId, title, description, lastActivityAt. This order must match
     * writeToParcel exactly, or fields are read into each other.
     */
    protected CommunityForum(Parcel in) {
        id = in.readString();
        commId = in.readString();
        authorId = in.readString();
        title = in.readString();
        description = in.readString();
        lastActivityAt = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getCommId() {
        return commId;
    }

    /**
     * authorId can be set but has no getter, yet it is still carried through the Parcel.
     */
    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLastActivityAt() {
        return lastActivityAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(commId);
        dest.writeString(authorId);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(lastActivityAt);
    }

    /**
     * Looked up by name when Android rebuilds the object, so the field must stay public, static
     * and named CREATOR.
     */
    public static final Creator<CommunityForum> CREATOR = new Creator<CommunityForum>() {
        @Override
        public CommunityForum createFromParcel(Parcel in) {
            return new CommunityForum(in);
        }

        @Override
        public CommunityForum[] newArray(int size) {
            return new CommunityForum[size];
        }
    };
}
