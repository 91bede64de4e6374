/*
 * Declares the read and write accessors for a Realm-stored record with ids, title, description,
 * logo, icon, membership role and status, a confirmation flag and an unread post count; each
 * realmGet$ method has a realmSet$ counterpart of the same type.
 */
package io.realm;

public interface p {
    /**
     * isConfirmed is a primitive boolean and cannot be null, while appId and unreadPosts are Long
     * and can hold null.
     */
    public boolean realmGet$isConfirmed();
    public String realmGet$title();
    public Long realmGet$appId();
    public String realmGet$type();
    public String realmGet$memberRole();
    public String realmGet$id();
    public String realmGet$memberStatus();
    public String realmGet$description();
    public String realmGet$logo();
    public Long realmGet$unreadPosts();
    public String realmGet$icon();
    public String realmGet$accountId();

    public void realmSet$type(String type);
    public void realmSet$appId(Long appId);
    public void realmSet$memberRole(String memberRole);
    public void realmSet$title(String title);
    public void realmSet$isConfirmed(boolean isConfirmed);
    public void realmSet$id(String id);
    public void realmSet$memberStatus(String memberStatus);
    public void realmSet$description(String description);
    public void realmSet$logo(String logo);
    public void realmSet$unreadPosts(Long unreadPosts);
    public void realmSet$icon(String icon);
    public void realmSet$accountId(String accountId);
}
