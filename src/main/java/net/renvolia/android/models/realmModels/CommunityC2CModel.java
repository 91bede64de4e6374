/*
 * Stores a Comment2Comment as a Realm object: text, author details, creation time, likes,
 * attachments and links. The constructor copies a Comment2Comment in, turning its creation time
 * into a long and its links into LinkModel entries, and toPostComment builds a fresh
 * Comment2Comment back out. Every public getter and setter routes through the realmGet$ and
 * realmSet$ accessors of l, which are the only methods that touch the fields. A round trip is not
 * exact: an empty links list is stored as null, and createdAt comes back as the decimal text of
 * the stored long.
 */
package net.renvolia.android.models.realmModels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.l;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Comment2Comment;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.utils.AppUtils;

public class CommunityC2CModel extends RealmObject implements l {

    /**
     * Realm primary key, so each stored comment needs a distinct id.
     */
    @PrimaryKey
    private String id;
    private String text;
    private Attachment avatar;
    private AppAccount author;
    private String authorId;
    private String authorName;
    private String authorIcon;
    /**
     * Stored as a long, while Comment2Comment carries it as a String; the constructor and
     * toPostComment convert between the two.
     */
    private long createdAt;
    private Long likes;
    private Boolean isLiked;
    private RealmList<Attachment> attachments;
    private RealmList<LinkModel> links;
    private String commentId;
    /**
     * A primitive, so unlike isLiked it cannot be null and defaults to false.
     */
    private boolean isAuthorDeactivate;

    /**
     * No-arg constructor for Realm; object fields start null and createdAt starts at 0.
     */
    public CommunityC2CModel() {
    }

    public CommunityC2CModel(Comment2Comment comment) {
        this.id = comment.getId();
        this.text = comment.getText();
        this.avatar = comment.getAuthorAvatar();
        this.author = comment.getAuthor();
        this.authorId = comment.getAuthorId();
        this.authorName = comment.getAuthorName();
        this.authorIcon = comment.getAuthorIcon();
        // The String is converted with AppUtils.parseLongOrZero. toPostComment writes it back with
        // String.valueOf, so a stored 1500 returns as "1500".
        this.createdAt = AppUtils.parseLongOrZero(comment.getCreatedAt());
        this.likes = comment.getLikes();
        this.isLiked = comment.isLiked();
        // Copies the attachments through an array into a new RealmList, and an empty list gives an
        // empty RealmList. A null attachment list from the comment throws NullPointerException
        // here.
        this.attachments = new RealmList<>(comment.getAttachments().toArray(new Attachment[comment.getAttachments().size()]));
        List<Link> links = comment.getLinks();
        // Null and empty link lists both become a null field, so a comment that came in with an
        // empty list gets back whatever convertToListOfLinks returns for null.
        this.links = (links == null || links.isEmpty()) ? null : LinkModel.generateRealmList(links);
        this.commentId = comment.getCommentId();
        this.isAuthorDeactivate = comment.isAuthorDeactivated();
    }

    /**
     * Builds a new Comment2Comment, separate from this object, using the public getters, which
     * return the same values as the realmGet$ accessors.
     */
    public Comment2Comment toPostComment() {
        Comment2Comment comment = new Comment2Comment();
        comment.setId(this.getId());
        comment.setText(this.getText());
        comment.setAuthorAvatar(this.getAvatar());
        comment.setAuthor(this.getAuthor());
        comment.setAuthorId(this.getAuthorId());
        comment.setAuthorName(this.getAuthorName());
        comment.setAuthorIcon(this.getAuthorIcon());
        comment.setCreatedAt(String.valueOf(this.getCreatedAt()));
        comment.setLikes(this.getLikes());
        comment.setLiked(this.getLiked());
        // Copies into a new ArrayList so the returned comment does not share the RealmList; a null
        // attachments field throws NullPointerException here.
        comment.setAttachments(new ArrayList<>(this.getAttachments()));
        comment.setLinks(LinkModel.convertToListOfLinks(this.getLinks()));
        comment.setCommentId(this.getCommentId());
        comment.setIsAuthorDeactivate(this.isAuthorDeactivated());
        return comment;
    }

    //Region Getter/Setter Comment

