/*
 * Keeps a community post in Realm and converts it to and from the CommunityPost transport object.
 * The CommunityPost constructor copies every field, turns the event, poll, fun question and shared
 * post into their Realm model classes, and turns lists into RealmLists. It also tags the row with
 * the account id it is given. toCommunityPost walks the same fields back the other way. A shared
 * post is converted recursively in both directions, so a chain of shares becomes a chain of
 * MyCliquePostModel objects, and all public accessors and the reverse conversion go through the
 * realmGet$/realmSet$ methods instead of the fields.
 */
package net.renvolia.android.models.realmModels;

import io.realm.MyCliquePostModelRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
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
 * Implements the Realm proxy interface itself, so the realmGet$/realmSet$ pairs at the bottom are
 * plain field access on an unmanaged instance, while a Realm-generated proxy subclass overrides
 * them for a managed one.
 */
public class MyCliquePostModel extends RealmObject implements MyCliquePostModelRealmProxyInterface {

    /**
     * Realm primary key, copied straight from CommunityPost.getId(); it must be unique among
     * stored rows, so storing a second post with the same id needs Realm's insert-or-update path
     * rather than a plain insert.
     */
    @PrimaryKey
    private String id;
    private String header;
    private String subTitle;
    private String text;
    private String type;
    /**
     * Primitive long, so it can never be null and defaults to 0, while CommunityPost carries the
     * same value as a string.
     */
    private long createdAt;
    private String commTitle;
    private String commIcon;
    private String commId;
    /**
     * Counters and the liked, pinned and on-behalf flags are boxed types, so a null from the
     * source post is stored as null and handed back as null.
     */
    private Long likes;
    private Long comments;
    private Boolean isLiked;
    private String authorId;
    private String authorName;
    private String authorIcon;
    private Attachment authorAvatar;
    /**
     * Attachment objects are kept in the list as they are, whereas links, atts and stickers are
     * wrapped in model classes through their generateRealmList helpers.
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
     * Each Long from CommunityPost.getAtts() is wrapped in a LongModel by
     * LongModel.generateRealmList, and LongModel.convertToListOfLong unwraps them again.
     */
    private RealmList<LongModel> atts;
    /**
     * Not read from the post: the constructor takes it from its second argument and gives the
     * nested shared post the same value, and toCommunityPost does not copy it back.
     */
    private String accountId;
    private RealmList<StickerModel> stickers;
    /**
     * Self-reference for a shared post; null when the post shares nothing.
     */
    private MyCliquePostModel shared;
    private Long sharedId;
    private String sharedType;
    /**
     * Primitive boolean, so unlike the other flags it defaults to false and cannot hold null.
     */
    private boolean isAuthorDeactivate;
    private FunQuestionModel funQuestionDTO;

    public MyCliquePostModel() {
    }

