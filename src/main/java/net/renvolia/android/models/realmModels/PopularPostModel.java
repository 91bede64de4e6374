/*
 * Holds a community post as a Realm object and converts it in both directions. The two-argument
 * constructor copies a CommunityPost field by field, and toCommunityPost builds a fresh
 * CommunityPost from the stored values. On the way in, nested parts become their own Realm models
 * (event, poll, links, atts, stickers, fun question). On the way out, each model's conversion
 * method or static list helper turns them back into plain objects. A shared post is held as
 * another PopularPostModel, so both directions recurse down the shared chain. Every public getter
 * and setter goes through the realmGet$/realmSet$ pair for its field rather than touching the
 * field directly.
 */
package net.renvolia.android.models.realmModels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.bh;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.FunQuestion;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.restservices.models.response.CommunityEvent;
import net.renvolia.android.restservices.models.response.CommunityPoll;
import net.renvolia.android.utils.AppUtils;

/**
 * Built with the no-argument constructor, an instance starts with every reference field null,
 * createdAt at 0 and isAuthorDeactivate false. Only the converting constructor fills the fields
 * from a server post.
 */
public class PopularPostModel extends RealmObject implements bh {
    /**
     * Realm primary key, so id must be unique among stored PopularPostModel objects. Two posts
     * with the same id cannot exist as separate stored rows.
     */
    @PrimaryKey
    private String id;
    private String header;
    private String subTitle;
    private String text;
    private String type;
    /**
     * Kept as a primitive long, while CommunityPost carries it as a string. The constructor parses
     * it and toCommunityPost formats it back.
     */
    private long createdAt;
    private String commTitle;
    private String commIcon;
    private String commId;
    /**
     * Counters are boxed Longs, so null is a legal value and is copied unchanged in both
     * directions, as is views.
     */
    private Long likes;
    private Long comments;
    /**
     * Nullable Boolean flags (also isPinned and isBehalfOfAuthor) keep a null from the post
     * distinct from false.
     */
    private Boolean isLiked;
    private String authorId;
    private String authorName;
    private String authorIcon;
    private Attachment authorAvatar;
    /**
     * Holds Attachment objects directly, with no wrapper model. Both the constructor and
     * toCommunityPost copy this list element by element into a new container.
     */
    private RealmList<Attachment> attachments;
    private CommunityEventModel event;
    private CommunityPollModel poll;
    private RealmList<LinkModel> links;
    private Location location;
    private String forumId;
    private String topicId;
    private Long views;
    private Boolean isPinned;
    private Boolean isBehalfOfAuthor;
    private String postType;
    /**
     * Each Long from the post's atts list is wrapped in a LongModel by
     * LongModel.generateRealmList.
     */
    private RealmList<LongModel> atts;
    /**
     * Not part of the server post: it comes from the constructor's second argument and
     * toCommunityPost never writes it back.
     */
    private String accountId;
    private RealmList<StickerModel> stickers;
    /**
     * Self-typed link to the post this one shares. Copies made for it are given an empty
     * accountId.
     */
    private PopularPostModel shared;
    private Long sharedId;
    private String sharedType;
    /**
     * Primitive, so it reads false when never set, unlike the Boolean flags above.
     */
    private boolean isAuthorDeactivate;
    private FunQuestionModel funQuestionDTO;

    /**
     * Realm creates instances through this empty constructor. Nothing is initialised, so
     * attachments stays null until a setter assigns it.
     */
    public PopularPostModel() {
    }

