/*
 * Abstract feed-item model behind the Card interface. It holds a post's text, author, community,
 * like and comment counts, attachments, stickers, links, location, and an optional event or poll.
 * The copy constructor duplicates every field by reference, so a copy shares its lists and nested
 * objects with the source. equals compares field by field with a few loose rules for text,
 * counters and lists, and hashCode mirrors those rules so that equal posts hash alike. isEmpty
 * reports whether the post carries any content at all, and the trailing getters and setters are
 * defaults that return null or discard their argument.
 */
package net.renvolia.android.restservices.models;

import android.text.TextUtils;

import java.util.List;

import net.renvolia.android.listeners.Card;
import net.renvolia.android.restservices.models.response.CommunityEvent;
import net.renvolia.android.restservices.models.response.CommunityPoll;
import net.renvolia.android.utils.AppUtils;

public abstract class Post implements Card {
    protected String id;
    protected String header;
    protected String subTitle;
    protected String text;
    protected String type;
    protected String createdAt;
    protected String commTitle;
    protected String commIcon;
    protected String commId;
    /**
     * Boxed counters may be null; equals and hashCode treat a null count close to zero, as
     * described below.
     */
    protected Long likes;
    protected Long comments;
    /**
     * Primitive, so it defaults to false and never holds null.
     */
    protected boolean isLiked;
    protected String authorId;
    protected String authorName;
    protected String authorIcon;
    protected Attachment authorAvatar;
    protected List<Attachment> attachments;
    protected List<Sticker> stickers;
    protected CommunityEvent event;
    protected CommunityPoll poll;
    protected List<Link> links;
    protected Location location;

    public Post(){
        //Default Constructor
    }

    /**
     * Only references are copied. The attachments, stickers and links lists and the avatar, event,
     * poll and location objects are the same instances in both posts, so adding to one post's list
     * through its getter also changes the copy.
     */
    public Post(Post post){
        id = post.id;
        header = post.header;
        subTitle = post.subTitle;
        text = post.text;
        type = post.type;
        createdAt = post.createdAt;
        commTitle = post.commTitle;
        commIcon = post.commIcon;
        commId = post.commId;
        likes = post.likes;
        comments = post.comments;
        isLiked = post.isLiked;
        authorId = post.authorId;
        authorName = post.authorName;
        authorIcon = post.authorIcon;
        authorAvatar = post.authorAvatar;
        attachments = post.attachments;
        stickers = post.stickers;
        event = post.event;
        poll = post.poll;
        links = post.links;
        location = post.location;
    }