    /**
     * Builds an unmanaged copy of communityPost for accountId. communityPost and its attachment
     * list must be non-null because both are dereferenced, and a nested shared post is built by
     * calling this same constructor.
     */
    public MyCliquePostModel(CommunityPost communityPost, String accountId){
        this.id = communityPost.getId();
        this.header = communityPost.getHeader();
        this.subTitle = communityPost.getSubTitle();
        this.text = communityPost.getText();
        this.type = communityPost.getType();
        // The string timestamp goes through AppUtils.parseLongOrZero, and toCommunityPost later
        // formats the resulting long back with Long.toString.
        this.createdAt = AppUtils.parseLongOrZero(communityPost.getCreatedAt());
        this.commTitle = communityPost.getCommTitle();
        this.commIcon = communityPost.getCommIcon();
        this.commId = communityPost.getCommId();
        this.likes = communityPost.getLikes();
        this.comments = communityPost.getComments();
        this.isLiked = communityPost.isLiked();
        this.authorId = communityPost.getAuthorId();
        this.authorName = communityPost.getAuthorName();
        this.authorIcon = communityPost.getAuthorIcon();
        this.authorAvatar = communityPost.getAuthorAvatar();
        // Copies the attachments through an array sized to the list into a new RealmList; an empty
        // list gives an empty RealmList, not null, which toCommunityPost depends on when it copies
        // the list back.
        this.attachments = new RealmList<Attachment>(communityPost.getAttachments().toArray(new Attachment[communityPost.getAttachments().size()]));
        CommunityEvent event = communityPost.getEvent();
        // Event, poll and fun question are converted only when present; a null source value stays
        // null.
        this.event = event == null ? null : new CommunityEventModel(event);
        CommunityPoll poll = communityPost.getPoll();
        this.poll = poll == null ? null : new CommunityPollModel(poll);
        List<Link> links = communityPost.getLinks();
        // An empty link list is stored as null, exactly like a missing one, so after a round trip
        // LinkModel.convertToListOfLinks receives null in both cases.
        this.links = links == null || links.isEmpty() ? null :  LinkModel.generateRealmList(links);
        this.location = communityPost.getLocation();
        this.forumId = communityPost.getForumId();
        this.topicId = communityPost.getTopicId();
        this.views = communityPost.getViews();
        this.isPinned = communityPost.isPinned();
        this.isBehalfOfAuthor = communityPost.isBehalfOfAuthor();
        this.postType = communityPost.getPostType();
        List<Long> atts = communityPost.getAtts();
        // Unlike links, an empty atts or stickers list is kept as an empty RealmList; only null
        // maps to null.
        this.atts = atts == null ? null : LongModel.generateRealmList(atts);
        this.accountId = accountId;
        List<Sticker> stickers = communityPost.getStickers();
        this.stickers = stickers == null ? null : StickerModel.generateRealmList(stickers);
        CommunityPost shared = communityPost.getShared();
        // Recurses with the same accountId until a post has no shared post, e.g. A sharing B,
        // where B shares nothing, yields A.shared = B and B.shared = null.
        this.shared = shared == null ? null : new MyCliquePostModel(shared, accountId);
        this.sharedId = communityPost.getSharedId();
        this.sharedType = communityPost.getSharedType();
        this.isAuthorDeactivate = communityPost.isAuthorDeactivated();
        FunQuestion funQuestionDTO = communityPost.getFunQuestionDTO();
        this.funQuestionDTO = funQuestionDTO != null ? new FunQuestionModel(funQuestionDTO) : null;
    }

