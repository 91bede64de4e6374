/*
 * One Gson-mapped search hit that merges the fields of several result kinds into a single flat
 * class. A given hit fills only the keys its JSON carries, and the rest keep their defaults.
 * Primitive fields read false or 0 when absent, while boxed and object fields read null, so a
 * missing value can be told apart from a real one only for the latter. Values are exposed through
 * getters only.
 */
package net.renvolia.android.restservices.models.generalsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.response.CommunityEvent;
import net.renvolia.android.restservices.models.response.CommunityPoll;

public class UnifiedGeneralSearchDTO {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("memberRole")
    private String memberRole;
    @Expose
    @SerializedName("memberStatus")
    private String memberStatus;
    /**
     * This is a primitive long, so a missing key reads 0 and cannot be told apart from a real
     * zero.
     */
    @Expose
    @SerializedName("unreadPosts")
    private long unreadPosts;
    /**
     * This is a primitive boolean that reads false when absent, and it is read through
     * getIsConfirmed. It is separate from the Object-typed confirmed field further down.
     */
    @Expose
    @SerializedName("isConfirmed")
    private boolean isConfirmed;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * This is a primitive long, so an absent appId reads 0.
     */
    @Expose
    @SerializedName("appId")
    private long appId;
    @Expose
    @SerializedName("topicId")
    private String topicId;
    /**
     * A boxed Long, unlike unreadPosts, so an absent count stays null and callers unboxing it must
     * check for null first; likes and views behave the same way.
     */
    @Expose
    @SerializedName("comments")
    private Long comments;
    @Expose
    @SerializedName("header")
    private String header;
    @Expose
    @SerializedName("commTitle")
    private String commTitle;
    @Expose
    @SerializedName("commIcon")
    private String commIcon;
    @Expose
    @SerializedName("commId")
    private String commId;
    @Expose
    @SerializedName("likes")
    private Long likes;
    /**
     * This is a primitive boolean that reads false when absent, and it is exposed through
     * getLiked.
     */
    @Expose
    @SerializedName("isLiked")
    private boolean isLiked;
    @Expose
    @SerializedName("postType")
    private String postType;
    @Expose
    @SerializedName("views")
    private Long views;
    @Expose
    @SerializedName("authorId")
    private String authorId;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("authorName")
    private String authorName;
    @Expose
    @SerializedName("authorIcon")
    private String authorIcon;
    /**
     * An Attachment, while the avatar field below is of type Avatar and authorIcon is a plain
     * string. Which one a hit fills depends on the keys in its JSON.
     */
    @Expose
    @SerializedName("authorAvatar")
    private Attachment authorAvatar;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("login")
    private String login;
    /**
     * Declared as Object, so Gson maps whatever JSON value arrives to its generic form: a string,
     * a Double for numbers, a boolean, a map or a list. Callers must therefore check the runtime
     * type before using it; commRole, confirmed, appAccSecret and fcmId work the same way.
     */
    @Expose
    @SerializedName("birthday")
    private Object birthday;
    @Expose
    @SerializedName("avatar")
    private Avatar avatar;
    @Expose
    @SerializedName("confirmed")
    private Object confirmed;
    @Expose
    @SerializedName("commRole")
    private Object commRole;
    /**
     * This is a primitive that reads false when absent, and it is read through
     * isAuthorDeactivate(), the only getter here with the is prefix.
     */
    @Expose
    @SerializedName("isAuthorDeactivate")
    private boolean isAuthorDeactivate;
    /**
     * This is a primitive long that reads 0 when the key is absent.
     */
    @Expose
    @SerializedName("lastActivityAt")
    private long lastActivityAt;
    @Expose
    @SerializedName("onlineStatus")
    private String onlineStatus;
    @Expose
    @SerializedName("appAccSecret")
    private Object appAccSecret;
    @Expose
    @SerializedName("fcmId")
    private Object fcmId;
    @Expose
    @SerializedName("text")
    private String text;
    /**
     * A boxed Boolean, unlike isLiked, so getBehalfOfAuthor can return null, and unboxing it
     * directly in a condition would then throw; isPinned and getPinned behave the same way.
     */
    @Expose
    @SerializedName("isBehalfOfAuthor")
    private Boolean isBehalfOfAuthor;
    @Expose
    @SerializedName("isPinned")
    private Boolean isPinned;
    /**
     * Kept as the raw JSON string, unlike the numeric lastActivityAt, so any parsing is left to
     * the caller.
     */
    @Expose
    @SerializedName("createdAt")
    private String createdAt;
    @Expose
    @SerializedName("location")
    private Location location;
    @Expose
    @SerializedName("statusSentence")
    private String statusSentence;
    /**
     * Null when the key is absent, not an empty list; links and atts behave the same way.
     */
    @Expose
    @SerializedName("attachments")
    private ArrayList<Attachment> attachments;
    @Expose
    @SerializedName("event")
    private CommunityEvent event;
    @Expose
    @SerializedName("poll")
    private CommunityPoll poll;
    @Expose
    @SerializedName("links")
    private List<Link> links;
    @Expose
    @SerializedName("forumId")
    private String forumId;
    /**
     * A list of Long that Gson fills from a JSON array of numbers.
     */
    @Expose
    @SerializedName("atts")
    private List<Long> atts;
    /**
     * A nested CommunityPost that Gson parses recursively from the same JSON, with sharedId and
     * sharedType read as separate fields beside it.
     */
    @Expose
    @SerializedName("shared")
    private CommunityPost shared;
    @Expose
    @SerializedName("sharedId")
    private Long sharedId;
    @Expose
    @SerializedName("sharedType")
    private String sharedType;

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLogin() {
        return login;
    }

    public Location getLocation() {
        return location;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getCommRole() {
        return commRole;
    }

    public Object getBirthday() {
        return birthday;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo() {
        return logo;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public long getAppId() {
        return appId;
    }

    public String getMemberRole() {
        return memberRole;
    }

    public String getMemberStatus() {
        return memberStatus;
    }

    public long getUnreadPosts() {
        return unreadPosts;
    }

    public boolean getIsConfirmed() {
        return isConfirmed;
    }

    public String getHeader() {
        return header;
    }

    public String getCommTitle() {
        return commTitle;
    }

    public String getCommIcon() {
        return commIcon;
    }

    public String getCommId() {
        return commId;
    }

    public Long getLikes() {
        return likes;
    }

    public Long getComments() {
        return comments;
    }

    /**
     * Returns the isLiked field; the getter's name drops the is prefix.
     */
    public boolean getLiked() {
        return isLiked;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public Attachment getAuthorAvatar() {
        return authorAvatar;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public CommunityEvent getEvent() {
        return event;
    }

    public CommunityPoll getPoll() {
        return poll;
    }

    public List<Link> getLinks() {
        return links;
    }

    public String getForumId() {
        return forumId;
    }

    public String getTopicId() {
        return topicId;
    }

    public Long getViews() {
        return views;
    }

    /**
     * Returns the boxed isPinned field, which may be null when the key was absent.
     */
    public Boolean getPinned() {
        return isPinned;
    }

    public Boolean getBehalfOfAuthor() {
        return isBehalfOfAuthor;
    }

    public String getPostType() {
        return postType;
    }

    public List<Long> getAtts() {
        return atts;
    }

    public CommunityPost getShared() {
        return shared;
    }

    public Long getSharedId() {
        return sharedId;
    }

    public String getSharedType() {
        return sharedType;
    }

    public boolean isAuthorDeactivate() {
        return isAuthorDeactivate;
    }
}
