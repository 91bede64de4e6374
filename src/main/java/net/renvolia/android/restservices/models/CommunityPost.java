/*
 * Models a community feed post on top of Post, adding forum and topic placement, a view count, pin
 * and on-behalf-of-author flags, a nested shared post and a fun question. It can be built from
 * plain arguments, from a FacebookPost, or from an Android Parcel. The FacebookPost constructor
 * walks each typed attachment and hands it to helpers. These append image Attachments to
 * attachments or embedded Link entries to links, going one level down into album subattachments.
 * writeToParcel and the Parcel constructor form one format and must list fields in the same order;
 * null counts and flags are flattened to 0 or false on the way. updatePost overwrites every field
 * in place from a newer copy of the same post.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.renvolia.android.restservices.models.facebook.AttachmentData;
import net.renvolia.android.restservices.models.facebook.AttachmentsFacebook;
import net.renvolia.android.restservices.models.facebook.FacebookPost;
import net.renvolia.android.restservices.models.facebook.FromFacebook;
import net.renvolia.android.restservices.models.facebook.ImageFacebook;
import net.renvolia.android.restservices.models.facebook.MediaFacebook;
import net.renvolia.android.restservices.models.facebook.SubattachmentData;
import net.renvolia.android.restservices.models.response.CommunityEvent;
import net.renvolia.android.restservices.models.response.CommunityPoll;
import net.renvolia.android.utils.AppUtils;

/**
 * Parcelable through CREATOR and writeToParcel; a nested shared post is written inside the same
 * Parcel as its parent.
 */
public class CommunityPost extends Post implements Parcelable {

    /**
     * Not parceled, so a post rebuilt from a Parcel has atts null unless it is set afterwards.
     */
    protected List<Long> atts;
    /**
     * Another CommunityPost nested inside this one; it is parceled recursively, and equals and
     * hashCode descend into it.
     */
    protected CommunityPost shared;
    /**
     * A null value is parceled as 0 and restored as null, so a real 0 cannot survive a round trip.
     */
    protected Long sharedId;
    protected String sharedType;
    protected String forumId;
    protected String topicId;
    /**
     * Parceled with null written as 0, so a null count comes back as 0 after a round trip.
     */
    protected Long views;
    /**
     * This flag and isBehalfOfAuthor are each parceled as one byte, so null comes back as false.
     */
    protected Boolean isPinned;
    protected Boolean isBehalfOfAuthor;
    /**
     * Primitive, so it defaults to false and needs no null handling in parceling or equals.
     */
    protected boolean isAuthorDeactivate;
    protected FunQuestion funQuestionDTO;

    @Override
    public String getPostType() {
        return postType;
    }

    @Override
    public void setPostType(String postType) {
        this.postType = postType;
    }

    /**
     * Backing field for getPostType and setPostType; parceled with writeString, so a null value
     * survives the round trip.
     */
    protected String postType;

    public CommunityPost() {

    }

    /**
     * The text argument fills both header and authorName, not the text field; likes and views
     * start at 0, and the atts and attachments lists are stored by reference, not copied.
     */
    public CommunityPost(String text, String created, String authorId, List<Long> atts,
                         List<Attachment> attachments) {
        this.header = text;
        this.authorName = text;
        this.authorId = authorId;
        this.createdAt = created;
        this.likes = 0L;
        this.views = 0L;
        this.atts = atts;
        this.attachments = attachments;
    }

    /**
     * links is created first because addLinksToPost appends to it without a null check.
     * attachments is only created when the source has an attachments block, which is also the only
     * case in which the helpers that add to it run.
     */
    public CommunityPost(FacebookPost post) {
        links = new ArrayList<>();
        id = post.getId();
        FromFacebook userDetailFB = post.getFrom();
        if (Objects.nonNull(userDetailFB)) {
            authorName = userDetailFB.getName();
        }
        String message = post.getMessage();
        if (Objects.nonNull(message)) {
            text = message;
        }
        createdAt = AppUtils.parseIsoTimestamp(post.getCreatedTime());
        AttachmentsFacebook attachments = post.getAttachments();
        if (Objects.nonNull(attachments)) {
            this.attachments = new ArrayList<>();
            List<AttachmentData> listAttachmentData = attachments.getListAttachmentData();
            for (AttachmentData attachmentData : listAttachmentData) {
                String type = attachmentData.getType();
                // Entries with no type are skipped here; types that setAttachmentFromFacebook does
                // not handle are dropped there.
                if (Objects.nonNull(type)) {
                    setAttachmentFromFacebook(attachmentData, type);
                }
            }
        }
        if (Objects.nonNull(userDetailFB)) {
            authorAvatar = userDetailFB.getUserAvatar();
        }
    }