    /**
     * Rebuilds a CommunityPost from the stored values, reading each one through its realmGet$
     * accessor so that a managed object supplies the values held in Realm. accountId has no
     * counterpart here and is dropped.
     */
    public CommunityPost toCommunityPost() {
        CommunityPost communityPost = new CommunityPost();
        communityPost.setId(this.realmGet$id());
        communityPost.setHeader(this.realmGet$header());
        communityPost.setSubTitle(this.realmGet$subTitle());
        communityPost.setText(this.realmGet$text());
        communityPost.setType(this.realmGet$type());
        // Formats the long back as decimal text, e.g. a stored 1500 becomes "1500", and an object
        // never given a time gives "0".
        communityPost.setCreatedAt(Long.toString(this.realmGet$createdAt()));
        communityPost.setCommTitle(this.realmGet$commTitle());
        communityPost.setCommIcon(this.realmGet$commIcon());
        communityPost.setCommId(this.realmGet$commId());
        communityPost.setLikes(this.realmGet$likes());
        communityPost.setComments(this.realmGet$comments());
        communityPost.setLiked(this.realmGet$isLiked());
        communityPost.setAuthorId(this.realmGet$authorId());
        communityPost.setAuthorName(this.realmGet$authorName());
        communityPost.setAuthorIcon(this.realmGet$authorIcon());
        communityPost.setAuthorAvatar(this.realmGet$authorAvatar());
        communityPost.setAuthorAvatar(this.realmGet$authorAvatar());
        // Copies into a new ArrayList so the returned post holds a plain list rather than the
        // RealmList. This needs a non-null attachments list, which the CommunityPost constructor
        // always sets but the no-argument constructor does not.
        communityPost.setAttachments(new ArrayList<Attachment>(this.realmGet$attachments()));
        // Event, poll, shared post and fun question are converted back only when present,
        // mirroring the null checks in the constructor.
        communityPost.setEvent(this.realmGet$event() == null ? null : this.realmGet$event().toCommunityEvent());
        communityPost.setPoll(this.realmGet$poll() == null ? null : this.realmGet$poll().toCommunityPoll());
        // Links, atts and stickers are passed to their model classes' converters as they are, null
        // included.
        communityPost.setLinks(LinkModel.convertToListOfLinks(this.realmGet$links()));
        communityPost.setLocation(this.realmGet$location());
        communityPost.setForumId(this.realmGet$forumId());
        communityPost.setTopicId(this.realmGet$topicId());
        communityPost.setViews(this.realmGet$views());
        communityPost.setPinned(this.realmGet$isPinned());
        communityPost.setBehalfOfAuthor(this.realmGet$isBehalfOfAuthor());
        communityPost.setPostType(this.realmGet$postType());
        communityPost.setAtts(LongModel.convertToListOfLong(this.realmGet$atts()));
        communityPost.setStickers(StickerModel.convertToListOfStickers(this.realmGet$stickers()));
        // Recurses down the chain of shared posts, so each nested model becomes a nested
        // CommunityPost.
        communityPost.setShared(this.realmGet$shared() == null ? null : this.realmGet$shared().toCommunityPost());
        communityPost.setSharedId(this.realmGet$sharedId());
        communityPost.setSharedType(this.realmGet$sharedType());
        communityPost.setIsAuthorDeactivate(this.realmGet$isAuthorDeactivate());
        communityPost.setFunQuestionDTO(this.realmGet$funQuestionDTO() != null ? this.realmGet$funQuestionDTO().toFunQuestion() : null);
        return communityPost;
    }

    /**
     * This and every public getter and setter below delegate to the matching realmGet$/realmSet$
     * method rather than the field, so that on a managed object the proxy's override does the
     * reading or writing.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    public String getHeader() {
        return realmGet$header();
    }

    public void setHeader(String header) {
        this.realmSet$header(header);
    }

    public String getSubTitle() {
        return realmGet$subTitle();
    }

    public void setSubTitle(String subTitle) {
        this.realmSet$subTitle(subTitle);
    }

    public String getText() {
        return realmGet$text();
    }

    public void setText(String text) {
        this.realmSet$text(text);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        this.realmSet$type(type);
    }

    /**
     * Returns 0 on an object built with the no-argument constructor whose time was never set.
     */
    public long getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(long createdAt) {
        this.realmSet$createdAt(createdAt);
    }

    public String getCommTitle() {
        return realmGet$commTitle();
    }

    public void setCommTitle(String commTitle) {
        this.realmSet$commTitle(commTitle);
    }

    public String getCommIcon() {
        return realmGet$commIcon();
    }

    public void setCommIcon(String commIcon) {
        this.realmSet$commIcon(commIcon);
    }

    public String getCommId() {
        return realmGet$commId();
    }

    public void setCommId(String commId) {
        this.realmSet$commId(commId);
    }

    public Long getLikes() {
        return realmGet$likes();
    }

    public void setLikes(Long likes) {
        this.realmSet$likes(likes);
    }

    public Long getComments() {
        return realmGet$comments();
    }

    public void setComments(Long comments) {
        this.realmSet$comments(comments);
    }

    /**
     * Backed by the isLiked field; getPinned and getBehalfOfAuthor likewise map to isPinned and
     * isBehalfOfAuthor.
     */
    public Boolean getLiked() {
        return realmGet$isLiked();
    }

    public void setLiked(Boolean liked) {
        this.realmSet$isLiked(liked);
    }

    public String getAuthorId() {
        return realmGet$authorId();
    }

