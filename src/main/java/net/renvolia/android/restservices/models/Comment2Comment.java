/*
 * A reply to a comment: the base comment fields plus the id of the comment being answered, made
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must keep the same field order. The author object and the deactivation flag are not
 * written, so they are lost on a Parcel round trip.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Comment2Comment extends Comment implements Parcelable {

    private String commentId;

    public Comment2Comment() {

    }

    /**
     * Copies the shared fields through the base copy constructor and takes commentId from the
     * source's getCommentId.
     */
    public Comment2Comment(Comment comment) {
        super(comment);
        this.commentId = comment.getCommentId();
    }

    protected Comment2Comment(Parcel in) {
        id = in.readString();
        text = in.readString();
        avatar = in.readParcelable(Attachment.class.getClassLoader());
        authorId = in.readString();
        authorIcon = in.readString();
        authorName = in.readString();
        createdAt = in.readString();
        isLiked = in.readByte() != 0;
        // After unparcelling, likes is never null, because writeToParcel stores a null count as 0.
        likes = in.readLong();
        // The fields are still null at this point, so new lists are created for readTypedList to
        // fill. A list that was written as null therefore comes back empty rather than null.
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        in.readTypedList(attachments, Attachment.CREATOR);
        if (links == null) {
            links = new ArrayList<>();
        }
        in.readTypedList(links, Link.CREATOR);
        commentId = in.readString();

    }

    public static final Creator<Comment2Comment> CREATOR = new Creator<Comment2Comment>() {
        @Override
        public Comment2Comment createFromParcel(Parcel in) {
            return new Comment2Comment(in);
        }

        @Override
        public Comment2Comment[] newArray(int size) {
            return new Comment2Comment[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeParcelable(avatar, flags);
        dest.writeString(authorId);
        dest.writeString(authorIcon);
        dest.writeString(authorName);
        dest.writeString(createdAt);
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeLong(likes != null ? likes : 0);
        dest.writeTypedList(attachments);
        dest.writeTypedList(links);
        dest.writeString(commentId);
    }

    @Override
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    public String getCommentId() {
        return commentId;
    }

    /**
     * The fun-question value is neither stored nor parcelled: the getter always returns null and
     * the setter discards its argument.
     */
    @Override
    public FunQuestion getFunQuestionDTO() {
        return null;
    }

    @Override
    public void setFunQuestionDTO(FunQuestion funQuestion) {

    }
}
