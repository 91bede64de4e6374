/*
 * Declares Realm accessor pairs for a stored web link record: url and original url, host, site
 * name, title, description, type, locale, hash sum, last access time and an account channel id.
 */
package io.realm;

import net.renvolia.android.models.realmModels.AudioModel;
import net.renvolia.android.models.realmModels.ImageModel;
import net.renvolia.android.models.realmModels.VideoModel;

public interface al {
    String realmGet$accountChannelId();
    /**
     * Audio, image and video are links to other Realm objects rather than inline values, and each
     * getter may return null when nothing is linked.
     */
    AudioModel realmGet$audio();
    String realmGet$description();
    String realmGet$hashSum();
    String realmGet$host();
    Long realmGet$id();
    ImageModel realmGet$image();
    /**
     * Boolean is boxed, so isEmbedded can be true, false or unset.
     */
    Boolean realmGet$isEmbedded();
    String realmGet$lastAccessedAt();
    String realmGet$locale();
    String realmGet$originalUrl();
    String realmGet$siteName();
    String realmGet$title();
    String realmGet$type();
    String realmGet$url();
    VideoModel realmGet$video();
    void realmSet$accountChannelId(String value);
    void realmSet$audio(AudioModel value);
    void realmSet$description(String value);
    void realmSet$hashSum(String value);
    void realmSet$host(String value);
    void realmSet$id(Long value);
    void realmSet$image(ImageModel value);
    void realmSet$isEmbedded(Boolean value);
    void realmSet$lastAccessedAt(String value);
    void realmSet$locale(String value);
    void realmSet$originalUrl(String value);
    void realmSet$siteName(String value);
    void realmSet$title(String value);
    void realmSet$type(String value);
    void realmSet$url(String value);
    void realmSet$video(VideoModel value);
}