    public void setAuthorId(String authorId) {
        this.realmSet$authorId(authorId);
    }

    public String getAuthorName() {
        return realmGet$authorName();
    }

    public void setAuthorName(String authorName) {
        this.realmSet$authorName(authorName);
    }

    public String getAuthorIcon() {
        return realmGet$authorIcon();
    }

    public void setAuthorIcon(String authorIcon) {
        this.realmSet$authorIcon(authorIcon);
    }

    public Attachment getAuthorAvatar() {
        return realmGet$authorAvatar();
    }

    public void setAuthorAvatar(Attachment authorAvatar) {
        this.realmSet$authorAvatar(authorAvatar);
    }

    /**
     * Returns the stored RealmList itself, not a copy; toCommunityPost is the path that yields a
     * detached ArrayList.
     */
    public RealmList<Attachment> getAttachments() {
        return realmGet$attachments();
    }

    public void setAttachments(RealmList<Attachment> attachments) {
        this.realmSet$attachments(attachments);
    }

    public CommunityEventModel getEvent() {
        return realmGet$event();
    }

    public void setEvent(CommunityEventModel event) {
        this.realmSet$event(event);
    }

    public CommunityPollModel getPoll() {
        return realmGet$poll();
    }

    public void setPoll(CommunityPollModel poll) {
        this.realmSet$poll(poll);
    }

    public RealmList<LinkModel> getLinks() {
        return realmGet$links();
    }

    public void setLinks(RealmList<LinkModel> links) {
        this.realmSet$links(links);
    }

    public Location getLocation() {
        return realmGet$location();
    }

    public void setLocation(Location location) {
        this.realmSet$location(location);
    }

    public String getForumId() {
        return realmGet$forumId();
    }

    public void setForumId(String forumId) {
        this.realmSet$forumId(forumId);
    }

    public String getTopicId() {
        return realmGet$topicId();
    }

    public void setTopicId(String topicId) {
        this.realmSet$topicId(topicId);
    }

    public Long getViews() {
        return realmGet$views();
    }

    public void setViews(Long views) {
        this.realmSet$views(views);
    }

    public Boolean getPinned() {
        return realmGet$isPinned();
    }

    public void setPinned(Boolean pinned) {
        this.realmSet$isPinned(pinned);
    }

    public Boolean getBehalfOfAuthor() {
        return realmGet$isBehalfOfAuthor();
    }

    public void setBehalfOfAuthor(Boolean behalfOfAuthor) {
        this.realmSet$isBehalfOfAuthor(behalfOfAuthor);
    }

    public String getPostType() {
        return realmGet$postType();
    }

    public void setPostType(String postType) {
        this.realmSet$postType(postType);
    }

    public RealmList<LongModel> getAtts() {
        return realmGet$atts();
    }

    public void setAtts(RealmList<LongModel> atts) {
        this.realmSet$atts(atts);
    }

    public String getAccountId() {
        return realmGet$accountId();
    }

    public void setAccountId(String accountId) {
        this.realmSet$accountId(accountId);
    }

    public RealmList<StickerModel> getStickers() {
        return realmGet$stickers();
    }

    public void setStickers(RealmList<StickerModel> stickers) {
        this.realmSet$stickers(stickers);
    }

    /**
     * Returns the nested model for the shared post, or null when there is none.
     */
    public MyCliquePostModel getShared() {
        return realmGet$shared();
    }

    public void setShared(MyCliquePostModel shared) {
        this.realmSet$shared(shared);
    }

    public Long getSharedId() {
        return realmGet$sharedId();
    }

    public void setSharedId(Long sharedId) {
        this.realmSet$sharedId(sharedId);
    }

    public String getSharedType() {
        return realmGet$sharedType();
    }

    public void setSharedType(String sharedType) {
        this.realmSet$sharedType(sharedType);
    }

    public boolean isAuthorDeactivated() {
        return realmGet$isAuthorDeactivate();
    }

