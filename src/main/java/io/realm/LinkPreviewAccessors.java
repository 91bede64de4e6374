/*
 * Declares getter and setter pairs for link-preview fields, with no implementation here. Most of
 * the fields are String; id is a Long and isEmbedded a Boolean, both boxed types, so they admit
 * null.
 */
package io.realm;

import net.renvolia.android.models.realmModels.AudioModel;
import net.renvolia.android.models.realmModels.ImageModel;
import net.renvolia.android.models.realmModels.VideoModel;

public interface LinkPreviewAccessors {
    Long realmGet$id();

    void realmSet$id(Long value);

    String realmGet$hashSum();

    void realmSet$hashSum(String value);

    String realmGet$lastAccessedAt();

    void realmSet$lastAccessedAt(String value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$description();

    void realmSet$description(String value);

    String realmGet$url();

    void realmSet$url(String value);

    String realmGet$siteName();

    void realmSet$siteName(String value);

    String realmGet$host();

    void realmSet$host(String value);

    String realmGet$type();

    void realmSet$type(String value);

    String realmGet$locale();

    void realmSet$locale(String value);

    /**
     * These three pairs are typed by the imported ImageModel, AudioModel and VideoModel classes,
     * the only accessors not using String, Long or Boolean.
     */
    ImageModel realmGet$image();

    void realmSet$image(ImageModel value);

    AudioModel realmGet$audio();

    void realmSet$audio(AudioModel value);

    VideoModel realmGet$video();

    void realmSet$video(VideoModel value);

    String realmGet$originalUrl();

    void realmSet$originalUrl(String value);

    Boolean realmGet$isEmbedded();

    void realmSet$isEmbedded(Boolean value);

    String realmGet$accountChannelId();

    void realmSet$accountChannelId(String value);
}