    public String getId() {
        // Like every getter and setter in this region, delegates to its realmGet$ or realmSet$
        // partner rather than reading the field.
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public Attachment getAvatar() {
        return realmGet$avatar();
    }

    public void setAvatar(Attachment avatar) {
        realmSet$avatar(avatar);
    }

    public AppAccount getAuthor() {
        return realmGet$author();
    }

    public void setAuthor(AppAccount author) {
        realmSet$author(author);
    }

    public String getAuthorId() {
        return realmGet$authorId();
    }

    public void setAuthorId(String authorId) {
        realmSet$authorId(authorId);
    }

    public String getAuthorName() {
        return realmGet$authorName();
    }

    public void setAuthorName(String authorName) {
        realmSet$authorName(authorName);
    }

    public String getAuthorIcon() {
        return realmGet$authorIcon();
    }

    public void setAuthorIcon(String authorIcon) {
        realmSet$authorIcon(authorIcon);
    }

    public long getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(long createdAt) {
        realmSet$createdAt(createdAt);
    }

    public Long getLikes() {
        return realmGet$likes();
    }

    public void setLikes(Long likes) {
        realmSet$likes(likes);
    }

    /**
     * The getter and setter drop the "is" of the field isLiked, while the accessor pair keeps the
     * field's name.
     */
    public Boolean getLiked() {
        return realmGet$isLiked();
    }

    public void setLiked(Boolean liked) {
        realmSet$isLiked(liked);
    }

    public RealmList<Attachment> getAttachments() {
        return realmGet$attachments();
    }

    public void setAttachments(RealmList<Attachment> attachments) {
        realmSet$attachments(attachments);
    }

    public RealmList<LinkModel> getLinks() {
        return realmGet$links();
    }

    public void setLinks(RealmList<LinkModel> links) {
        realmSet$links(links);
    }

    public String getCommentId() {
        return realmGet$commentId();
    }

    public void setCommentId(String commentId) {
        realmSet$commentId(commentId);
    }

    /**
     * Public name isAuthorDeactivated differs from the field and accessor name isAuthorDeactivate.
     */
    public boolean isAuthorDeactivated() {
        return realmGet$isAuthorDeactivate();
    }

    public void setIsAuthorDeactivate(boolean isAuthorDeactivate) {
        realmSet$isAuthorDeactivate(isAuthorDeactivate);
    }

    //End Region Getter/Setter Comment


    @Override
    public RealmList realmGet$attachments() {
        // Returns a raw RealmList, so the typed getAttachments relies on an unchecked conversion
        // and nothing checks the element type.
        return attachments;
    }

    @Override
    public AppAccount realmGet$author() {
        return author;
    }

    @Override
    public String realmGet$authorIcon() {
        return authorIcon;
    }

    @Override
    public String realmGet$authorId() {
        return authorId;
    }

    @Override
    public String realmGet$authorName() {
        return authorName;
    }

    @Override
    public Attachment realmGet$avatar() {
        return avatar;
    }

    @Override
    public String realmGet$commentId() {
        return commentId;
    }

    @Override
    public long realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isAuthorDeactivate() {
        return isAuthorDeactivate;
    }

    @Override
    public Boolean realmGet$isLiked() {
        return isLiked;
    }

    @Override
    public Long realmGet$likes() {
        return likes;
    }

    @Override
    public RealmList realmGet$links() {
        return links;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public void realmSet$attachments(RealmList attachments) {
        this.attachments = attachments;
    }

    @Override
    public void realmSet$author(AppAccount author) {
        this.author = author;
    }

    @Override
    public void realmSet$authorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }

    @Override
    public void realmSet$authorId(String authorId) {
        this.authorId = authorId;
    }

    @Override
    public void realmSet$authorName(String authorName) {
        this.authorName = authorName;
    }

    @Override
    public void realmSet$avatar(Attachment avatar) {
        this.avatar = avatar;
    }

    @Override
    public void realmSet$commentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isAuthorDeactivate(boolean isAuthorDeactivate) {
        this.isAuthorDeactivate = isAuthorDeactivate;
    }

    @Override
    public void realmSet$isLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    @Override
    public void realmSet$likes(Long likes) {
        this.likes = likes;
    }

    @Override
    public void realmSet$links(RealmList links) {
        // Accepts a raw RealmList, so any element type is stored without a check.
        this.links = links;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }
}
