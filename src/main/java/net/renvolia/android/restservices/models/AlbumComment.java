/*
 * Album-scoped comment that adds an album image id and a count to the base comment, and can be
 * passed between Android components as a Parcelable. The parcel constructor must read the fields
 * in exactly the order that writeToParcel writes them, or the values shift into the wrong fields.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AlbumComment extends Comment implements Parcelable {
    private Long albumImageId;
    private Long c2cCount;

    public AlbumComment() {
    }

    /**
     * Mirrors writeToParcel field for field. The two ids come back as primitive longs, so a null
     * written as 0 reads back as 0L, not null.
     */
    public AlbumComment(Parcel in) {
        this.id = in.readString();
        this.text = in.readString();
        this.avatar = in.readParcelable(Attachment.class.getClassLoader());
        this.authorId = in.readString();
        this.authorIcon = in.readString();
        this.authorName = in.readString();
        this.createdAt = in.readString();
        this.albumImageId = in.readLong();
        this.c2cCount = in.readLong();
        this.isLiked = in.readByte() != 0;
        // readTypedList fills an existing list, so the list must be created first if it is still
        // null.
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        in.readTypedList(this.attachments, Attachment.CREATOR);
        if (links == null) {
            links = new ArrayList<>();
        }
        in.readTypedList(this.links, Link.CREATOR);
    }

    /**
     * Copies the base fields through the parent constructor, then takes the two album values from
     * the source comment's getters.
     */
    public AlbumComment(Comment comment) {
        super(comment);
        this.albumImageId = comment.getAlbumImageId();
        this.c2cCount = comment.getC2cCount();
    }

    @Override
    public Long getAlbumImageId() {
        return albumImageId;
    }

    @Override
    public Long getC2cCount() {
        return c2cCount;
    }

    @Override
    public void setAlbumImageId(Long albumImageId) {
        this.albumImageId = albumImageId;
    }

    /**
     * This subtype carries no fun question, so the getter always returns null and the setter
     * discards its argument.
     */
    @Override
    public FunQuestion getFunQuestionDTO() {
        return null;
    }

    @Override
    public void setFunQuestionDTO(FunQuestion funQuestion) {
    }

    @Override
    public void setC2cCount(Long c2cCount) {
        this.c2cCount = c2cCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.text);
        dest.writeParcelable(this.avatar, flags);
        dest.writeString(this.authorId);
        dest.writeString(this.authorIcon);
        dest.writeString(this.authorName);
        dest.writeString(this.createdAt);
        // A parcel long cannot hold null, so a missing id is written as 0. For example, a null
        // albumImageId is read back by the parcel constructor as 0L.
        dest.writeLong(this.albumImageId != null ? this.albumImageId : 0);
        dest.writeLong(this.c2cCount != null ? this.c2cCount : 0);
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        // The two lists come last and are read in this same order.
        dest.writeTypedList(this.attachments);
        dest.writeTypedList(this.links);
    }

    public static final Creator<AlbumComment> CREATOR = new Creator<AlbumComment>() {
        @Override
        public AlbumComment createFromParcel(Parcel source) {
            return new AlbumComment(source);
        }

        @Override
        public AlbumComment[] newArray(int size) {
            return new AlbumComment[size];
        }
    };
}
