/*
 * Represents a post inside a forum topic as a Post subtype that adds topic and forum ids and
 * carries a reduced set of fields through a Parcel. Equality and hashing use only id. The
 * CommunityPost-style accessors required by Post are stubs: getters return null or false and
 * setters discard their argument. As a result, views, pin state, shared posts, atts and fun
 * questions are never stored for this type.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommunityTopicPost extends Post implements Parcelable {

    private String commTopicId;
    private String commForumId;

    public CommunityTopicPost(){
    }

    /**
     * Reads in the same order writeToParcel writes. Other Post fields, such as subTitle, commId,
     * attachments and links, are not carried and keep their defaults after a round trip.
     */
    protected CommunityTopicPost(Parcel in) {
        id = in.readString();
        header =in.readString();
        text =in.readString();
        type =in.readString();
        createdAt = in.readString();
        commTitle = in.readString();
        commIcon = in.readString();
        likes = in.readLong();
        comments = in.readLong();
        isLiked = in.readByte() != 0;

        authorId = in.readString();
        authorName = in.readString();
        authorIcon = in.readString();
        commTopicId = in.readString();
        commForumId = in.readString();
    }

    public static final Creator<CommunityTopicPost> CREATOR = new Creator<CommunityTopicPost>() {
        @Override
        public CommunityTopicPost createFromParcel(Parcel in) {
            return new CommunityTopicPost(in);
        }

        @Override
        public CommunityTopicPost[] newArray(int size) {
            return new CommunityTopicPost[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(header);
        dest.writeString(text);
        dest.writeString(type);
        dest.writeString(createdAt);
        dest.writeString(commTitle);
        dest.writeString(commIcon);
        // likes and comments go through writeLong, which takes a primitive, so both must be
        // non-null when parceling.
        dest.writeLong(likes);
        dest.writeLong(comments);
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeString(authorId);
        dest.writeString(authorName);
        dest.writeString(authorIcon);
        dest.writeString(commTopicId);
        dest.writeString(commForumId);
    }

    public void setCommTopicId(String commTopicId) {
        this.commTopicId = commTopicId;
    }

    public String getCommTopicId() {
        return commTopicId;
    }

    public String getCommForumId() {
        return commForumId;
    }

    public void setCommForumId(String commForumId) {
        this.commForumId = commForumId;
    }

    /**
     * Two topic posts are equal whenever their ids match, even if their text, counts or topic ids
     * differ; two posts with null ids are also equal.
     */
    @SuppressWarnings("checkstyle:NeedBraces") @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Post post = (Post) o;

        return id != null ? id.equals(post.id) : post.id == null;

    }

    /**
     * Consistent with equals: hashes id alone, giving 0 for a null id.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public Long getViews() {
        return null;
    }

    public Boolean isPinned() {
        return null;
    }

    public Boolean isBehalfOfAuthor() {
        return null;
    }

    @Override
    public String getPostType() {
        return null;
    }

    /**
     * Like the other setters below, accepts and discards the value, so a later getViews still
     * returns null.
     */
    @Override
    public void setViews(Long views) {

    }

    public void setPinned(Boolean pinned) {

    }

    public void setBehalfOfAuthor(Boolean behalfOfAuthor) {

    }

    @Override
    public void setPostType(String postType) {

    }

    @Override
    public List<Long> getAtts() {
        return null;
    }

    @Override
    public void setAtts(List<Long> atts) {

    }

    @Override
    public CommunityPost getShared() {
        return null;
    }

    public void setShared(CommunityPost shared) {

    }

    public Long getSharedId() {
        return null;
    }

    @Override
    public void setSharedId(Long sharedId) {

    }

    public String getSharedType() {
        return null;
    }

    @Override
    public void setSharedType(String sharedType) {

    }

    /**
     * Always reports an active author, since no deactivation state is kept for this type.
     */
    @Override
    public boolean isAuthorDeactivated() {
        return false;
    }

    public void setIsAuthorDeactivate(boolean isAuthorDeactivate) {

    }

    @Override
    public FunQuestion getFunQuestionDTO() {
        return null;
    }

    @Override
    public void setFunQuestionDTO(FunQuestion funQuestionDTO) {

    }
}