    /**
     * Builds an unmanaged model from a server post, assigning fields directly rather than through
     * realmSet$. post must be non-null and post.getAttachments() must return a non-null list.
     * accountId is stored exactly as passed and is not read from post.
     */
    public PopularPostModel(CommunityPost post, String accountId) {
        this.id = post.getId();
        this.header = post.getHeader();
        this.subTitle = post.getSubTitle();
        this.text = post.getText();
        this.type = post.getType();
        // The string timestamp is parsed to a long by AppUtils.parseLongOrZero. A value such as
        // "1500" is stored as 1500L and returned by toCommunityPost as "1500".
        this.createdAt = AppUtils.parseLongOrZero(post.getCreatedAt());
        this.commTitle = post.getCommTitle();
        this.commIcon = post.getCommIcon();
        this.commId = post.getCommId();
        this.likes = post.getLikes();
        this.comments = post.getComments();
        this.isLiked = post.isLiked();
        this.authorId = post.getAuthorId();
        this.authorName = post.getAuthorName();
        this.authorIcon = post.getAuthorIcon();
        this.authorAvatar = post.getAuthorAvatar();
        // The attachments are copied into a new RealmList in the same order, so later changes to
        // the post's list do not reach this model. An empty list gives an empty RealmList.
        this.attachments = new RealmList<>(post.getAttachments().toArray(new Attachment[post.getAttachments().size()]));
        CommunityEvent event = post.getEvent();
        // A missing event stays null instead of being wrapped. The same null check guards poll and
        // funQuestionDTO.
        this.event = event == null ? null : new CommunityEventModel(event);
        CommunityPoll poll = post.getPoll();
        this.poll = poll == null ? null : new CommunityPollModel(poll);
        List<Link> links = post.getLinks();
        // Both a null and an empty link list are stored as null. LinkModel only runs when there is
        // at least one link.
        this.links = links == null || links.isEmpty() ? null : LinkModel.generateRealmList(links);
        this.location = post.getLocation();
        this.forumId = post.getForumId();
        this.topicId = post.getTopicId();
        this.views = post.getViews();
        this.isPinned = post.isPinned();
        this.isBehalfOfAuthor = post.isBehalfOfAuthor();
        this.postType = post.getPostType();
        List<Long> atts = post.getAtts();
        // Only null is special-cased here. An empty atts list is still passed to
        // LongModel.generateRealmList.
        this.atts = atts == null ? null : LongModel.generateRealmList(atts);
        this.accountId = accountId;
        List<Sticker> stickers = post.getStickers();
        // StickerModel.generateRealmList maps null to null and an empty list to an empty
        // RealmList. Two stickers become two StickerModels in the same order.
        this.stickers = stickers == null ? null : StickerModel.generateRealmList(stickers);
        CommunityPost shared = post.getShared();
        // Recurses for the shared post with an empty accountId. If A shares B and B shares C,
        // three models are built and only A holds the caller's accountId.
        this.shared = shared == null ? null : new PopularPostModel(shared, "");
        this.sharedId = post.getSharedId();
        this.sharedType = post.getSharedType();
        // The source getter is isAuthorDeactivated, while the field name drops the trailing "d".
        this.isAuthorDeactivate = post.isAuthorDeactivated();
        FunQuestion funQuestionDTO = post.getFunQuestionDTO();
        this.funQuestionDTO = funQuestionDTO == null ? null : new FunQuestionModel(funQuestionDTO);
    }