    /**
     * Shallow copy: atts and shared are the same objects as in other, so changing that list or the
     * nested post through either copy shows in both; the Post part is copied by super(other).
     */
    public CommunityPost(CommunityPost other) {
        super(other);
        forumId = other.forumId;
        topicId = other.topicId;
        views = other.views;
        isPinned = other.isPinned;
        isBehalfOfAuthor = other.isBehalfOfAuthor;
        postType = other.postType;
        atts = other.atts;
        shared = other.shared;
        sharedId = other.sharedId;
        sharedType = other.sharedType;
        isAuthorDeactivate = other.isAuthorDeactivated();
        funQuestionDTO = other.getFunQuestionDTO();
    }

    /**
     * "photo" and "profile_media" become image attachments, "share" and "video_inline" become
     * embedded links with a preview image, "album" descends into its subattachments, and any other
     * type is dropped. The non-album cases need a media image; without one nothing is added.
     */
    private void setAttachmentFromFacebook(AttachmentData attachmentData, String type) {
        switch (type) {
            case "photo":
            case "profile_media":
                ImageFacebook image = getImageFacebook(attachmentData);
                if (image != null) {
                    addImageToPost(image);
                }
                break;
            case "share":
            case "video_inline":
                ImageFacebook imageForLink = getImageFacebook(attachmentData);
                if (imageForLink != null) {
                    addLinksToPost(attachmentData, imageForLink);
                }
                break;
            case "album":
                ArrayList<SubattachmentData> listSubattachmentData =
                        attachmentData.getListSubattachmentData();
                if (listSubattachmentData != null) {
                    setDataFromSubattachment(listSubattachmentData);
                }
                break;
        }

    }

    /**
     * Returns the media's image, or null when either the media block or its image is absent;
     * callers treat null as "add nothing".
     */
    private ImageFacebook getImageFacebook(AttachmentData attachmentData) {
        ImageFacebook image = null;
        MediaFacebook media = attachmentData.getMedia();
        if (media != null) {
            ImageFacebook imageFacebook = media.getImage();
            if (imageFacebook != null) {
                image = imageFacebook;
            }
        }
        return image;
    }

    /**
     * Each subattachment with a non-null type is handled on its own; an album never descends
     * deeper than this one level.
     */
    private void setDataFromSubattachment(ArrayList<SubattachmentData> listSubattachmentData) {
        for (SubattachmentData subattachmentData : listSubattachmentData) {
            String type = subattachmentData.getType();
            if (type != null) {
                setSubttachmentFromFacebook(subattachmentData, type);
            }
        }
    }

    /**
     * Only "video" (as a link) and "photo" (as an image attachment) are kept, and only when the
     * subattachment has a media image.
     */
    private void setSubttachmentFromFacebook(SubattachmentData subattachmentData, String type) {
        MediaFacebook media = subattachmentData.getMedia();
        if (media != null) {
            ImageFacebook image = media.getImage();
            if (image != null) {
                switch (type) {
                    case "video":
                        addLinksToPost(subattachmentData, image);
                        break;
                    case "photo":
                        addImageToPost(image);
                        break;
                }
            }
        }
    }

