/*
 * Declares a getter and a setter for each of fourteen fields, listed alphabetically. attachments
 * and links are RealmList values, and author and avatar are single model objects. isLiked and
 * likes use boxed Boolean and Long, so their accessors can pass null, while isAuthorDeactivate and
 * createdAt are primitives that cannot. Any implementing class must supply all twenty-eight
 * methods.
 */
package io.realm;

import net.renvolia.android.models.realmModels.LinkModel;
import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;

public interface l {
    public RealmList<Attachment> realmGet$attachments();
    public void realmSet$attachments(RealmList<Attachment> value);
    public AppAccount realmGet$author();
    public void realmSet$author(AppAccount value);
    public String realmGet$authorIcon();
    public void realmSet$authorIcon(String value);
    public String realmGet$authorId();
    public void realmSet$authorId(String value);
    public String realmGet$authorName();
    public void realmSet$authorName(String value);
    public Attachment realmGet$avatar();
    public void realmSet$avatar(Attachment value);
    public String realmGet$commentId();
    public void realmSet$commentId(String value);
    public long realmGet$createdAt();
    public void realmSet$createdAt(long value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public boolean realmGet$isAuthorDeactivate();
    public void realmSet$isAuthorDeactivate(boolean value);
    public Boolean realmGet$isLiked();
    public void realmSet$isLiked(Boolean value);
    public Long realmGet$likes();
    public void realmSet$likes(Long value);
    public RealmList<LinkModel> realmGet$links();
    public void realmSet$links(RealmList<LinkModel> value);
    public String realmGet$text();
    public void realmSet$text(String value);
}