    /**
     * Builds a new CommunityPost from the stored values, reading each one through its realmGet$
     * accessor. Nested models are converted back with their own methods, and shared is converted
     * recursively. accountId has no counterpart on the result. attachments must be non-null, which
     * the converting constructor guarantees.
     */
    public CommunityPost toCommunityPost() {
        CommunityPost post = new CommunityPost();
        post.setId(realmGet$id());
        post.setHeader(realmGet$header());
        post.setSubTitle(realmGet$subTitle());
        post.setText(realmGet$text());
        post.setType(realmGet$type());
        // Reverses the constructor's parse: a stored 0 becomes "0" and 1500 becomes "1500".
        post.setCreatedAt(Long.toString(realmGet$createdAt()));
        post.setCommTitle(realmGet$commTitle());
        post.setCommIcon(realmGet$commIcon());
        post.setCommId(realmGet$commId());
        post.setLikes(realmGet$likes());
        post.setComments(realmGet$comments());
        post.setLiked(realmGet$isLiked());
        post.setAuthorId(realmGet$authorId());
        post.setAuthorName(realmGet$authorName());
        post.setAuthorIcon(realmGet$authorIcon());
        post.setAuthorAvatar(realmGet$authorAvatar());
        post.setAuthorAvatar(realmGet$authorAvatar());
        // new ArrayList copies the attachment references, so the returned post's list is detached
        // from this model's RealmList.
        post.setAttachments(new ArrayList<>(realmGet$attachments()));
        // A null event or poll is passed on as null rather than converted.
        post.setEvent(realmGet$event() == null ? null : realmGet$event().toCommunityEvent());
        post.setPoll(realmGet$poll() == null ? null : realmGet$poll().toCommunityPoll());
        // Links are passed to LinkModel even when null, which happens whenever the source post had
        // no links. atts and stickers are handled the same way.
        post.setLinks(LinkModel.convertToListOfLinks(realmGet$links()));
        post.setLocation(realmGet$location());
        post.setForumId(realmGet$forumId());
        post.setTopicId(realmGet$topicId());
        post.setViews(realmGet$views());
        post.setPinned(realmGet$isPinned());
        post.setBehalfOfAuthor(realmGet$isBehalfOfAuthor());
        post.setPostType(realmGet$postType());
        post.setAtts(LongModel.convertToListOfLong(realmGet$atts()));
        post.setStickers(StickerModel.convertToListOfStickers(realmGet$stickers()));
        // Recurses into the shared model, so a chain of shared posts is rebuilt to the same depth
        // it was stored at.
        post.setShared(realmGet$shared() == null ? null : realmGet$shared().toCommunityPost());
        post.setSharedId(realmGet$sharedId());
        post.setSharedType(realmGet$sharedType());
        // The primitive flag always has a value, so the result gets false when the flag was never
        // set.
        post.setIsAuthorDeactivate(realmGet$isAuthorDeactivate());
        post.setFunQuestionDTO(realmGet$funQuestionDTO() != null ? realmGet$funQuestionDTO().toFunQuestion() : null);
        return post;
    }

    /**
     * The public accessors from here down wrap the realmGet$/realmSet$ methods one to one, with no
     * checks or conversion. Routing them this way lets an overriding subclass, as Realm uses for
     * managed objects, supply the values instead of the plain fields.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getHeader() {
        return realmGet$header();
    }

    public void setHeader(String header) {
        realmSet$header(header);
    }

    public String getSubTitle() {
        return realmGet$subTitle();
    }

    public void setSubTitle(String subTitle) {
        realmSet$subTitle(subTitle);
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public long getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(long createdAt) {
        realmSet$createdAt(createdAt);
    }

    public String getCommTitle() {
        return realmGet$commTitle();
    }

    public void setCommTitle(String commTitle) {
        realmSet$commTitle(commTitle);
    }

    public String getCommIcon() {
        return realmGet$commIcon();
    }

    public void setCommIcon(String commIcon) {
        realmSet$commIcon(commIcon);
    }

    public String getCommId() {
        return realmGet$commId();
    }

    public void setCommId(String commId) {
        realmSet$commId(commId);
    }

    public Long getLikes() {
        return realmGet$likes();
    }

    public void setLikes(Long likes) {
        realmSet$likes(likes);
    }

    public Long getComments() {
        return realmGet$comments();
    }

    public void setComments(Long comments) {
        realmSet$comments(comments);
    }

    /**
     * Exposes the isLiked field under the name Liked, and the same pattern applies to Pinned and
     * BehalfOfAuthor below.
     */
    public Boolean getLiked() {
        return realmGet$isLiked();
    }

