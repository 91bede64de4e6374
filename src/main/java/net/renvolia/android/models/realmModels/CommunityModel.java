/*
 * Stores a community from a Community object as a Realm object tagged with the account it was
 * loaded for, and turns it back into a Community. The two-argument constructor copies each
 * Community field, plus the given account id, straight into the fields, which gives an unmanaged
 * instance. toCommunity reads through the getters and builds a fresh Community. Every public
 * getter and setter goes through its realmGet$ or realmSet$ method instead of the field, so a
 * Realm proxy subclass that overrides those methods sees each read and write.
 */
package net.renvolia.android.models.realmModels;

import io.realm.CommunityModelRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import net.renvolia.android.restservices.models.Community;

public class CommunityModel extends RealmObject implements CommunityModelRealmProxyInterface {

    /**
     * Realm allows at most one stored object per id value. accountId is not part of this key, so
     * two accounts cannot each hold their own object for the same community id.
     */
    @PrimaryKey
    private String id;
    private String title;
    private String icon;
    private String logo;
    private String description;
    private String type;
    private String memberRole;
    private String memberStatus;
    /**
     * Boxed, so null can be stored here, while isConfirmed below is a primitive that always has a
     * value (false by default).
     */
    private Long unreadPosts;
    private Long appId;
    private boolean isConfirmed;
    /**
     * Not part of Community: it is set only from the constructor's second argument or from
     * setAccountId, and toCommunity leaves it out.
     */
    private String accountId;

    /**
     * Realm needs a public no-argument constructor to create instances itself.
     */
    public CommunityModel() {
        // Empty constructor
    }

    /**
     * Writes the fields directly rather than through realmSet$, which works because a newly
     * constructed object is unmanaged; community must not be null. Example: a Community with id
     * "c1" and accId "a9" gives a model whose getId() is "c1" and getAccountId() is "a9".
     */
    public CommunityModel(Community community, String accId) {
        this.id = community.getId();
        this.title = community.getTitle();
        this.icon = community.getIcon();
        this.logo = community.getLogo();
        this.description = community.getDescription();
        this.type = community.getType();
        this.memberRole = community.getMemberRole();
        this.memberStatus = community.getMemberStatus();
        this.unreadPosts = community.getUnreadPosts();
        this.appId = community.getAppId();
        this.isConfirmed = community.isConfirmed();
        this.accountId = accId;
    }

    /**
     * Reads every value through the getters, so on a managed object the values come from Realm at
     * call time. Later changes to the model do not reach the returned Community.
     */
    public Community toCommunity() {
        Community community = new Community();
        community.setId(getId());
        community.setTitle(getTitle());
        community.setIcon(getIcon());
        community.setLogo(getLogo());
        community.setDescription(getDescription());
        community.setType(getType());
        community.setMemberRole(getMemberRole());
        community.setMemberStatus(getMemberStatus());
        community.setUnreadPosts(getUnreadPosts());
        community.setAppId(getAppId());
        community.setConfirmed(isConfirmed());
        return community;
    }

    /**
     * Each public accessor delegates to its realmGet$/realmSet$ pair so that a proxy's override is
     * used; a new field needs the same pattern.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getIcon() {
        return realmGet$icon();
    }

    public void setIcon(String icon) {
        realmSet$icon(icon);
    }

    public String getLogo() {
        return realmGet$logo();
    }

    public void setLogo(String logo) {
        realmSet$logo(logo);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getMemberRole() {
        return realmGet$memberRole();
    }

    public void setMemberRole(String memberRole) {
        realmSet$memberRole(memberRole);
    }

    public String getMemberStatus() {
        return realmGet$memberStatus();
    }

    public void setMemberStatus(String memberStatus) {
        realmSet$memberStatus(memberStatus);
    }

    public Long getUnreadPosts() {
        return realmGet$unreadPosts();
    }

    public void setUnreadPosts(Long unreadPosts) {
        realmSet$unreadPosts(unreadPosts);
    }

    public Long getAppId() {
        return realmGet$appId();
    }

    public void setAppId(Long appId) {
        realmSet$appId(appId);
    }

    /**
     * The Java pair is isConfirmed/setConfirmed, but both map to the realm accessors named for the
     * isConfirmed field.
     */
    public boolean isConfirmed() {
        return realmGet$isConfirmed();
    }

    public void setConfirmed(boolean confirmed) {
        realmSet$isConfirmed(confirmed);
    }

    public String getAccountId() {
        return realmGet$accountId();
    }

    public void setAccountId(final String accountId) {
        realmSet$accountId(accountId);
    }

    /**
     * Accessors required by CommunityModelRealmProxyInterface: on an unmanaged instance they are
     * the real storage, and a proxy subclass replaces them.
     */
    @Override
    public String realmGet$accountId() {
        return accountId;
    }

    @Override
    public Long realmGet$appId() {
        return appId;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public boolean realmGet$isConfirmed() {
        return isConfirmed;
    }

    @Override
    public String realmGet$logo() {
        return logo;
    }

    @Override
    public String realmGet$memberRole() {
        return memberRole;
    }

    @Override
    public String realmGet$memberStatus() {
        return memberStatus;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public Long realmGet$unreadPosts() {
        return unreadPosts;
    }

    @Override
    public void realmSet$accountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    public void realmSet$appId(Long appId) {
        this.appId = appId;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$isConfirmed(boolean isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    @Override
    public void realmSet$logo(String logo) {
        this.logo = logo;
    }

    @Override
    public void realmSet$memberRole(String memberRole) {
        this.memberRole = memberRole;
    }

    @Override
    public void realmSet$memberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$unreadPosts(Long unreadPosts) {
        this.unreadPosts = unreadPosts;
    }
}