    public void setIsAuthorDeactivate(boolean isAuthorDeactivate) {
        this.realmSet$isAuthorDeactivate(isAuthorDeactivate);
    }

    public FunQuestionModel getFunQuestionDTO() {
        return realmGet$funQuestionDTO();
    }

    public void setFunQuestionDTO(FunQuestionModel funQuestionDTO) {
        this.realmSet$funQuestionDTO(funQuestionDTO);
    }

    /**
     * Accessors required by the proxy interface; the list ones use the raw RealmList type, and
     * each getter returns its field as it is.
     */
    @Override
    public String realmGet$accountId() {
        return accountId;
    }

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

    @Override
    public MyCliquePostModel realmGet$shared() {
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
     * Setters store the given value or list as passed, with no checks and no copying.
     */
    @Override
    public void realmSet$accountId(String value) {
        this.accountId = value;
    }

    @Override
    public void realmSet$attachments(RealmList value) {
        this.attachments = value;
    }

    @Override
    public void realmSet$atts(RealmList value) {
        this.atts = value;
    }

    @Override
    public void realmSet$authorAvatar(Attachment value) {
        this.authorAvatar = value;
    }

    @Override
    public void realmSet$authorIcon(String value) {
        this.authorIcon = value;
    }

    @Override
    public void realmSet$authorId(String value) {
        this.authorId = value;
    }

    @Override
    public void realmSet$authorName(String value) {
        this.authorName = value;
    }

    @Override
    public void realmSet$commIcon(String value) {
        this.commIcon = value;
    }

    @Override
    public void realmSet$commId(String value) {
        this.commId = value;
    }

    @Override
    public void realmSet$commTitle(String value) {
        this.commTitle = value;
    }

    @Override
    public void realmSet$comments(Long value) {
        this.comments = value;
    }

    @Override
    public void realmSet$createdAt(long value) {
        this.createdAt = value;
    }

    @Override
    public void realmSet$event(CommunityEventModel value) {
        this.event = value;
    }

    @Override
    public void realmSet$forumId(String value) {
        this.forumId = value;
    }

    @Override
    public void realmSet$funQuestionDTO(FunQuestionModel value) {
        this.funQuestionDTO = value;
    }

    @Override
    public void realmSet$header(String value) {
        this.header = value;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public void realmSet$isAuthorDeactivate(boolean value) {
        this.isAuthorDeactivate = value;
    }

    @Override
    public void realmSet$isBehalfOfAuthor(Boolean value) {
        this.isBehalfOfAuthor = value;
    }

    @Override
    public void realmSet$isLiked(Boolean value) {
        this.isLiked = value;
    }

    @Override
    public void realmSet$isPinned(Boolean value) {
        this.isPinned = value;
    }

    @Override
    public void realmSet$likes(Long value) {
        this.likes = value;
    }

    @Override
    public void realmSet$links(RealmList value) {
        this.links = value;
    }

    @Override
    public void realmSet$location(Location value) {
        this.location = value;
    }

    @Override
    public void realmSet$poll(CommunityPollModel value) {
        this.poll = value;
    }

    @Override
    public void realmSet$postType(String value) {
        this.postType = value;
    }

    @Override
    public void realmSet$shared(MyCliquePostModel value) {
        this.shared = value;
    }

    @Override
    public void realmSet$sharedId(Long value) {
        this.sharedId = value;
    }

    @Override
    public void realmSet$sharedType(String value) {
        this.sharedType = value;
    }

    @Override
    public void realmSet$stickers(RealmList value) {
        this.stickers = value;
    }

    @Override
    public void realmSet$subTitle(String value) {
        this.subTitle = value;
    }

    @Override
    public void realmSet$text(String value) {
        this.text = value;
    }

    @Override
    public void realmSet$topicId(String value) {
        this.topicId = value;
    }

    @Override
    public void realmSet$type(String value) {
        this.type = value;
    }

    @Override
    public void realmSet$views(Long value) {
        this.views = value;
    }
}
