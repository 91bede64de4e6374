/*
 * Carries one sponsored post as a set of nullable fields and lets Android move it between
 * components by flattening it into a Parcel. writeToParcel writes the fields in a fixed sequence.
 * The protected Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence, so the two methods form one format that must change together. The avatar, attachments,
 * links, location, event and poll are each handed to their own Parcelable implementation. Outside
 * parceling, the getters and setters read and write the fields directly.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.renvolia.android.restservices.models.response.CommunityEvent;
import net.renvolia.android.restservices.models.response.CommunityPoll;

public class SponsoredPost implements Parcelable {
    /**
     * Boxed number fields such as this one may stay null. They are parceled with writeValue and
     * readValue, which keep a null as null rather than turning it into zero.
     */
    private Long id;
    private String header;
    private String subTitle;
    private String text;
    private String postType;
    private String createdAt;
    private Long likes;
    private String authorId;
    private String authorName;
    private Attachment authorAvatar;
    private List<Attachment> attachments;
    private List<Link> links;
    private Location location;
    private Float tsRank;
    private String postName;
    private Long commId;
    private String commTitle;
    private String commIcon;
    private String startedAt;
    private String endedAt;
    private String status;
    private CommunityEvent event;
    private CommunityPoll poll;
    private Long views;
    /**
     * A list of boxed longs, parceled with writeList and read with readArrayList rather than as a
     * typed list, because Long is not a Parcelable.
     */
    private List<Long> atts;

    /**
     * Lets Parcel code rebuild instances. createFromParcel hands the whole Parcel to the protected
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<SponsoredPost> CREATOR = new Parcelable.Creator<SponsoredPost>() {
        @Override
        public SponsoredPost createFromParcel(Parcel source) {
            return new SponsoredPost(source);
        }

        @Override
        public SponsoredPost[] newArray(int size) {
            return new SponsoredPost[size];
        }
    };

    /**
     * Leaves every field null; the setters fill them in.
     */
    public SponsoredPost() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them: eleven strings, then five
     * boxed numbers, then two more strings, then the nested objects and lists. Reading out of step
     * would shift later values into the wrong fields or fail on a type mismatch.
     */
    protected SponsoredPost(Parcel in) {
        this.header = in.readString();
        this.subTitle = in.readString();
        this.text = in.readString();
        this.postType = in.readString();
        this.createdAt = in.readString();
        this.authorId = in.readString();
        this.authorName = in.readString();
        this.postName = in.readString();
        this.startedAt = in.readString();
        this.endedAt = in.readString();
        this.status = in.readString();
        // The cast relies on writeValue having recorded a Long at this position; a null id that
        // was written comes back as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.likes = (Long) in.readValue(Long.class.getClassLoader());
        this.views = (Long) in.readValue(Long.class.getClassLoader());
        this.tsRank = (Float) in.readValue(Float.class.getClassLoader());
        this.commId = (Long) in.readValue(Long.class.getClassLoader());
        this.commTitle = in.readString();
        this.commIcon = in.readString();
        // readParcelable returns null where writeParcelable was given null, so a missing avatar,
        // location, event or poll survives the round trip as null.
        this.authorAvatar = in.readParcelable(Attachment.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given a null list, so a
        // missing attachments or links list stays null instead of becoming empty.
        this.attachments = in.createTypedArrayList(Attachment.CREATOR);
        this.links = in.createTypedArrayList(Link.CREATOR);
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.event = in.readParcelable(CommunityEvent.class.getClassLoader());
        this.poll = in.readParcelable(CommunityPoll.class.getClassLoader());
        // Pairs with writeList in writeToParcel; each element comes back as the type writeValue
        // recorded for it.
        this.atts = in.readArrayList(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero says the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence here is the format. A new field must be written at the same position
        // where the constructor reads it, or every later field is misread.
        dest.writeString(this.header);
        dest.writeString(this.subTitle);
        dest.writeString(this.text);
        dest.writeString(this.postType);
        dest.writeString(this.createdAt);
        dest.writeString(this.authorId);
        dest.writeString(this.authorName);
        dest.writeString(this.postName);
        dest.writeString(this.startedAt);
        dest.writeString(this.endedAt);
        dest.writeString(this.status);
        dest.writeValue(this.id);
        dest.writeValue(this.likes);
        dest.writeValue(this.views);
        dest.writeValue(this.tsRank);
        dest.writeValue(this.commId);
        dest.writeString(this.commTitle);
        dest.writeString(this.commIcon);
        // flags are passed on to the nested Parcelables so they see the same write context as this
        // object.
        dest.writeParcelable(this.authorAvatar, flags);
        dest.writeTypedList(this.attachments);
        dest.writeTypedList(this.links);
        dest.writeParcelable(this.location, flags);
        dest.writeParcelable(this.event, flags);
        dest.writeParcelable(this.poll, flags);
        dest.writeList(this.atts);
    }

    public Long getId() {
        return id;
    }

    public String getHeader() {
        return header;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getText() {
        return text;
    }

    public String getPostType() {
        return postType;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Long getLikes() {
        return likes;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public Attachment getAuthorAvatar() {
        return authorAvatar;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this post.
     */
    public List<Attachment> getAttachments() {
        return attachments;
    }

    public List<Link> getLinks() {
        return links;
    }

    public Location getLocation() {
        return location;
    }

    public Float getTsRank() {
        return tsRank;
    }

    public String getPostName() {
        return postName;
    }

    public Long getCommId() {
        return commId;
    }

    public String getCommTitle() {
        return commTitle;
    }

    public String getCommIcon() {
        return commIcon;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public String getEndedAt() {
        return endedAt;
    }

    public String getStatus() {
        return status;
    }

    public CommunityEvent getEvent() {
        return event;
    }

    public CommunityPoll getPoll() {
        return poll;
    }

    public Long getViews() {
        return views;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setLikes(Long likes) {
        this.likes = likes;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorAvatar(Attachment authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public void setLinks(List<Link> links) {
        this.links = links;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setTsRank(Float tsRank) {
        this.tsRank = tsRank;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setCommId(Long commId) {
        this.commId = commId;
    }

    public void setCommTitle(String commTitle) {
        this.commTitle = commTitle;
    }

    public void setCommIcon(String commIcon) {
        this.commIcon = commIcon;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public void setEndedAt(String endedAt) {
        this.endedAt = endedAt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEvent(CommunityEvent event) {
        this.event = event;
    }

    public void setPoll(CommunityPoll poll) {
        this.poll = poll;
    }

    public void setViews(Long views) {
        this.views = views;
    }

    public List<Long> getAtts() {
        return atts;
    }

    public void setAtts(List<Long> atts) {
        this.atts = atts;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