    public void setLiked(Boolean liked) {
        realmSet$isLiked(liked);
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

    public Attachment getAuthorAvatar() {
        return realmGet$authorAvatar();
    }

    public void setAuthorAvatar(Attachment authorAvatar) {
        realmSet$authorAvatar(authorAvatar);
    }

    /**
     * Returns the list typed as RealmList<Attachment>, although realmGet$attachments declares a
     * raw RealmList; the raw return converts to the typed one unchecked.
     */
    public RealmList<Attachment> getAttachments() {
        return realmGet$attachments();
    }

    public void setAttachments(RealmList<Attachment> attachments) {
        realmSet$attachments(attachments);
    }

    public CommunityEventModel getEvent() {
        return realmGet$event();
    }

    public void setEvent(CommunityEventModel event) {
        realmSet$event(event);
    }

    public CommunityPollModel getPoll() {
        return realmGet$poll();
    }

    public void setPoll(CommunityPollModel poll) {
        realmSet$poll(poll);
    }

    public RealmList<LinkModel> getLinks() {
        return realmGet$links();
    }

    public void setLinks(RealmList<LinkModel> links) {
        realmSet$links(links);
    }

    public Location getLocation() {
        return realmGet$location();
    }

    public void setLocation(Location location) {
        realmSet$location(location);
    }

    public String getForumId() {
        return realmGet$forumId();
    }

    public void setForumId(String forumId) {
        realmSet$forumId(forumId);
    }

    public String getTopicId() {
        return realmGet$topicId();
    }

    public void setTopicId(String topicId) {
        realmSet$topicId(topicId);
    }

    public Long getViews() {
        return realmGet$views();
    }

    public void setViews(Long views) {
        realmSet$views(views);
    }

    public Boolean getPinned() {
        return realmGet$isPinned();
    }

    public void setPinned(Boolean pinned) {
        realmSet$isPinned(pinned);
    }

    public Boolean getBehalfOfAuthor() {
        return realmGet$isBehalfOfAuthor();
    }

    public void setBehalfOfAuthor(Boolean behalfOfAuthor) {
        realmSet$isBehalfOfAuthor(behalfOfAuthor);
    }

    public String getPostType() {
        return realmGet$postType();
    }

    public void setPostType(String postType) {
        realmSet$postType(postType);
    }

    public RealmList<LongModel> getAtts() {
        return realmGet$atts();
    }

    public void setAtts(RealmList<LongModel> atts) {
        realmSet$atts(atts);
    }

    public String getAccountId() {
        return realmGet$accountId();
    }

    public void setAccountId(String accountId) {
        realmSet$accountId(accountId);
    }

    public RealmList<StickerModel> getStickers() {
        return realmGet$stickers();
    }

    public void setStickers(RealmList<StickerModel> stickers) {
        realmSet$stickers(stickers);
    }

    /**
     * Returns the nested model for the shared post, or null when this post shares nothing.
     */
    public PopularPostModel getShared() {
        return realmGet$shared();
    }

    public void setShared(PopularPostModel shared) {
        realmSet$shared(shared);
    }

    public Long getSharedId() {
        return realmGet$sharedId();
    }

    public void setSharedId(Long sharedId) {
        realmSet$sharedId(sharedId);
    }

    public String getSharedType() {
        return realmGet$sharedType();
    }

    public void setSharedType(String sharedType) {
        realmSet$sharedType(sharedType);
    }

    /**
     * Reads the primitive isAuthorDeactivate field; the getter is named isAuthorDeactivated and
     * the setter setIsAuthorDeactivate.
     */
    public boolean isAuthorDeactivated() {
        return realmGet$isAuthorDeactivate();
    }

    public void setIsAuthorDeactivate(boolean authorDeactivate) {
        realmSet$isAuthorDeactivate(authorDeactivate);
    }

    public FunQuestionModel getFunQuestionDTO() {
        return realmGet$funQuestionDTO();
    }

    public void setFunQuestionDTO(FunQuestionModel funQuestionDTO) {
        realmSet$funQuestionDTO(funQuestionDTO);
    }

    /**
     * Accessors declared by the implemented interface. In this class each one only returns its
     * field.
     */
    @Override
    public String realmGet$accountId() {
        return accountId;
    }

    /**
     * The list accessors return a raw RealmList, and the typed public getters rely on that
     * unchecked conversion.
     */
    @Override
    public RealmList realmGet$attachments() {
        return attachments;
    }

    @Override
    public RealmList realmGet$atts() {
        return atts;
    }

    @Override
    public Attachment realmGet$authorAvatar() {
        return authorAvatar;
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
    public String realmGet$commIcon() {
        return commIcon;
    }

    @Override
    public String realmGet$commId() {
        return commId;
    }

    @Override
    public String realmGet$commTitle() {
        return commTitle;
    }

    @Override
    public Long realmGet$comments() {
        return comments;
    }

    /**
     * Primitive return, so an unset value reads as 0 rather than null.
     */
    @Override
    public long realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public CommunityEventModel realmGet$event() {
        return event;
    }

    @Override
    public String realmGet$forumId() {
        return forumId;
    }

    @Override
    public FunQuestionModel realmGet$funQuestionDTO() {
        return funQuestionDTO;
    }

    @Override
    public String realmGet$header() {
        return header;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    /**
     * Primitive return, so an unset flag reads as false.
     */
    @Override
    public boolean realmGet$isAuthorDeactivate() {
        return isAuthorDeactivate;
    }

    @Override
    public Boolean realmGet$isBehalfOfAuthor() {
        return isBehalfOfAuthor;
    }

    @Override
    public Boolean realmGet$isLiked() {
        return isLiked;
    }

    @Override
    public Boolean realmGet$isPinned() {
        return isPinned;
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
    public Location realmGet$location() {
        return location;
    }

    @Override
    public CommunityPollModel realmGet$poll() {
        return poll;
    }

    @Override
    public String realmGet$postType() {
        return postType;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes to the result change the nested
     * shared model.
     */
    @Override
    public PopularPostModel realmGet$shared() {
        return shared;
    }

    @Override
    public Long realmGet$sharedId() {
        return sharedId;
    }

    @Override
    public String realmGet$sharedType() {
        return sharedType;
    }

    @Override
    public RealmList realmGet$stickers() {
        return stickers;
    }

    @Override
    public String realmGet$subTitle() {
        return subTitle;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public String realmGet$topicId() {
        return topicId;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public Long realmGet$views() {
        return views;
    }

    /**
     * Each realmSet$ only assigns its field, with no validation or copying.
     */
    @Override
    public void realmSet$accountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Takes a raw RealmList and stores the passed list by reference, so the caller and this model
     * share one list object.
     */
    @Override
    public void realmSet$attachments(RealmList attachments) {
        this.attachments = attachments;
    }

    @Override
    public void realmSet$atts(RealmList atts) {
        this.atts = atts;
    }

    @Override
    public void realmSet$authorAvatar(Attachment authorAvatar) {
        this.authorAvatar = authorAvatar;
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
    public void realmSet$commIcon(String commIcon) {
        this.commIcon = commIcon;
    }

    @Override
    public void realmSet$commId(String commId) {
        this.commId = commId;
    }

    @Override
    public void realmSet$commTitle(String commTitle) {
        this.commTitle = commTitle;
    }

    @Override
    public void realmSet$comments(Long comments) {
        this.comments = comments;
    }

    @Override
    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$event(CommunityEventModel event) {
        this.event = event;
    }

    @Override
    public void realmSet$forumId(String forumId) {
        this.forumId = forumId;
    }

    @Override
    public void realmSet$funQuestionDTO(FunQuestionModel funQuestionDTO) {
        this.funQuestionDTO = funQuestionDTO;
    }

    @Override
    public void realmSet$header(String header) {
        this.header = header;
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
    public void realmSet$isBehalfOfAuthor(Boolean isBehalfOfAuthor) {
        this.isBehalfOfAuthor = isBehalfOfAuthor;
    }

    @Override
    public void realmSet$isLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    @Override
    public void realmSet$isPinned(Boolean isPinned) {
        this.isPinned = isPinned;
    }

    @Override
    public void realmSet$likes(Long likes) {
        this.likes = likes;
    }

    @Override
    public void realmSet$links(RealmList links) {
        this.links = links;
    }

    @Override
    public void realmSet$location(Location location) {
        this.location = location;
    }

    @Override
    public void realmSet$poll(CommunityPollModel poll) {
        this.poll = poll;
    }

    @Override
    public void realmSet$postType(String postType) {
        this.postType = postType;
    }

    /**
     * Stores the given model by reference. Whatever chain hangs off it is walked by
     * toCommunityPost.
     */
    @Override
    public void realmSet$shared(PopularPostModel shared) {
        this.shared = shared;
    }

    @Override
    public void realmSet$sharedId(Long sharedId) {
        this.sharedId = sharedId;
    }

    @Override
    public void realmSet$sharedType(String sharedType) {
        this.sharedType = sharedType;
    }

    /**
     * Stores the sticker list by reference; a null here makes toCommunityPost pass null to
     * StickerModel.convertToListOfStickers.
     */
    @Override
    public void realmSet$stickers(RealmList stickers) {
        this.stickers = stickers;
    }

    @Override
    public void realmSet$subTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }

    @Override
    public void realmSet$topicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$views(Long views) {
        this.views = views;
    }
}
