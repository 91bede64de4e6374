/*
 * Keeps a link preview in Realm and converts it to and from the REST Link object. The Link
 * constructor copies each scalar field as is. It wraps audio, video and image in their own model
 * objects only when the Link has them, and leaves them null otherwise. The two static helpers
 * apply the same conversion to whole lists, one in each direction. The public getters and setters
 * never touch a field directly: they call the matching realmGet$ or realmSet$ method further down,
 * which here reads or writes the private field.
 */
package net.renvolia.android.models.realmModels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.al;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.restservices.models.Link;

public class LinkModel extends RealmObject implements al {

    private Long    id;
    /**
     * The three media models hold the nested Link.Audio, Link.Video and Link.Image data, and each
     * is null when the Link lacked that part.
     */
    private AudioModel  audio;
    private VideoModel  video;
    private ImageModel  image;
    private String  originalUrl;
    private String  host;
    /**
     * The getter and setter for this field are named getEmbedded and setEmbedded, without the
     * "is".
     */
    private Boolean isEmbedded;
    /**
     * Copied as a String and never parsed, so whatever format the Link holds is stored unchanged.
     */
    private String  lastAccessedAt;
    private String  url;
    private String  title;
    private String  type;
    private String  description;
    private String  siteName;
    private String  locale;
    private String  hashSum;
    private String  accountChannelId;

    /**
     * Realm needs a public no-argument constructor to create instances of a RealmObject subclass,
     * so this one must stay even though it sets nothing.
     */
    public LinkModel() {
    }

    /**
     * The link must be non-null. Fields are copied one by one, so a field added to Link is lost
     * here unless it is also added to this constructor, to convertToListOfLinks and to the
     * accessor pairs.
     */
    public LinkModel(Link link) {
        this.id = link.getId();

        Link.Audio audio = link.getAudio();
        // The null checks keep a missing part as a null model instead of calling the model
        // constructor with null.
        this.audio = audio == null ? null : new AudioModel(audio);

        Link.Video video = link.getVideo();
        this.video = video == null ? null : new VideoModel(video);

        Link.Image image = link.getImage();
        this.image = image == null ? null : new ImageModel(image);
        this.originalUrl = link.getOriginalUrl();
        this.host = link.getHost();
        this.isEmbedded = link.getEmbedded();
        this.lastAccessedAt = link.getLastAccessedAt();
        this.url = link.getUrl();
        this.title = link.getTitle();
        this.type = link.getType();
        this.description = link.getDescription();
        this.siteName = link.getSiteName();
        this.locale = link.getLocale();
        this.hashSum = link.getHashSum();
        this.accountChannelId = link.getAccountChannelId();
    }

    /**
     * Each public accessor delegates to its realmGet$ or realmSet$ counterpart, so any change to
     * how a field is read or stored belongs in those methods.
     */
    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public AudioModel getAudio() {
        return realmGet$audio();
    }

    public void setAudio(AudioModel audio) {
        realmSet$audio(audio);
    }

    public VideoModel getVideo() {
        return realmGet$video();
    }

    public void setVideo(VideoModel video) {
        realmSet$video(video);
    }

    public ImageModel getImage() {
        return realmGet$image();
    }

    public void setImage(ImageModel image) {
        realmSet$image(image);
    }

    public String getOriginalUrl() {
        return realmGet$originalUrl();
    }

    public void setOriginalUrl(String originalUrl) {
        realmSet$originalUrl(originalUrl);
    }

    public String getHost() {
        return realmGet$host();
    }

    public void setHost(String host) {
        realmSet$host(host);
    }

    /**
     * Boxed Boolean, so callers must allow for null when the source Link had no value.
     */
    public Boolean getEmbedded() {
        return realmGet$isEmbedded();
    }

    public void setEmbedded(Boolean embedded) {
        realmSet$isEmbedded(embedded);
    }

    public String getLastAccessedAt() {
        return realmGet$lastAccessedAt();
    }

