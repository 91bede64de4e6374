/*
 * Turns a CommunityPost into a story entry and lets it cross a Parcel. The copy constructor passes
 * the author, creation time, atts and attachments to the superclass and takes stickers and text
 * itself. writeToParcel and the Parcel constructor share one field sequence that covers the
 * inherited fields. isEmpty decides whether the entry has any content at all.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import net.renvolia.android.restservices.models.response.CommunityEvent;
import net.renvolia.android.restservices.models.response.CommunityPoll;

public class StoryEntry extends CommunityPost implements Parcelable {


    public StoryEntry(CommunityPost communityPost) {
        super(communityPost.getAuthorName(), communityPost.getCreatedAt(), communityPost.getAuthorId(),
                communityPost.getAtts(), communityPost.getAttachments());
        // Assigns the source's stickers list and text reference as they are, so both entries share
        // one stickers list; other source fields, such as likes, are not taken here.
        stickers = communityPost.stickers;
        text = communityPost.text;
    }

    public StoryEntry() {
    }

    protected StoryEntry(Parcel in) {
        this.id = in.readString();
        this.forumId = in.readString();
        this.topicId = in.readString();
        this.views = in.readLong();
        this.header = in.readString();
        this.subTitle = in.readString();
        this.text = in.readString();
        this.type = in.readString();
        this.createdAt = in.readString();
        this.commId = in.readString();
        this.commTitle = in.readString();
        this.commIcon = in.readString();
        // likes and comments that were written as null come back as 0. The boolean flags travel as
        // one byte each, so a null isPinned or isBehalfOfAuthor comes back as false.
        this.likes = in.readLong();
        this.comments = in.readLong();
        this.isLiked = in.readByte() != 0;
        this.authorId = in.readString();
        this.authorName = in.readString();
        this.authorIcon = in.readString();
        this.authorAvatar = in.readParcelable(Attachment.class.getClassLoader());
        this.isPinned = in.readByte() != 0;
        this.isBehalfOfAuthor = in.readByte() != 0;
        this.postType = in.readString();
        this.location = in.readParcelable(Location.class.getClassLoader());
        // readTypedList fills an existing list and needs it to be non-null, so one is created when
        // the field is still null; stickers and links get the same treatment.
        if (attachments == null)
            attachments = new ArrayList<>();
        in.readTypedList(attachments, Attachment.CREATOR);
        if (stickers == null)
            stickers = new ArrayList<>();

        in.readTypedList(stickers, Sticker.CREATOR);
        this.shared = in.readParcelable(CommunityPost.class.getClassLoader());
        // Zero stands for a null sharedId on both sides, so a real sharedId of 0 comes back as
        // null.
        long sharedIdValue = in.readLong();
        this.sharedId = sharedIdValue == 0 ? null : sharedIdValue;
        this.sharedType = in.readString();
        this.event = in.readParcelable(CommunityEvent.class.getClassLoader());
        this.poll = in.readParcelable(CommunityPoll.class.getClassLoader());
        if (links == null) links = new ArrayList<>();
        in.readTypedList(links, Link.CREATOR);
    }

    public static final Parcelable.Creator<StoryEntry> CREATOR = new Parcelable.Creator<StoryEntry>() {
        @Override
        public StoryEntry createFromParcel(Parcel source) {
            return new StoryEntry(source);
        }

        @Override
        public StoryEntry[] newArray(int size) {
            return new StoryEntry[size];
        }
    };

    @Override
    public boolean isEmpty() {
        // Empty means no attachments, no stickers and no text beyond whitespace. For example, text
        // "  " with both lists empty trims to "" and returns true, while a single sticker makes
        // the result false.
        String message = text != null ? text.trim() : null;
        return (attachments == null || attachments.isEmpty()) && (stickers == null || stickers.isEmpty()) && TextUtils.isEmpty(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the exact sequence the Parcel constructor reads; changing one side without the
        // other shifts every later field.
        dest.writeString(this.id);
        dest.writeString(this.forumId);
        dest.writeString(this.topicId);
        dest.writeLong(this.views);
        dest.writeString(this.header);
        dest.writeString(this.subTitle);
        dest.writeString(this.text);
        dest.writeString(this.type);
        dest.writeString(this.createdAt);
        dest.writeString(this.commId);
        dest.writeString(this.commTitle);
        dest.writeString(this.commIcon);
        dest.writeLong(this.likes == null ? 0 : this.likes);
        dest.writeLong(this.comments == null ? 0 : this.comments);
        dest.writeByte((byte) (this.isLiked ? 1 : 0));
        dest.writeString(this.authorId);
        dest.writeString(this.authorName);
        dest.writeString(this.authorIcon);
        dest.writeParcelable(this.authorAvatar, flags);
        dest.writeByte((byte) (this.isPinned != null && this.isPinned ? 1 : 0));
        dest.writeByte((byte) (this.isBehalfOfAuthor != null && this.isBehalfOfAuthor ? 1 : 0));
        dest.writeString(this.postType);
        dest.writeParcelable(this.location, flags);
        dest.writeTypedList(this.attachments);
        dest.writeTypedList(this.stickers);
        dest.writeParcelable(this.shared, flags);
        dest.writeLong(this.sharedId == null ? 0 : this.sharedId);
        dest.writeString(this.sharedType);
        dest.writeParcelable(this.event, flags);
        dest.writeParcelable(this.poll, flags);
        dest.writeTypedList(this.links);
    }
}