    public String getCommId() {
        return commId;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getHeader() {
        return header;
    }

    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getCreatedAt() {
        return createdAt;
    }

    public String getCommTitle() {
        return commTitle;
    }

    public String getCommIcon() {
        return commIcon;
    }

    @Override
    public Long getLikes() {
        return likes;
    }

    @Override
    public Long getComments() {
        return comments;
    }

    @Override
    public boolean isLiked() {
        return isLiked;
    }

    @Override
    public String getAuthorId() {
        return authorId;
    }

    @Override
    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    @Override
    public Attachment getAuthorAvatar() {
        return authorAvatar;
    }

    @Override
    public List<Attachment> getAttachments() {
        return attachments;
    }

    @Override
    public List<Sticker> getStickers() {
        return stickers;
    }

    public CommunityEvent getEvent() {
        return event;
    }

    public CommunityPoll getPoll() {
        return poll;
    }

    @Override
    public List<Link> getLinks() {
        return links;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCommTitle(String commTitle) {
        this.commTitle = commTitle;
    }

    public void setCommIcon(String commIcon) {
        this.commIcon = commIcon;
    }

    public void setLikes(Long likes) {
        this.likes = likes;
    }

    public void setComments(Long comments) {
        this.comments = comments;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    @Override
    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }

    @Override
    public void setAuthorAvatar(Attachment authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    @Override
    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    @Override
    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    public void setEvent(CommunityEvent event) {
        this.event = event;
    }

    public void setPoll(CommunityPoll poll) {
        this.poll = poll;
    }

    @Override
    public void setLinks(List<Link> links) {
        this.links = links;
    }

    @Override
    public void setLocation(Location location) {
        this.location = location;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    /**
     * getClass is used rather than instanceof, so two different Post subclasses are never equal
     * even with identical fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Post post = (Post) o;

        if (isLiked != post.isLiked) return false;
        if (id != null ? !id.equals(post.id) : post.id != null) return false;
        if (header != null ? !header.equals(post.header) : post.header != null) return false;
        if (subTitle != null ? !subTitle.equals(post.subTitle) : post.subTitle != null)
            return false;
        // TextUtils.isEmpty makes null and the empty string match each other; whitespace is not
        // trimmed here, so " " still differs from "".
        if (!TextUtils.isEmpty(text) ? !text.equals(post.text) : !TextUtils.isEmpty(post.text))
            return false;
        if (type != null ? !type.equals(post.type) : post.type != null) return false;
        if (createdAt != null ? !createdAt.equals(post.createdAt) : post.createdAt != null)
            return false;
        if (commTitle != null ? !commTitle.equals(post.commTitle) : post.commTitle != null)
            return false;
        if (commIcon != null ? !commIcon.equals(post.commIcon) : post.commIcon != null)
            return false;
        if (commId != null ? !commId.equals(post.commId) : post.commId != null)
            return false;
        // When this post's count is null, the other side passes if it is null or zero, so null
        // against 0L matches. When this side is non-null, Long.equals decides, and it returns
        // false for a null argument.
        if (likes != null ? !likes.equals(post.likes) : post.likes != null && post.likes != 0)
            return false;
        // Same rule as likes: a null comment count on this side accepts null or 0 on the other.
        if (comments != null ? !comments.equals(post.comments) : post.comments != null && post.comments != 0)
            return false;
        if (authorId != null ? !authorId.equals(post.authorId) : post.authorId != null)
            return false;
        if (authorName != null ? !authorName.equals(post.authorName) : post.authorName != null)
            return false;
        if (authorIcon != null ? !authorIcon.equals(post.authorIcon) : post.authorIcon != null)
            return false;
        if (authorAvatar != null ? !authorAvatar.equals(post.authorAvatar) : post.authorAvatar != null)
            return false;
        // Attachment lists, and link lists further down, are compared through
        // AppUtils.sameElements rather than List.equals.
        if (!AppUtils.sameElements(attachments, post.attachments)) return false;
        // Sticker lists match when both are missing, one is missing and the other empty, or sizes are equal
        if (!(((stickers == null) && (post.stickers == null)) ||
                ((stickers != null) && stickers.isEmpty() && (post.stickers == null)) ||
                ((post.stickers != null) && post.stickers.isEmpty() && (stickers == null)) ||
                ((stickers != null) && (post.stickers != null) && (stickers.size() == post.stickers.size()))))
            return false;
        if (event != null ? !event.equals(post.event) : post.event != null) return false;
        if (poll != null ? !poll.equals(post.poll) : post.poll != null) return false;
        if (!AppUtils.sameElements(links, post.links)) return false;
        // Location is the last field checked, and its equals result is returned directly.
        return location != null ? location.equals(post.location) : post.location == null;

    }

    /**
     * A standard 31-based chain over the same fields that equals checks. For the three lists only
     * the size is mixed in, so changing an element without changing the count leaves the hash
     * unchanged.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (header != null ? header.hashCode() : 0);
        result = 31 * result + (subTitle != null ? subTitle.hashCode() : 0);
        // A null text contributes 0, and "".hashCode() is also 0, which keeps the hash consistent
        // with equals treating null and empty text as equal.
        result = 31 * result + (text != null ? text.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (createdAt != null ? createdAt.hashCode() : 0);
        result = 31 * result + (commTitle != null ? commTitle.hashCode() : 0);
        result = 31 * result + (commIcon != null ? commIcon.hashCode() : 0);
        result = 31 * result + (commId != null ? commId.hashCode() : 0);
        // Long.valueOf(0).hashCode() is 0, the same as a null count, so the null-or-zero allowance
        // in equals does not split hashes.
        result = 31 * result + (likes != null ? likes.hashCode() : 0);
        result = 31 * result + (comments != null ? comments.hashCode() : 0);
        result = 31 * result + (isLiked ? 1 : 0);
        result = 31 * result + (authorId != null ? authorId.hashCode() : 0);
        result = 31 * result + (authorName != null ? authorName.hashCode() : 0);
        result = 31 * result + (authorIcon != null ? authorIcon.hashCode() : 0);
        result = 31 * result + (authorAvatar != null ? authorAvatar.hashCode() : 0);
        result = 31 * result + (attachments != null ? attachments.size() : 0);
        // equals accepts null against an empty sticker list, and both give 0 here.
        result = 31 * result + (stickers != null ? stickers.size() : 0);
        result = 31 * result + (event != null ? event.hashCode() : 0);
        result = 31 * result + (poll != null ? poll.hashCode() : 0);
        result = 31 * result + (links != null ? links.size() : 0);
        result = 31 * result + (location != null ? location.hashCode() : 0);
        return result;
    }

    /**
     * Returns true only when every content field is absent: null or empty attachments, stickers
     * and links lists, a null location, poll and event, and text that is null or blank. For
     * example, text "  " with everything else null or empty gives true, while a single link gives
     * false.
     */
    @Override
    public boolean isEmpty() {
        // Trimming makes whitespace-only text count as empty; null stays null, which
        // TextUtils.isEmpty also accepts.
        String trimmedText = (text != null) ? text.trim(): null;

        return !((attachments != null) && !attachments.isEmpty()) &&
                (location == null) &&
                !((stickers != null) && !stickers.isEmpty()) &&
                !((links != null) && !links.isEmpty()) &&
                (poll == null) &&
                (event == null) &&
                TextUtils.isEmpty(trimmedText);
    }

    // To be overridden by child classes
    @Override
    public void setAuthor(AppAccount authorAccount){

    }

    /**
     * Base default: Post keeps no author object, so this returns null unless a subclass overrides
     * it.
     */
    public AppAccount getAuthor(){
        return null;
    }

    /**
     * Returns null in the base class, and setCommPostId here ignores its argument, so a value set
     * on a plain Post is never read back.
     */
    public String getPostId() {
        return null;
    }

    /**
     * Same pattern: null here, paired with the no-op setC2cCount below.
     */
    @Override
    public Long getC2cCount() {
        return null;
    }

    public void setCommPostId(String postId) {
        //TO BE OVERRIDDEN
    }

    public void setC2cCount(Long c2cCount) {
        //TO BE OVERRIDDEN
    }

    /**
     * Null by default; setAlbumImageId below stores nothing.
     */
    public Long getAlbumImageId() {
        return null;
    }

    public void setAlbumImageId(Long albumImageId) {
        //TO BE OVERRIDDEN
    }

    /**
     * Null by default; setCommentId below stores nothing.
     */
    public String getCommentId() {
        return null;
    }

    public void setCommentId(String commentId) {
        //TO BE OVERRIDDEN
    }
}
