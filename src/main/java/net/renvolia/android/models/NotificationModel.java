/*
 * Describes one notification stored in Realm: its ids, the related community, display text and
 * type, sender details, read, viewed and handled flags, and a list of LightNotification entries in
 * multilikes. Each public accessor forwards to a realmGet$ or realmSet$ method, and only those
 * touch the fields, so a managed proxy can send every read and write to the database. The flags
 * are boxed Booleans and the numeric ids boxed Longs, so any of them can be null on an object that
 * was never fully filled in.
 */
package net.renvolia.android.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ax;
import io.realm.annotations.PrimaryKey;

public class NotificationModel extends RealmObject implements ax {

    /**
     * Primary key; Realm keeps it unique among stored NotificationModel rows, so two notifications
     * with the same id cannot both be kept.
     */
    @PrimaryKey    private Long id;
    /**
     * Second identifier held as text beside the numeric id; nothing in this class ties the two
     * together.
     */
    private String secondId;
    /**
     * Id of the related community, paired with commTitle; each is set on its own and either may be
     * null.
     */
    private Long commId;
    private String commTitle;
    private String notifText;
    private String notifType;
    /**
     * Three states: true, false, or null when never set.
     */
    private Boolean isViewed;
    private String userName;
    private String userId;
    private String userAvatar;
    private String appAccountId;
    /**
     * Separate from id; this class does not link the two values.
     */
    private Long notifDtoId;
    /**
     * Realm list of LightNotification entries; on a new unmanaged object it stays null until
     * setMultilikes is called, so callers must check for null before iterating.
     */
    private RealmList<LightNotification> multilikes;

    /**
     * Kept apart from isViewed, so a notification can be viewed without being read or the reverse;
     * this class enforces no link between the two.
     */
    private Boolean isRead;
    private String notificationOwnerAppAccountId;
    private String createdAt;
    /**
     * Boxed like the other flags, so null means the action state was never recorded.
     */
    private Boolean notificationActionHandled;

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getSecondId() {
        return realmGet$secondId();
    }

