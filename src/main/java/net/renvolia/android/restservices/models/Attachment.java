/*
 * Holds the metadata of an uploaded file or image as a Realm-stored object that can also be passed
 * between Android components as a Parcel. The metadata covers id, type, link, size, scale,
 * creation time, filename, owning account id and pixel dimensions. Instances are built empty, from
 * a link or id, from all fields, from a RestFileResponse or RestImageResponse, or from a Parcel.
 * Constructors assign fields directly, while the public getters, setters, writeToParcel, equals
 * and hashCode all go through the realmGet$/realmSet$ accessors. The Parcel constructor must read
 * values in exactly the order writeToParcel writes them.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.d_2;
import io.realm.annotations.PrimaryKey;

public class Attachment extends RealmObject implements Parcelable, d_2 {

    /**
     * Realm primary key. The link-only, full and response-based constructors leave it null, so the
     * caller must set it when one is needed.
     */
    @PrimaryKey    private String id;
    private String type;
    private String link;
    private String size;
    private String scale;
    private String createdAt;
    private String filename;
    private String appAccId;
    /**
     * Width and height are boxed so that null can mean unknown. Of the two response constructors,
     * only the RestImageResponse one fills them.
     */
    private Integer width;
    private Integer height;

    public Attachment() {
    }

    public Attachment(String link) {
        this.link = link;
    }

    public Attachment(String id, String link) {
        this.id = id;
        this.link = link;
    }

    /**
     * Leaves id and scale null. Callers pass appAccId sixth, before width and height, even though
     * it is assigned last.
     */
    public Attachment(String type, String link, String size, String createdAt, String filename, String appAccId, Integer width, Integer height) {
        this.type = type;
        this.link = link;
        this.size = size;
        this.createdAt = createdAt;
        this.filename = filename;
        this.width = width;
        this.height = height;
        this.appAccId = appAccId;
    }

    /**
     * Copies the fields that file and image responses share. The filename comes from the caller,
     * and id, createdAt, appAccId, width and height stay null.
     */
    public Attachment(RestFileResponse response, String filename) {
        this.type = response.getType();
        this.link = response.getLink();
        this.size = response.getSize();
        this.scale = response.getScale();
        this.filename = filename;
    }

    public Attachment(RestImageResponse response, String filename) {
        this.type = response.getType();
        this.link = response.getLink();
        this.size = response.getSize();
        this.scale = response.getScale();
        this.width = response.getWidth();
        this.height = response.getHeight();
        this.filename = filename;
    }

    /**
     * Reads eight strings and then two values, mirroring writeToParcel. readValue restores either
     * an Integer or null, so missing dimensions survive the round trip instead of turning into 0.
     */
    public Attachment(Parcel in) {
        id = in.readString();
        type = in.readString();
        link = in.readString();
        size = in.readString();
        scale = in.readString();
        createdAt = in.readString();
        filename = in.readString();
        appAccId=in.readString();
        width = (Integer) in.readValue(Integer.class.getClassLoader());
        height = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this exact static field name to rebuild Attachment instances from a Parcel.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };

    /**
     * Each public accessor delegates to the matching realmGet$/realmSet$ method; in this class
     * those methods read and write the fields directly.
     */
    public String getScale() {
        return realmGet$scale();
    }

    public void setScale(String scale) {
        realmSet$scale(scale);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        this.realmSet$type(type);
    }

    public String getLink() {
        return realmGet$link();
    }

    public void setLink(String link) {
        this.realmSet$link(link);
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(String createdAt) {
        this.realmSet$createdAt(createdAt);
    }

    public String getSize() {
        return realmGet$size();
    }

    public void setSize(String size) {
        this.realmSet$size(size);
    }

    public String getFilename() {
        return realmGet$filename();
    }

    public void setFilename(String filename) {
        this.realmSet$filename(filename);
    }

    public String getAppAccId() {
        return realmGet$appAccId();
    }

    public void setAppAccId(String appAccId) {
        this.realmSet$appAccId(appAccId);
    }

    public Integer getHeight() {
        return realmGet$height();
    }

    public void setHeight(Integer height) {
        this.realmSet$height(height);
    }

    public Integer getWidth() {
        return realmGet$width();
    }

    public void setWidth(Integer width) {
        this.realmSet$width(width);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. Any change must be mirrored in the Parcel
        // constructor, or values will be read into the wrong fields. writeValue is used for width
        // and height because they may be null, which writeInt cannot carry.
        dest.writeString(realmGet$id());
        dest.writeString(realmGet$type());
        dest.writeString(realmGet$link());
        dest.writeString(realmGet$size());
        dest.writeString(realmGet$scale());
        dest.writeString(realmGet$createdAt());
        dest.writeString(realmGet$filename());
        dest.writeString(realmGet$appAccId());
        dest.writeValue(realmGet$width());
        dest.writeValue(realmGet$height());
    }

    @Override
    public boolean equals(Object o) {
        // Uses getClass rather than instanceof, so instances of different runtime classes are
        // never equal. Every one of the ten fields must then match, with two nulls counting as a
        // match.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Attachment that = (Attachment) o;

        if (realmGet$id() != null ? !realmGet$id().equals(that.realmGet$id()) : that.realmGet$id() != null)
            return false;
        if (realmGet$type() != null ? !realmGet$type().equals(that.realmGet$type()) : that.realmGet$type() != null)
            return false;
        if (realmGet$link() != null ? !realmGet$link().equals(that.realmGet$link()) : that.realmGet$link() != null)
            return false;
        if (realmGet$size() != null ? !realmGet$size().equals(that.realmGet$size()) : that.realmGet$size() != null)
            return false;
        if (realmGet$createdAt() != null ? !realmGet$createdAt().equals(that.realmGet$createdAt()) : that.realmGet$createdAt() != null)
            return false;
        if (realmGet$filename() != null ? !realmGet$filename().equals(that.realmGet$filename()) : that.realmGet$filename() != null)
            return false;
        if (realmGet$appAccId() != null ? !realmGet$appAccId().equals(that.realmGet$appAccId()) : that.realmGet$appAccId() != null)
            return false;
        if (realmGet$scale() != null ? !realmGet$scale().equals(that.realmGet$scale()) : that.realmGet$scale() != null)
            return false;
        if (realmGet$width() != null ? !realmGet$width().equals(that.realmGet$width()) : that.realmGet$width() != null)
            return false;
        return realmGet$height() != null ? realmGet$height().equals(that.realmGet$height()) : that.realmGet$height() == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, using the 31-multiplier chain with null
        // counted as 0, so equal attachments get equal hashes. When every field is null the result
        // is 0. All fields are mutable, so changing one while the instance sits in a hash-based
        // collection makes it unreachable there.
        int result = realmGet$id() != null ? realmGet$id().hashCode() : 0;
        result = 31 * result + (realmGet$type() != null ? realmGet$type().hashCode() : 0);
        result = 31 * result + (realmGet$link() != null ? realmGet$link().hashCode() : 0);
        result = 31 * result + (realmGet$size() != null ? realmGet$size().hashCode() : 0);
        result = 31 * result + (realmGet$createdAt() != null ? realmGet$createdAt().hashCode() : 0);
        result = 31 * result + (realmGet$filename() != null ? realmGet$filename().hashCode() : 0);
        result = 31 * result + (realmGet$appAccId() != null ? realmGet$appAccId().hashCode() : 0);
        result = 31 * result + (realmGet$scale() != null ? realmGet$scale().hashCode() : 0);
        result = 31 * result + (realmGet$width() != null ? realmGet$width().hashCode() : 0);
        result = 31 * result + (realmGet$height() != null ? realmGet$height().hashCode() : 0);
        return result;
    }

    /**
     * These overrides back the public getters and setters above, and each one reads or writes its
     * field with no other logic.
     */
    @Override
    public String realmGet$appAccId() {
        return appAccId;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$filename() {
        return filename;
    }

    @Override
    public Integer realmGet$height() {
        return height;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$link() {
        return link;
    }

    @Override
    public String realmGet$scale() {
        return scale;
    }

    @Override
    public String realmGet$size() {
        return size;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public Integer realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$appAccId(String appAccId) {
        this.appAccId = appAccId;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$filename(String filename) {
        this.filename = filename;
    }

    @Override
    public void realmSet$height(Integer height) {
        this.height = height;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$link(String link) {
        this.link = link;
    }

    @Override
    public void realmSet$scale(String scale) {
        this.scale = scale;
    }

    @Override
    public void realmSet$size(String size) {
        this.size = size;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$width(Integer width) {
        this.width = width;
    }
}
