/*
 * Community topic model passed between Android components as a Parcelable. Its seven string fields
 * are written and read back in one fixed order, because a Parcel returns values by position.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityTopic implements Parcelable {

    private String id;
    private String commForumId;
    private String authorId;
    private String name;
    private String status;
    private String lastTopicPostText;
    private String lastActivityAt;

    public CommunityTopic() {
    }

    /**
     * Reads id, commForumId, authorId, name, status, lastTopicPostText, lastActivityAt, matching
     * writeToParcel. A field added to one side must be added at the same place on the other.
     */
    protected CommunityTopic(Parcel in) {
        id = in.readString();
        commForumId = in.readString();
        authorId = in.readString();
        name = in.readString();
        status = in.readString();
        lastTopicPostText = in.readString();
        lastActivityAt = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getCommForumId() {
        return commForumId;
    }

    /**
     * authorId and status have setters but no getters, yet both still travel through the Parcel.
     */
    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastTopicPostText() {
        return lastTopicPostText;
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
        dest.writeString(commForumId);
        dest.writeString(authorId);
        dest.writeString(name);
        dest.writeString(status);
        dest.writeString(lastTopicPostText);
        dest.writeString(lastActivityAt);
    }

    /**
     * Android finds this field by its name when unparcelling, so it must remain public static
     * final CREATOR.
     */
    public static final Creator<CommunityTopic> CREATOR = new Creator<CommunityTopic>() {
        @Override
        public CommunityTopic createFromParcel(Parcel in) {
            return new CommunityTopic(in);
        }

        @Override
        public CommunityTopic[] newArray(int size) {
            return new CommunityTopic[size];
        }
    };
}
