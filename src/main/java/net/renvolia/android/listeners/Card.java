/*
 * Contract for a feed item. It covers the item's text and timestamps, its counters for likes,
 * comments and views, and its author details. It also carries attached media, stickers, links,
 * location, a nested shared item and a fun question. It declares accessors only, and
 * implementations decide how values are stored.
 */
package net.renvolia.android.listeners;

import android.os.Parcelable;

import java.util.List;

import net.renvolia.android.restservices.models.AppAccount;
import net.renvolia.android.restservices.models.Attachment;
import net.renvolia.android.restservices.models.FunQuestion;
import net.renvolia.android.restservices.models.Link;
import net.renvolia.android.restservices.models.Location;
import net.renvolia.android.restservices.models.Sticker;

/**
 * Extends Parcelable, so every implementation must also be writable to and readable from a Parcel,
 * which lets cards travel inside Intents and Bundles.
 */
public interface Card extends Parcelable {

    String getId();

    String getText();

    void setText(String text);

    String getCreatedAt();

    void setCreatedAt(String createdAt);

    Long getLikes();

    boolean isLiked();

    Long getComments();

    Long getC2cCount();

    Long getViews();

    void setViews(Long views);

    String getAuthorId();

    String getAuthorName();

    void setAuthorName(String authorName);

    Attachment getAuthorAvatar();

    void setAuthorAvatar(Attachment authorAvatar);

    void setAuthor(AppAccount author);

    boolean isAuthorDeactivated();

    List<Attachment> getAttachments();

    void setAttachments(List<Attachment> attachments);

    /**
     * getAtts holds Long values alongside getAttachments, but the interface does not tie the two
     * lists together.
     */
    List<Long> getAtts();

    void setAtts(List<Long> atts);

    List<Sticker> getStickers();

    void setStickers(List<Sticker> stickers);

    List<Link> getLinks();

    void setLinks(List<Link> links);

    Location getLocation();

    void setLocation(Location location);

    String getPostType();

    void setPostType(String postType);

    /**
     * getShared returns a whole Card, while the matching setters take only an id and a type for
     * it.
     */
    Card getShared();

    void setSharedId(Long sharedId);

    void setSharedType(String sharedType);

    FunQuestion getFunQuestionDTO();

    void setFunQuestionDTO(FunQuestion funQuestion);

    boolean isEmpty();
}
