/*
 * Declares Realm accessor pairs for a text record tied to a commentId, with attachments, links, a
 * like count and flag, a creation time, and its author given both as a linked account and as
 * copied id, name, icon and avatar fields.
 */
package io.realm;

import net.renvolia.android.models.realmModels.LinkModel;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;

public interface bd {
    /**
     * Attachments and links are to-many RealmList relations, unlike the single author and avatar
     * links.
     */
    RealmList<Attachment> realmGet$attachments();
    AppAccount realmGet$author();
    String realmGet$authorIcon();
    String realmGet$authorId();
    String realmGet$authorName();
    Attachment realmGet$avatar();
    String realmGet$commentId();
    /**
     * createdAt and isAuthorDeactivate are primitives and can't be null; isLiked and likes are
     * boxed and may be.
     */
    long realmGet$createdAt();
    String realmGet$id();
    boolean realmGet$isAuthorDeactivate();
    Boolean realmGet$isLiked();
    Long realmGet$likes();
    RealmList<LinkModel> realmGet$links();
    String realmGet$text();
    void realmSet$attachments(RealmList<Attachment> value);
    void realmSet$author(AppAccount value);
    void realmSet$authorIcon(String value);
    void realmSet$authorId(String value);
    void realmSet$authorName(String value);
    void realmSet$avatar(Attachment value);
    void realmSet$commentId(String value);
    void realmSet$createdAt(long value);
    void realmSet$id(String value);
    void realmSet$isAuthorDeactivate(boolean value);
    void realmSet$isLiked(Boolean value);
    void realmSet$likes(Long value);
    void realmSet$links(RealmList<LinkModel> value);
    void realmSet$text(String value);
}