    /**
     * Builds an embedded Link whose URL and original URL are both the attachment URL, with the
     * image src passed as both image URLs, an empty third argument, and width and height narrowed
     * to int by cast. If a NullPointerException is thrown before links.add, it is printed and the
     * link is not added.
     */
    private void addLinksToPost(AttachmentData attachmentData, ImageFacebook imageFacebook) {
        try {
            String url = attachmentData.getUrl();
            Link link = new Link(url);
            link.setEmbedded(true);
            link.setOriginalUrl(url);
            link.setTitle(attachmentData.getTitle());
            link.setDescription(attachmentData.getDescription());
            Link.Image image = new Link.Image(imageFacebook.getSrc(), imageFacebook.getSrc(),
                    "", (int) imageFacebook.getWidth(), (int) imageFacebook.getHeight());
            link.setImage(image);
            links.add(link);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same construction as the AttachmentData overload, used for album subattachments of type
     * "video".
     */
    private void addLinksToPost(SubattachmentData attachmentData, ImageFacebook imageFacebook) {
        try {
            String url = attachmentData.getUrl();
            Link link = new Link(url);
            link.setEmbedded(true);
            link.setOriginalUrl(url);
            link.setTitle(attachmentData.getTitle());
            link.setDescription(attachmentData.getDescription());
            Link.Image image = new Link.Image(imageFacebook.getSrc(), imageFacebook.getSrc(),
                    "", (int) imageFacebook.getWidth(), (int) imageFacebook.getHeight());
            link.setImage(image);
            links.add(link);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A NullPointerException, for instance from a null imageFacebook or a null attachments list,
     * is printed and the image is dropped.
     */
    private void addImageToPost(ImageFacebook imageFacebook) {
        Attachment att = new Attachment();
        att.setType("image");
        try {
            att.setLink(imageFacebook.getSrc());
            attachments.add(att);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only shifts every later read. Fields not written there, such as atts,
     * keep their defaults.
     */
    protected CommunityPost(Parcel in) {
        id = in.readString();
        forumId = in.readString();
        topicId = in.readString();
        // views, likes and comments come back as boxed 0 when they were null on the writing side.
        views = in.readLong();
        header = in.readString();
        subTitle = in.readString();
        text = in.readString();
        type = in.readString();
        createdAt = in.readString();
        commId = in.readString();
        commTitle = in.readString();
        commIcon = in.readString();
        likes = in.readLong();
        comments = in.readLong();
        isLiked = in.readByte() != 0;
        authorId = in.readString();
        authorName = in.readString();
        authorIcon = in.readString();
        authorAvatar = in.readParcelable(Attachment.class.getClassLoader());
        // Both flags come back as non-null false when they were null or false when written.
        isPinned = in.readByte() != 0;
        isBehalfOfAuthor = in.readByte() != 0;
        postType = in.readString();
        location = in.readParcelable(Location.class.getClassLoader());
        // readTypedList fills an existing list, so each target list is created first if it is
        // still null.
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        in.readTypedList(attachments, Attachment.CREATOR);
        if (stickers == null) {
            stickers = new ArrayList<>();
        }
        in.readTypedList(stickers, Sticker.CREATOR);
        // May recurse: the nested shared post is itself a CommunityPost rebuilt through CREATOR
        // and this constructor.
        shared = in.readParcelable(CommunityPost.class.getClassLoader());
        // a null sharedId is written as 0, so 0 is read back as null
        long longId = in.readLong();
        sharedId = longId == 0 ? null : longId;
        sharedType = in.readString();
        event = in.readParcelable(CommunityEvent.class.getClassLoader());
        poll = in.readParcelable(CommunityPoll.class.getClassLoader());
        if (links == null) {
            links = new ArrayList<>();
        }
        in.readTypedList(links, Link.CREATOR);
        isAuthorDeactivate = in.readByte() != 0x00;
        funQuestionDTO = in.readParcelable(FunQuestion.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getForumId() {
        return forumId;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * The field order here defines the Parcel format read back by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(forumId);
        dest.writeString(topicId);
        // Nullable numeric fields are written as 0 because writeLong takes a primitive, and
        // unboxing null would throw.
        dest.writeLong(views != null ? views : 0L);
        dest.writeString(header);
        dest.writeString(subTitle);
        dest.writeString(text);
        dest.writeString(type);
        dest.writeString(createdAt);
        dest.writeString(commId);
        dest.writeString(commTitle);
        dest.writeString(commIcon);
        dest.writeLong(likes != null ? likes : 0L);
        dest.writeLong(comments != null ? comments : 0L);
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeString(authorId);
        dest.writeString(authorName);
        dest.writeString(authorIcon);
        dest.writeParcelable(authorAvatar, flags);
        // A null Boolean flag is written as 0, so every flag byte is defined.
        dest.writeByte((byte) (isPinned != null && isPinned ? 1 : 0));
        dest.writeByte((byte) (isBehalfOfAuthor != null && isBehalfOfAuthor ? 1 : 0));
        dest.writeString(postType);
        dest.writeParcelable(location, flags);
        dest.writeTypedList(attachments);
        dest.writeTypedList(stickers);
        dest.writeParcelable(shared, flags);
        // 0 stands for a null sharedId; the reader maps it back to null.
        dest.writeLong(sharedId != null ? sharedId : 0);
        dest.writeString(sharedType);
        dest.writeParcelable(event, flags);
        dest.writeParcelable(poll, flags);
        dest.writeTypedList(links);
        dest.writeByte((byte) (isAuthorDeactivate ? 0x01 : 0x00));
        dest.writeParcelable(funQuestionDTO, flags);
    }

    @Override
    public Long getViews() {
        return views;
    }

    public Boolean isPinned() {
        return isPinned;
    }

    public Boolean isBehalfOfAuthor() {
        return isBehalfOfAuthor;
    }

    @Override
    public void setViews(Long views) {
        this.views = views;
    }

    public void setPinned(Boolean pinned) {
        isPinned = pinned;
    }

    public void setBehalfOfAuthor(Boolean behalfOfAuthor) {
        isBehalfOfAuthor = behalfOfAuthor;
    }

    /**
     * Used by readParcelable and readTypedList to rebuild posts, including nested shared posts.
     */
    public static final Creator<CommunityPost> CREATOR = new Creator<CommunityPost>() {
        @Override
        public CommunityPost createFromParcel(Parcel in) {
            return new CommunityPost(in);
        }

        @Override
        public CommunityPost[] newArray(int size) {
            return new CommunityPost[size];
        }
    };

    @Override
    public List<Long> getAtts() {
        return atts;
    }

    @Override
    public void setAtts(List<Long> atts) {
        this.atts = atts;
    }

    @Override
    public CommunityPost getShared() {
        return shared;
    }

    public void setShared(CommunityPost shared) {
        this.shared = shared;
    }

    public Long getSharedId() {
        return sharedId;
    }

    @Override
    public void setSharedId(Long sharedId) {
        this.sharedId = sharedId;
    }

    public String getSharedType() {
        return sharedType;
    }

    @Override
    public void setSharedType(String sharedType) {
        this.sharedType = sharedType;
    }

    @Override
    public boolean isAuthorDeactivated() {
        return isAuthorDeactivate;
    }

    public void setIsAuthorDeactivate(boolean isAuthorDeactivate) {
        this.isAuthorDeactivate = isAuthorDeactivate;
    }

    @Override
    public FunQuestion getFunQuestionDTO() {
        return funQuestionDTO;
    }

    @Override
    public void setFunQuestionDTO(FunQuestion funQuestionDTO) {
        this.funQuestionDTO = funQuestionDTO;
    }

    /**
     * After Post's own check, compares this class's fields. A null views on this side also matches
     * a 0 on the other, and a null isPinned or isBehalfOfAuthor matches false. Example: a post
     * with views null and isPinned null matches, on these fields, its parceled copy with views 0
     * and isPinned false.
     */
    @SuppressWarnings("checkstyle:NeedBraces") @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        CommunityPost post = (CommunityPost) o;

        if (isAuthorDeactivate != post.isAuthorDeactivate) return false;
        if (forumId != null ? !forumId.equals(post.forumId) : post.forumId != null) return false;
        if (topicId != null ? !topicId.equals(post.topicId) : post.topicId != null) return false;
        if (views != null ? !views.equals(post.views) : post.views != null && post.views != 0L)
            return false;
        if (isPinned != null ? !isPinned.equals(post.isPinned) : post.isPinned != null && !post.isPinned.equals(false))
            return false;
        if (isBehalfOfAuthor != null ? !isBehalfOfAuthor.equals(post.isBehalfOfAuthor) : post.isBehalfOfAuthor != null && !post.isBehalfOfAuthor.equals(false))
            return false;
        if (postType != null ? !postType.equals(post.postType) : post.postType != null)
            return false;
        if (shared != null ? !shared.equals(post.shared) : post.shared != null) return false;
        if (sharedId != null ? !sharedId.equals(post.sharedId) : post.sharedId != null)
            return false;
        if (sharedType != null ? !sharedType.equals(post.sharedType) : post.sharedType != null)
            return false;
        return funQuestionDTO != null ? funQuestionDTO.equals(post.funQuestionDTO) : post.funQuestionDTO == null;
    }

    /**
     * Uses the usual multiply-by-31 chain over Post's hash and this class's fields; null fields
     * add 0 and isAuthorDeactivate adds 1 or 0.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (forumId != null ? forumId.hashCode() : 0);
        result = 31 * result + (topicId != null ? topicId.hashCode() : 0);
        result = 31 * result + (views != null ? views.hashCode() : 0);
        result = 31 * result + (isPinned != null ? isPinned.hashCode() : 0);
        result = 31 * result + (isBehalfOfAuthor != null ? isBehalfOfAuthor.hashCode() : 0);
        result = 31 * result + (postType != null ? postType.hashCode() : 0);
        result = 31 * result + (atts != null ? atts.hashCode() : 0);
        result = 31 * result + (shared != null ? shared.hashCode() : 0);
        result = 31 * result + (sharedId != null ? sharedId.hashCode() : 0);
        result = 31 * result + (sharedType != null ? sharedType.hashCode() : 0);
        result = 31 * result + (isAuthorDeactivate ? 1 : 0);
        result = 31 * result + (funQuestionDTO != null ? funQuestionDTO.hashCode() : 0);
        return result;
    }

    /**
     * Overwrites every field, including id, so existing references to this object see the update.
     * Lists and the nested shared post are assigned by reference, not copied, so later changes to
     * them through either post show in both.
     */
    public void updatePost(CommunityPost freshPost) {
        id = freshPost.getId();
        header = freshPost.getHeader();
        subTitle = freshPost.getSubTitle();
        text = freshPost.getText();
        type = freshPost.getType();
        createdAt = freshPost.getCreatedAt();
        commTitle = freshPost.getCommTitle();
        commIcon = freshPost.getCommIcon();
        commId = freshPost.getCommId();
        likes = freshPost.getLikes();
        comments = freshPost.getComments();
        isLiked = freshPost.isLiked();
        authorId = freshPost.getAuthorId();
        authorName = freshPost.getAuthorName();
        authorIcon = freshPost.getAuthorIcon();
        authorAvatar = freshPost.getAuthorAvatar();
        attachments = freshPost.getAttachments();
        stickers = freshPost.getStickers();
        event = freshPost.getEvent();
        poll = freshPost.getPoll();
        links = freshPost.getLinks();
        location = freshPost.getLocation();
        forumId = freshPost.getForumId();
        topicId = freshPost.getTopicId();
        views = freshPost.getViews();
        isPinned = freshPost.isPinned();
        isBehalfOfAuthor = freshPost.isBehalfOfAuthor();
        postType = freshPost.getPostType();
        atts = freshPost.getAtts();
        shared = freshPost.shared;
        sharedId = freshPost.getSharedId();
        sharedType = freshPost.getSharedType();
        isAuthorDeactivate = freshPost.isAuthorDeactivated();
        funQuestionDTO = freshPost.getFunQuestionDTO();
    }

    /**
     * Empty only when Post considers it empty and there is neither a shared post nor a fun
     * question.
     */
    @Override
    public boolean isEmpty() {
        return super.isEmpty() && shared == null && funQuestionDTO == null;
    }
}
