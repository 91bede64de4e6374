/*
 * Declares the read and write accessors for a Realm-stored record with ids, text, author details,
 * like and count values, a timestamp and references to other stored objects. Each realmGet$ method
 * has a realmSet$ counterpart of the same type.
 */
package io.realm;

import net.renvolia.android.models.realmModels.LinkModel;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;

public interface t {

    public String realmGet$id();
    public Boolean realmGet$isLiked();
    public String realmGet$authorId();
    public String realmGet$authorIcon();
    /**
     * author and avatar each refer to a single related object, while links and attachments below
     * are RealmList collections.
     */
    public AppAccount realmGet$author();
    /**
     * createdAt and isAuthorDeactivate use primitive types and cannot be null, whereas isLiked,
     * likes and c2cCount use wrapper types that can.
     */
    public long realmGet$createdAt();
    public Attachment realmGet$avatar();
    public Long realmGet$likes();
    public boolean realmGet$isAuthorDeactivate();
    public RealmList<LinkModel> realmGet$links();
    public Long realmGet$c2cCount();
    public RealmList<Attachment> realmGet$attachments();
    public String realmGet$text();
    public String realmGet$postId();
    public String realmGet$authorName();

    public void realmSet$id(String id);
    public void realmSet$isLiked(Boolean isLiked);
    public void realmSet$authorId(String authorId);
    public void realmSet$authorIcon(String authorIcon);
    public void realmSet$author(AppAccount author);
    public void realmSet$createdAt(long createdAt);
    public void realmSet$avatar(Attachment avatar);
    public void realmSet$likes(Long likes);
    public void realmSet$isAuthorDeactivate(boolean isAuthorDeactivate);
    public void realmSet$links(RealmList<LinkModel> links);
    public void realmSet$c2cCount(Long c2cCount);
    public void realmSet$attachments(RealmList<Attachment> attachments);
    public void realmSet$text(String text);
    public void realmSet$postId(String postId);
    public void realmSet$authorName(String authorName);
}
