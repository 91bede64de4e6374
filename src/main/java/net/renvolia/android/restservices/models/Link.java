/*
 * Carries a link preview: the page's url, original url, host, title, type, description, site name,
 * locale and other text fields, plus optional Audio, Video and Image entries. It moves through an
 * Android Parcel in a fixed order: id, then for each of audio, video and image a presence byte
 * followed by that entry's fields, then the twelve remaining values. writeToParcel and the Parcel
 * constructor must keep that order identical, since nothing in the stream names the fields.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Link preview of an url: its page data and the audio, video and image found there.
 */
public class Link implements Parcelable {

    /**
     * Boxed Long, so it can be null; it goes through writeValue and readValue, which keep null.
     */
    private Long id;
    private Audio audio;
    private Video video;
    private Image image;
    private String originalUrl;
    private String host;
    /**
     * Boxed Boolean that may be null, though setEmbedded takes a primitive and so can only store
     * true or false.
     */
    private Boolean isEmbedded;
    private String lastAccessedAt;
    private String url;
    private String title;
    private String type;
    private String description;
    private String siteName;
    private String locale;
    private String hashSum;
    private String accountChannelId;

    /**
     * Only url is set; every other field stays null, including all three media entries.
     */
    public Link(String url) {
        this.url = url;
    }

    public Link(Long id, Audio audio, Video video, Image image, String originalUrl, String host,
                Boolean isEmbedded, String lastAccessedAt, String url, String title, String type,
                String description, String siteName, String locale, String hashSum, String accountChannelId) {
        this.id = id;
        this.audio = audio;
        this.video = video;
        this.image = image;
        this.originalUrl = originalUrl;
        this.host = host;
        this.isEmbedded = isEmbedded;
        this.lastAccessedAt = lastAccessedAt;
        this.url = url;
        this.title = title;
        this.type = type;
        this.description = description;
        this.siteName = siteName;
        this.locale = locale;
        this.hashSum = hashSum;
        this.accountChannelId = accountChannelId;
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone shifts every later
     * field onto the wrong value.
     */
    protected Link(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        // A zero byte means the entry was null and no fields follow it; any other value means its
        // fields come next.
        if (in.readByte() != 0) {
            // Java evaluates arguments left to right, so the three reads fill url, secureUrl and
            // type in the order they were written.
            audio = new Audio(in.readString(), in.readString(), in.readString());
        }
        if (in.readByte() != 0) {
            // Three strings then two ints, matching the write of url, secureUrl, type, width and
            // height.
            video = new Video(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt());
        }
        if (in.readByte() != 0) {
            image = new Image(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt());
        }
        originalUrl = in.readString();
        host = in.readString();
        isEmbedded = (Boolean) in.readValue(Boolean.class.getClassLoader());
        lastAccessedAt = in.readString();
        url = in.readString();
        title = in.readString();
        type = in.readString();
        description = in.readString();
        siteName = in.readString();
        locale = in.readString();
        hashSum = in.readString();
        accountChannelId = in.readString();
    }

    public Long getId() {
        return id;
    }

    public Audio getAudio() {
        return audio;
    }

    public Video getVideo() {
        return video;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getHost() {
        return host;
    }

    /**
     * May return null when the value was never set or was parcelled as null.
     */
    public Boolean getEmbedded() {
        return isEmbedded;
    }

    public void setEmbedded(boolean embedded) {
        isEmbedded = embedded;
    }

    public String getLastAccessedAt() {
        return lastAccessedAt;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getLocale() {
        return locale;
    }

    public String getHashSum() {
        return hashSum;
    }

    public String getAccountChannelId() {
        return accountChannelId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the type before the value, so a null id round-trips as null.
        dest.writeValue(id);
        // Writes 1 for a present entry and 0 for null; a link with only an image writes 0, 0, 1,
        // then the five image values.
        dest.writeByte((byte) (audio != null ? 1 : 0));
        if (audio != null) {
            // The nested classes' private fields are read directly, which Java allows inside the
            // enclosing class.
            dest.writeString(audio.url);
            dest.writeString(audio.secureUrl);
            dest.writeString(audio.type);
        }
        dest.writeByte((byte) (video != null ? 1 : 0));
        if (video != null) {
            dest.writeString(video.url);
            dest.writeString(video.secureUrl);
            dest.writeString(video.type);
            dest.writeInt(video.width);
            dest.writeInt(video.height);
        }
        dest.writeByte((byte) (image != null ? 1 : 0));
        if (image != null) {
            dest.writeString(image.url);
            dest.writeString(image.secureUrl);
            dest.writeString(image.type);
            dest.writeInt(image.width);
            dest.writeInt(image.height);
        }
        dest.writeString(originalUrl);
        dest.writeString(host);
        dest.writeValue(isEmbedded);
        dest.writeString(lastAccessedAt);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(description);
        dest.writeString(siteName);
        dest.writeString(locale);
        dest.writeString(hashSum);
        dest.writeString(accountChannelId);
    }

    /**
     * Android rebuilds parcelled Link objects through this field, which delegates to the Parcel
     * constructor.
     */
    public static final Creator<Link> CREATOR = new Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel in) {
            return new Link(in);
        }

        @Override
        public Link[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new Link[size];
        }
    };

    /**
     * Not Parcelable itself; Link writes its three fields inline behind a presence byte.
     */
    public static class Audio {

        private String url;
        private String secureUrl;
        private String type;

        public Audio(String url, String secureUrl, String type) {
            this.url = url;
            this.secureUrl = secureUrl;
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public String getSecureUrl() {
            return secureUrl;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Width and height are primitive ints, set only by the constructor.
     */
    public static class Video {

        private String url;
        private String secureUrl;
        private String type;
        private int width;
        private int height;

        public Video(String url, String secureUrl, String type, int width, int height) {
            this.url = url;
            this.secureUrl = secureUrl;
            this.type = type;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public String getSecureUrl() {
            return secureUrl;
        }

        public String getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Same layout as Video; setImage on Link can replace or clear it, and a null image is
     * parcelled as a single zero byte.
     */
    public static class Image {

        private String url;
        private String secureUrl;
        private String type;
        private int width;
        private int height;

        public Image(String url, String secureUrl, String type, int width, int height) {
            this.url = url;
            this.secureUrl = secureUrl;
            this.type = type;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public String getSecureUrl() {
            return secureUrl;
        }

        public String getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
