/*
 * Base class for comment-like cards. It stores the author, text, timestamp, like state, avatar,
 * attachments and links, and fulfils the Card interface. Each post-only Card member (community,
 * event, poll, stickers, location, sharing, views, counters) returns null here, and its setter
 * discards the value, so a subclass overrides only what it actually carries. The copy constructor
 * lets one comment type be rebuilt as another, while isEmpty and equals decide when a card has no
 * content or the same content.
 */
package net.renvolia.android.restservices.models;

import android.text.TextUtils;

import java.util.List;

import net.renvolia.android.listeners.Card;
import net.renvolia.android.restservices.models.response.CommunityEvent;
import net.renvolia.android.restservices.models.response.CommunityPoll;
import net.renvolia.android.utils.AppUtils;

public abstract class Comment implements Card {
    protected String id;
    protected String text;
    protected Attachment avatar;
    protected AppAccount author;
    protected String authorId;
    protected String authorName;
    protected String authorIcon;
    protected String createdAt;
    /**
     * Boxed, so it may be null. equals treats a null here as matching a zero count on the other
     * comment.
     */
    protected Long likes;
    protected boolean isLiked;
    protected List<Attachment> attachments;
    protected List<Link> links;
    /**
     * This field is private and the copy constructor does not copy it, so a copied comment always
     * starts with it false. It also plays no part in equals.
     */
    private boolean isAuthorDeactivate;

    public Comment() {

    }

    /**
     * The copy is shallow. The avatar, author and both lists are shared with the source, so
     * changing a list through one comment changes it in the other.
     */
    public Comment(Comment comment) {
        this.id = comment.id;
        this.text = comment.text;
        this.avatar = comment.avatar;
        this.author = comment.author;
        this.authorId = comment.authorId;
        this.authorName = comment.authorName;
        this.authorIcon = comment.authorIcon;
        this.createdAt = comment.createdAt;
        this.likes = comment.likes;
        this.isLiked = comment.isLiked;
        this.attachments = comment.attachments;
        this.links = comment.links;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getCreatedAt() {
        return createdAt;
    }

    @Override
    public Long getLikes() {
        return likes;
    }

    @Override
    public boolean isLiked() {
        return isLiked;
    }

    @Override
    public Attachment getAuthorAvatar() {
        return avatar;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setLikes(Long likes) {
        this.likes = likes;
    }


    @Override
    public void setAuthorAvatar(Attachment attachment) {
        this.avatar = attachment;
    }

    @Override
    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    @Override
    public void setLinks(List<Link> links) {
        this.links = links;
    }

    @Override
    public void setAuthor(AppAccount author) {
        this.author = author;
    }

    @Override
    public List<Attachment> getAttachments() {
        return attachments;
    }

    @Override
    public List<Link> getLinks() {
        return links;
    }

    public AppAccount getAuthor() {
        return author;
    }

    @Override
    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    @Override
    public String getAuthorName() {
        return authorName;
    }

    @Override
    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public void setAuthorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }

    @Override
    public boolean isAuthorDeactivated() {
        return isAuthorDeactivate;
    }

    public void setIsAuthorDeactivate(boolean authorDeactivate) {
        this.isAuthorDeactivate = authorDeactivate;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when there are no links, no attachments and no non-whitespace text. Example:
        // text "  " with null lists trims to "" and counts as empty, while a single link makes the
        // comment non-empty whatever the text.
        final String trim = text != null ? text.trim() : null;

        return (links == null || links.isEmpty())
                && (attachments == null || attachments.isEmpty())
                && TextUtils.isEmpty(trim);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Comment comment = (Comment) o;

        if (isLiked != comment.isLiked) return false;
        if (id != null ? !id.equals(comment.id) : comment.id != null) return false;
        // Unlike the other string fields, text treats null and "" as equal, so a comment with no
        // text matches one with empty text.
        if (!TextUtils.isEmpty(text) ? !text.equals(comment.text) : !TextUtils.isEmpty(comment.text))
            return false;
        if (createdAt != null ? !createdAt.equals(comment.createdAt) : comment.createdAt != null)
            return false;
        // A null likes count here matches a zero on the other side. Example: this.likes null and
        // other.likes 0 passes, because the right-hand test only fails for a non-zero count.
        if (likes != null ? !likes.equals(comment.likes) : comment.likes != null && comment.likes != 0)
            return false;
        if (authorId != null ? !authorId.equals(comment.authorId) : comment.authorId != null)
            return false;
        if (authorName != null ? !authorName.equals(comment.authorName) : comment.authorName != null)
            return false;
        if (authorIcon != null ? !authorIcon.equals(comment.authorIcon) : comment.authorIcon != null)
            return false;
        if (avatar != null ? !avatar.equals(comment.avatar) : comment.avatar != null) return false;
        // Attachments and links are compared through AppUtils.sameElements rather than
        // List.equals.
        if (!AppUtils.sameElements(attachments, comment.attachments)) return false;
        return AppUtils.sameElements(links, comment.links);

    }

    /**
     * Each default post-only getter returns null, so callers must null-check the result. A
     * subclass that wants to hold one of these values has to override both its getter and its
     * setter.
     */
    public String getCommId() {
        return null;
    }

    public String getHeader() {
        return null;
    }

    public String getSubTitle() {
        return null;
    }

    public String getType() {
        return null;
    }

    public String getCommTitle() {
        return null;
    }

    public String getCommIcon() {
        return null;
    }

    @Override
    public Long getComments() {
        return null;
    }

    @Override
    public List<Sticker> getStickers() {
        return null;
    }

    public CommunityEvent getEvent() {
        return null;
    }

    public CommunityPoll getPoll() {
        return null;
    }

    @Override
    public Location getLocation() {
        return null;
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

    @Override
    public List<Long> getAtts() {
        return null;
    }

    @Override
    public CommunityPost getShared() {
        return null;
    }

    public Long getSharedId() {
        return null;
    }

    public String getSharedType() {
        return null;
    }

    /**
     * The default setters do nothing, so a value passed to a type that does not override them is
     * dropped silently.
     */
    public void setHeader(String header) {

    }

    public void setSubTitle(String subTitle) {

    }

    public void setType(String type) {

    }

    public void setCommTitle(String commTitle) {

    }

    public void setCommIcon(String commIcon) {

    }

    public void setComments(Long comments) {

    }

    @Override
    public void setStickers(List<Sticker> stickers) {
    }

    public void setEvent(CommunityEvent event) {

    }

    public void setPoll(CommunityPoll poll) {

    }

    @Override
    public void setLocation(Location location) {

    }

    public void setCommId(String commId) {

    }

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
    public void setAtts(List<Long> atts) {

    }

    public void setShared(CommunityPost shared) {

    }

    @Override
    public void setSharedId(Long sharedId) {

    }

    @Override
    public void setSharedType(String sharedType) {

    }

    public String getPostId() {
        return null;
    }

    @Override
    public Long getC2cCount() {
        return null;
    }

    public void setCommPostId(String commentId) {

    }

    public void setC2cCount(Long c2cCount) {

    }

    public Long getAlbumImageId() {
        return null;
    }

    public void setAlbumImageId(Long albumImageId) {

    }

    /**
     * These defaults make getCommentId return null. Comment2Comment's copy constructor reads
     * getCommentId from its source, so copying from a type that does not override it gives a null
     * commentId.
     */
    public void setCommentId(String commentId) {

    }

    public String getCommentId() {
        return null;
    }
}