    public void setLastAccessedAt(String lastAccessedAt) {
        realmSet$lastAccessedAt(lastAccessedAt);
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getDescription() {
        return realmGet$description();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public String getSiteName() {
        return realmGet$siteName();
    }

    public void setSiteName(String siteName) {
        realmSet$siteName(siteName);
    }

    public String getLocale() {
        return realmGet$locale();
    }

    public void setLocale(String locale) {
        realmSet$locale(locale);
    }

    public String getHashSum() {
        return realmGet$hashSum();
    }

    public void setHashSum(String hashSum) {
        realmSet$hashSum(hashSum);
    }

    public String getAccountChannelId() {
        return realmGet$accountChannelId();
    }

    public void setAccountChannelId(String accountChannelId) {
        realmSet$accountChannelId(accountChannelId);
    }


    /**
     * The list must be non-null, because the loop dereferences it with no check; the comment
     * models only call this with a non-empty list. The order is kept: Links [a, b] become a
     * RealmList of two LinkModels, built from a and then b, and that RealmList is not yet attached
     * to any Realm.
     */
    static RealmList<LinkModel> generateRealmList(List<Link> list) {
        RealmList<LinkModel> result = new RealmList<>();
        for (Link l : list) result.add(new LinkModel(l));
        return result;
    }


    /**
     * Null in gives null out, and an empty RealmList gives an empty ArrayList. Each LinkModel
     * becomes a new Link built with the positional constructor.
     */
    static List<Link> convertToListOfLinks(RealmList<LinkModel> value) {
        if (value == null) return null;

        List<Link> result = new ArrayList<>();

        for (LinkModel l : value) {
            // The argument order must match Link's constructor exactly: id, audio, video, image,
            // originalUrl, host, embedded, lastAccessedAt, url, title, type, description,
            // siteName, locale, hashSum, accountChannelId. Swapping two of the String arguments
            // would compile and silently mix up fields. Nested models are turned back into Link
            // parts only when non-null.
            result.add(new Link(l.getId(),
                    l.getAudio() == null ? null : l.getAudio().toAudio(),
                    l.getVideo() == null ? null : l.getVideo().toVideo(),
                    l.getImage() == null ? null : l.getImage().toImage(),
                    l.getOriginalUrl(),
                    l.getHost(),
                    l.getEmbedded(),
                    l.getLastAccessedAt(),
                    l.getUrl(),
                    l.getTitle(),
                    l.getType(),
                    l.getDescription(),
                    l.getSiteName(),
                    l.getLocale(),
                    l.getHashSum(),
                    l.getAccountChannelId()));
        }

        return result;
    }

    /**
     * The realmGet$ methods return the backing fields directly, and the public getters above rely
     * on them.
     */
    @Override
    public String realmGet$accountChannelId() {
        return accountChannelId;
    }

    @Override
    public AudioModel realmGet$audio() {
        return audio;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public String realmGet$hashSum() {
        return hashSum;
    }

    @Override
    public String realmGet$host() {
        return host;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public ImageModel realmGet$image() {
        return image;
    }

    @Override
    public Boolean realmGet$isEmbedded() {
        return isEmbedded;
    }

    @Override
    public String realmGet$lastAccessedAt() {
        return lastAccessedAt;
    }

    @Override
    public String realmGet$locale() {
        return locale;
    }

    @Override
    public String realmGet$originalUrl() {
        return originalUrl;
    }

    @Override
    public String realmGet$siteName() {
        return siteName;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public VideoModel realmGet$video() {
        return video;
    }

    /**
     * The realmSet$ methods assign the backing fields directly. Nothing is validated, so null is
     * accepted for every field.
     */
    @Override
    public void realmSet$accountChannelId(String accountChannelId) {
        this.accountChannelId = accountChannelId;
    }

    @Override
    public void realmSet$audio(AudioModel audio) {
        this.audio = audio;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$hashSum(String hashSum) {
        this.hashSum = hashSum;
    }

    @Override
    public void realmSet$host(String host) {
        this.host = host;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(ImageModel image) {
        this.image = image;
    }

    @Override
    public void realmSet$isEmbedded(Boolean isEmbedded) {
        this.isEmbedded = isEmbedded;
    }

    @Override
    public void realmSet$lastAccessedAt(String lastAccessedAt) {
        this.lastAccessedAt = lastAccessedAt;
    }

    @Override
    public void realmSet$locale(String locale) {
        this.locale = locale;
    }

    @Override
    public void realmSet$originalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    @Override
    public void realmSet$siteName(String siteName) {
        this.siteName = siteName;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$video(VideoModel video) {
        this.video = video;
    }
}
