/*
 * Declares accessor pairs for fifteen fields with the same shape as ar, but keyed by postId
 * instead of commentId and with an extra Long c2cCount.
 */
package io.realm;

import net.renvolia.android.models.realmModels.LinkModel;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;

public interface at_2 {
    String realmGet$id();
    String realmGet$postId();
    String realmGet$authorName();
    String realmGet$authorIcon();
    String realmGet$authorId();
    String realmGet$text();
    RealmList<LinkModel> realmGet$links();
    /**
     * createdAt and isAuthorDeactivate are primitives and cannot be null, unlike isLiked, likes
     * and c2cCount.
     */
    long realmGet$createdAt();
    Boolean realmGet$isLiked();
    Long realmGet$likes();
    RealmList<Attachment> realmGet$attachments();
    Attachment realmGet$avatar();
    AppAccount realmGet$author();
    Long realmGet$c2cCount();
    boolean realmGet$isAuthorDeactivate();

    void realmSet$id(String value);
    void realmSet$postId(String value);
    void realmSet$authorName(String value);
    void realmSet$authorIcon(String value);
    void realmSet$authorId(String value);
    void realmSet$text(String value);
    void realmSet$links(RealmList<LinkModel> value);
    void realmSet$createdAt(long value);
    void realmSet$isLiked(Boolean value);
    void realmSet$likes(Long value);
    void realmSet$attachments(RealmList<Attachment> value);
    void realmSet$avatar(Attachment value);
    void realmSet$author(AppAccount value);
    void realmSet$c2cCount(Long value);
    void realmSet$isAuthorDeactivate(boolean value);
}