    public void setSecondId(String secondId) {
        realmSet$secondId(secondId);
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(String createdAt) {
        realmSet$createdAt(createdAt);
    }

    public String getNotifText() {
        return realmGet$notifText();
    }

    public void setNotifText(String notifText) {
        realmSet$notifText(notifText);
    }

    public String getNotifType() {
        return realmGet$notifType();
    }

    public void setNotifType(String notifType) {
        realmSet$notifType(notifType);
    }

    /**
     * Returns the boxed value; unboxing it directly in a condition throws NullPointerException
     * when the flag was never set.
     */
    public Boolean isViewed() {
        return realmGet$isViewed();
    }

    /**
     * Named setViewed, but it writes the isViewed field through realmSet$isViewed.
     */
    public void setViewed(Boolean viewed) {
        realmSet$isViewed(viewed);
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    public String getUserId() {
        return realmGet$userId();
    }

    public void setUserId(String userId) {
        realmSet$userId(userId);
    }

    public String getUserAvatar() {
        return realmGet$userAvatar();
    }

    public void setUserAvatar(String userAvatar) {
        realmSet$userAvatar(userAvatar);
    }

    public String getAppAccountId() {
        return realmGet$appAccountId();
    }

    public void setAppAccountId(String appAccountId) {
        realmSet$appAccountId(appAccountId);
    }

    public Long getNotifDtoId() {
        return realmGet$notifDtoId();
    }

    public void setNotifDtoId(Long notifDtoId) {
        realmSet$notifDtoId(notifDtoId);
    }

    /**
     * Returns the list as held; on a managed object Realm supplies it, and changes made to it
     * inside a write transaction are saved with the notification.
     */
    public RealmList<LightNotification> getMultilikes() {
        return realmGet$multilikes();
    }

    public void setMultilikes(RealmList<LightNotification> multilikes) {
        realmSet$multilikes(multilikes);
    }

    /**
     * Getter for isRead, named getRead; it can return null like the other Boolean flags.
     */
    public Boolean getRead() {
        return realmGet$isRead();
    }

    public void setRead(Boolean read) {
        realmSet$isRead(read);
    }

    public String getNotificationOwnerAppAccountId() {
        return realmGet$notificationOwnerAppAccountId();
    }

    public void setNotificationOwnerAppAccountId(String notificationOwnerAppAccountId) {
        realmSet$notificationOwnerAppAccountId(notificationOwnerAppAccountId);
    }

    public Long getCommId() {
        return realmGet$commId();
    }

    public void setCommId(Long commId) {
        realmSet$commId(commId);
    }

    public String getCommTitle() {
        return realmGet$commTitle();
    }

    public void setCommTitle(String commTitle) {
        realmSet$commTitle(commTitle);
    }

    /**
     * Null when never set, so compare with Boolean.TRUE rather than unboxing.
     */
    public Boolean getNotificationActionHandled() {
        return realmGet$notificationActionHandled();
    }

    public void setNotificationActionHandled(Boolean notificationActionHandled) {
        realmSet$notificationActionHandled(notificationActionHandled);
    }

    @Override
    public String realmGet$appAccountId() {
        return appAccountId;
    }

    @Override
    public Long realmGet$commId() {
        return commId;
    }

    @Override
    public String realmGet$commTitle() {
        return commTitle;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public Boolean realmGet$isRead() {
        return isRead;
    }

    @Override
    public Boolean realmGet$isViewed() {
        return isViewed;
    }

    /**
     * Uses the raw RealmList type of the overridden method; getMultilikes gives callers the typed
     * view.
     */
    @Override
    public RealmList realmGet$multilikes() {
        return multilikes;
    }

    @Override
    public Long realmGet$notifDtoId() {
        return notifDtoId;
    }

    @Override
    public String realmGet$notifText() {
        return notifText;
    }

    @Override
    public String realmGet$notifType() {
        return notifType;
    }

    @Override
    public Boolean realmGet$notificationActionHandled() {
        return notificationActionHandled;
    }

    @Override
    public String realmGet$notificationOwnerAppAccountId() {
        return notificationOwnerAppAccountId;
    }

    @Override
    public String realmGet$secondId() {
        return secondId;
    }

    @Override
    public String realmGet$userAvatar() {
        return userAvatar;
    }

    @Override
    public String realmGet$userId() {
        return userId;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public void realmSet$appAccountId(String appAccountId) {
        this.appAccountId = appAccountId;
    }

    @Override
    public void realmSet$commId(Long commId) {
        this.commId = commId;
    }

    @Override
    public void realmSet$commTitle(String commTitle) {
        this.commTitle = commTitle;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$isRead(Boolean isRead) {
        this.isRead = isRead;
    }

    @Override
    public void realmSet$isViewed(Boolean isViewed) {
        this.isViewed = isViewed;
    }

    /**
     * Takes a raw RealmList, so the element type is not checked here; setMultilikes is the typed
     * way in.
     */
    @Override
    public void realmSet$multilikes(RealmList multilikes) {
        this.multilikes = multilikes;
    }

    @Override
    public void realmSet$notifDtoId(Long notifDtoId) {
        this.notifDtoId = notifDtoId;
    }

    @Override
    public void realmSet$notifText(String notifText) {
        this.notifText = notifText;
    }

    @Override
    public void realmSet$notifType(String notifType) {
        this.notifType = notifType;
    }

    @Override
    public void realmSet$notificationActionHandled(Boolean notificationActionHandled) {
        this.notificationActionHandled = notificationActionHandled;
    }

    @Override
    public void realmSet$notificationOwnerAppAccountId(String notificationOwnerAppAccountId) {
        this.notificationOwnerAppAccountId = notificationOwnerAppAccountId;
    }

    @Override
    public void realmSet$secondId(String secondId) {
        this.secondId = secondId;
    }

    @Override
    public void realmSet$userAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    @Override
    public void realmSet$userId(String userId) {
        this.userId = userId;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }
}
