/*
 * Holds a PostComment's data as a Realm object, so a comment can be stored locally and rebuilt as
 * a PostComment later. The constructor copies each field from a PostComment. Along the way it
 * parses the string timestamp to a long and converts the Link list into LinkModel entries.
 * toPostComment runs the reverse conversions into a new PostComment. The public getters and
 * setters reach the fields only through the realmGet$/realmSet$ pairs at the end of the class,
 * while the constructor assigns the fields directly. The layout follows PopularC2CModel, with
 * postId and c2cCount in place of commentId.
 */
package net.renvolia.android.models.realmModels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.bf;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.utils.AppUtils;

public class PopularPostCommentModel extends RealmObject implements bf {

    /**
     * Realm keys stored objects of this class by id, so each saved comment needs a distinct value;
     * it comes unchanged from the PostComment's id.
     */
    @PrimaryKey
    private String                id;
    private String                text;
    private Attachment            avatar;
    private AppAccount            author;
    private String                authorId;
    private String                authorName;
    private String                authorIcon;
    /**
     * Primitive, so it is 0 until set; the constructor fills it by parsing the PostComment's
     * string timestamp.
     */
    private long                  createdAt;
    /**
     * Boxed, so the like count and like state may be null; unboxing getLikes() or getLiked() must
     * allow for that.
     */
    private Long                  likes;
    private Boolean               isLiked;
    private RealmList<Attachment> attachments;
    /**
     * Null instead of an empty list when the PostComment carried no links.
     */
    private RealmList<LinkModel>  links;
    /**
     * Read from getPostId but written back through setCommPostId in toPostComment, so the names
     * differ on the REST side.
     */
    private String                postId;
    /**
     * Boxed and copied as is, so a missing count stays null rather than becoming 0.
     */
    private Long                  c2cCount;
    private boolean               isAuthorDeactivate;

    /**
     * Realm needs a public no-arg constructor; after it, object fields are null, including
     * attachments, which toPostComment dereferences.
     */
    public PopularPostCommentModel() {
    }

    /**
     * Copies each field from the PostComment; avatar, author and each attachment are shared by
     * reference, not cloned.
     */
    public PopularPostCommentModel(PostComment postC) {
        this.id = postC.getId();
        this.text = postC.getText();
        this.avatar = postC.getAuthorAvatar();
        this.author = postC.getAuthor();
        this.authorId = postC.getAuthorId();
        this.authorName = postC.getAuthorName();
        this.authorIcon = postC.getAuthorIcon();
        // The PostComment keeps the time as a String, while this field is a long, e.g. "12345"
        // becomes 12345L; toPostComment reverses it with Long.toString.
        this.createdAt = AppUtils.parseLongOrZero(postC.getCreatedAt());
        this.likes = postC.getLikes();
        this.isLiked = postC.isLiked();
        // getAttachments() is dereferenced twice, so it must return a list; toArray gives a fresh
        // array, so later changes to the source list's membership do not show up here.
        this.attachments = new RealmList<Attachment>(postC.getAttachments().toArray(new Attachment[postC.getAttachments().size()]));
        List<Link> postCommLinks = postC.getLinks();
        // Null and empty link lists both collapse to a null field, so both cases look the same
        // after toPostComment.
        this.links = postCommLinks != null && !postCommLinks.isEmpty() ? LinkModel.generateRealmList(postCommLinks) : null;
        this.postId = postC.getPostId();
        this.c2cCount = postC.getC2cCount();
        this.isAuthorDeactivate = postC.isAuthorDeactivated();
    }

    /**
     * Builds a new PostComment from the stored values through the public getters; the returned
     * object is independent of this model and can be edited freely.
     */
    public PostComment toPostComment() {
        PostComment postComment = new PostComment();
        postComment.setId(this.getId());
        postComment.setText(this.getText());
        postComment.setAuthorAvatar(this.getAvatar());
        postComment.setAuthor(this.getAuthor());
        postComment.setAuthorId(this.getAuthorId());
        postComment.setAuthorName(this.getAuthorName());
        postComment.setAuthorIcon(this.getAuthorIcon());
        // A timestamp that parsed to 0 comes back as "0", not as its original text; 12345L becomes
        // "12345".
        postComment.setCreatedAt(Long.toString(this.getCreatedAt()));
        postComment.setLikes(this.getLikes());
        postComment.setLiked(this.getLiked());
        // new ArrayList needs a non-null collection, which the PostComment constructor guarantees;
        // after the no-arg constructor, setAttachments must be called first.
        postComment.setAttachments(new ArrayList<>(this.getAttachments()));
        postComment.setLinks(LinkModel.convertToListOfLinks(this.getLinks()));
        postComment.setCommPostId(this.getPostId());
        // Passes the boxed count through, so a null c2cCount stays null in the rebuilt
        // PostComment.
        postComment.setC2cCount(this.getC2cCount());
        postComment.setIsAuthorDeactivate(this.isAuthorDeactivated());
        return postComment;
    }


    /**
     * Each public accessor calls its realmGet$/realmSet$ counterpart rather than the field, so
     * overriding those methods changes what every getter and setter sees.
     */
    public String getId() {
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
     * Named after "liked" rather than the isLiked field, and returns the boxed value, which may be
     * null.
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

    public String getPostId() {
        return realmGet$postId();
    }

    public void setPostId(String postId) {
        realmSet$postId(postId);
    }

    public Long getC2cCount() {
        return realmGet$c2cCount();
    }

    public void setC2cCount(Long c2cCount) {
        realmSet$c2cCount(c2cCount);
    }

    /**
     * Backed by a primitive, so it returns false for any object never given a value.
     */
    public boolean isAuthorDeactivated() {
        return realmGet$isAuthorDeactivate();
    }

    public void setIsAuthorDeactivate(boolean authorDeactivate) {
        realmSet$isAuthorDeactivate(authorDeactivate);
    }

    // Field accessors required by Realm's generated proxy interface

    @Override
    public RealmList<Attachment> realmGet$attachments() {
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
    public Long realmGet$c2cCount() {
        return c2cCount;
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
    public RealmList<LinkModel> realmGet$links() {
        return links;
    }

    @Override
    public String realmGet$postId() {
        return postId;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public void realmSet$attachments(RealmList<Attachment> attachments) {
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
    public void realmSet$c2cCount(Long c2cCount) {
        this.c2cCount = c2cCount;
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
    public void realmSet$links(RealmList<LinkModel> links) {
        // Keeps the reference as given; null stands for a comment without links.
        this.links = links;
    }

    @Override
    public void realmSet$postId(String postId) {
        this.postId = postId;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }
}
