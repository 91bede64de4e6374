/*
 * Declares the same accessor set as bd, except that the record is tied to a postId instead of a
 * commentId and adds a boxed c2cCount.
 */
package io.realm;

import net.renvolia.android.models.realmModels.LinkModel;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;

public interface bf {
    /**
     * Attachments and links are to-many RealmList relations, while author and avatar each link a
     * single object.
     */
    RealmList<Attachment> realmGet$attachments();
    AppAccount realmGet$author();
    String realmGet$authorIcon();
    String realmGet$authorId();
    String realmGet$authorName();
    Attachment realmGet$avatar();
    /**
     * c2cCount, isLiked and likes are boxed and may be null, while createdAt and
     * isAuthorDeactivate are primitives that always hold a value.
     */
    Long realmGet$c2cCount();
    long realmGet$createdAt();
    String realmGet$id();
    boolean realmGet$isAuthorDeactivate();
    Boolean realmGet$isLiked();
    Long realmGet$likes();
    RealmList<LinkModel> realmGet$links();
    String realmGet$postId();
    String realmGet$text();
    void realmSet$attachments(RealmList<Attachment> value);
    void realmSet$author(AppAccount value);
    void realmSet$authorIcon(String value);
    void realmSet$authorId(String value);
    void realmSet$authorName(String value);
    void realmSet$avatar(Attachment value);
    void realmSet$c2cCount(Long value);
    void realmSet$createdAt(long value);
    void realmSet$id(String value);
    void realmSet$isAuthorDeactivate(boolean value);
    void realmSet$isLiked(Boolean value);
    void realmSet$likes(Long value);
    void realmSet$links(RealmList<LinkModel> value);
    void realmSet$postId(String value);
    void realmSet$text(String value);
}
