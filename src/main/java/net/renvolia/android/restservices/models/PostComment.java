/*
 * Parcelable comment model that adds a post id and a c2c count to the fields inherited from
 * Comment. writeToParcel writes fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. The two must change together, or values
 * land in the wrong fields.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A Comment that also carries the id of its post and a c2c count,
 * and can be passed in a Parcel.
 */
public class PostComment extends Comment implements Parcelable {

    public static final Creator<PostComment> CREATOR = new Creator<PostComment>() {
        @Override
        public PostComment createFromParcel(Parcel in) {
            return new PostComment(in);
        }

        @Override
        public PostComment[] newArray(int size) {
            return new PostComment[size];
        }
    };

    private String postId;
    private Long c2cCount;

    public PostComment(){
        //Default Constructor
    }

    /**
     * Copies the inherited fields from the given comment and starts both extra fields as null.
     */
    public PostComment(Comment comment){
        super(comment);
        this.postId = null;
        this.c2cCount = null;
    }

    /**
     * Counters come back as primitive longs, so a likes or c2cCount that was null when written as
     * 0 is read back as 0L, not null.
     */
    protected PostComment(Parcel parcel){
        this.id = parcel.readString();
        this.text = parcel.readString();
        this.avatar = parcel.readParcelable(Attachment.class.getClassLoader());
        this.authorId = parcel.readString();
        this.authorIcon = parcel.readString();
        this.authorName = parcel.readString();
        this.createdAt = parcel.readString();
        this.isLiked = parcel.readByte() != 0;
        this.likes = parcel.readLong();
        this.c2cCount = parcel.readLong();
        this.postId = parcel.readString();
        // readTypedList fills a list passed in, so a list is created here while the field is still
        // null.
        if (this.attachments == null)
            this.attachments = new ArrayList<>();
        parcel.readTypedList(this.attachments, Attachment.CREATOR);
        if (this.links == null)
            this.links = new ArrayList<>();
        parcel.readTypedList(this.links, Link.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(text);
        parcel.writeParcelable(avatar, flags);
        parcel.writeString(authorId);
        parcel.writeString(authorIcon);
        parcel.writeString(authorName);
        parcel.writeString(createdAt);
        parcel.writeByte((byte) (isLiked ? 1 : 0));
        // writeLong takes a primitive, so null counters are written as 0. Unboxing a null would
        // throw NullPointerException.
        parcel.writeLong(likes != null ? likes : 0);
        parcel.writeLong(c2cCount != null ? c2cCount : 0);
        parcel.writeString(postId);
        parcel.writeTypedList(this.attachments);
        parcel.writeTypedList(this.links);
    }

    @Override
    public String getPostId() {
        return postId;
    }

    @Override
    public Long getC2cCount() {
        return c2cCount;
    }

    @Override
    public void setCommPostId(String postId) {
        this.postId = postId;
    }

    @Override
    public void setC2cCount(Long c2cCount) {
        this.c2cCount = c2cCount;
    }

    /**
     * No fun question is kept here: the getter returns null and the setter discards its argument.
     */
    @Override
    public FunQuestion getFunQuestionDTO() {
        return null;
    }

    @Override
    public void setFunQuestionDTO(FunQuestion questionDTO) {
        // Do Nothing
    }
}
