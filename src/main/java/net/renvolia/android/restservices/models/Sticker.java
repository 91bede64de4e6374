/*
 * Stores one sticker as a Realm record keyed by id and also lets it be passed through a Parcel.
 * Every public getter and setter goes through the realmGet$ and realmSet$ methods, and so do
 * writeToParcel, toString, equals and hashCode; the constructors assign the fields directly.
 * writeToParcel and the Parcel constructor share one field sequence: id, packId, name, packName,
 * type, image.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.ck;

import java.util.Arrays;
import io.realm.annotations.PrimaryKey;

public class Sticker extends RealmObject implements Parcelable, ck {

    /**
     * Primary key, so Realm keeps at most one stored sticker per id.
     */
    @PrimaryKey    private Long id;
    private Long packId;
    /**
     * Raw image bytes. They take part in equals and hashCode by content, but toString leaves them
     * out.
     */
    private byte[] image;
    private String name;
    private String packName;
    private String type;

    public Sticker() {
    }

    public Sticker(Long id, Long packId, byte[] image, String name, String packName, String type) {
        this.id = id;
        this.packId = packId;
        this.image = image;
        this.name = name;
        this.packName = packName;
        this.type = type;
    }

    /**
     * Same as the full constructor but leaves image null. Such a sticker still parcels, because
     * writeByteArray writes a null array as a marker and createByteArray reads it back as null.
     */
    public Sticker(Long id, Long packId, String name, String packName, String type) {
        this.id = id;
        this.packId = packId;
        this.name = name;
        this.packName = packName;
        this.type = type;
    }

    public byte[] getImage() {
        return realmGet$image();
    }

    public void setImage(byte[] image) {
        realmSet$image(image);
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public Long getPackId() {
        return realmGet$packId();
    }

    public void setPackId(Long packId) {
        realmSet$packId(packId);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getPackName() {
        return realmGet$packName();
    }

    public void setPackName(String packName) {
        realmSet$packName(packName);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    /**
     * Reads in the order writeToParcel writes. id and packId come back as primitive longs boxed
     * into the fields, so they are never null after unparceling.
     */
    public Sticker(Parcel in) {
        this.id = in.readLong();
        this.packId = in.readLong();
        this.name = in.readString();
        this.packName = in.readString();
        this.type = in.readString();
        this.image = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong unboxes id and packId, so both must be non-null before a sticker is parceled;
        // a null here throws a NullPointerException.
        dest.writeLong(this.realmGet$id());
        dest.writeLong(this.realmGet$packId());
        dest.writeString(this.realmGet$name());
        dest.writeString(this.realmGet$packName());
        dest.writeString(this.realmGet$type());
        dest.writeByteArray(this.realmGet$image());
    }

    public static final Parcelable.Creator<Sticker> CREATOR = new Parcelable.Creator<Sticker>() {

        @Override
        public Sticker createFromParcel(Parcel source) {
            return new Sticker(source);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    @Override
    public String toString() {
        // Leaves image out, so two stickers that differ only in image print the same.
        return "Sticker{" +
                "id=" + realmGet$id() +
                ", packId=" + realmGet$packId() +
                ", name='" + realmGet$name() + '\'' +
                ", packName='" + realmGet$packName() + '\'' +
                ", type='" + realmGet$type() + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared with getClass, an instance of a subclass never equals a
        // plain Sticker, even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        Sticker sticker = (Sticker) o;

        if (realmGet$id() != null ? !realmGet$id().equals(sticker.realmGet$id()) : sticker.realmGet$id() != null)
            return false;
        if (realmGet$packId() != null ? !realmGet$packId().equals(sticker.realmGet$packId()) : sticker.realmGet$packId() != null)
            return false;
        // Arrays.equals compares image contents byte by byte and treats two null arrays as equal.
        if (!Arrays.equals(realmGet$image(), sticker.realmGet$image())) return false;
        if (realmGet$name() != null ? !realmGet$name().equals(sticker.realmGet$name()) : sticker.realmGet$name() != null)
            return false;
        if (realmGet$packName() != null ? !realmGet$packName().equals(sticker.realmGet$packName()) : sticker.realmGet$packName() != null)
            return false;
        return realmGet$type() != null ? realmGet$type().equals(sticker.realmGet$type()) : sticker.realmGet$type() == null;
    }

    @Override
    public int hashCode() {
        // Combines the same six fields as equals, so equal stickers hash equally, and a null field
        // counts as 0. Example: id 1 with every other field null gives 1, then 31, 961, 29791,
        // 923521 and finally 28629151.
        int result = realmGet$id() != null ? realmGet$id().hashCode() : 0;
        result = 31 * result + (realmGet$packId() != null ? realmGet$packId().hashCode() : 0);
        result = 31 * result + Arrays.hashCode(realmGet$image());
        result = 31 * result + (realmGet$name() != null ? realmGet$name().hashCode() : 0);
        result = 31 * result + (realmGet$packName() != null ? realmGet$packName().hashCode() : 0);
        result = 31 * result + (realmGet$type() != null ? realmGet$type().hashCode() : 0);
        return result;
    }

    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public byte[] realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Long realmGet$packId() {
        return packId;
    }

    @Override
    public String realmGet$packName() {
        return packName;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(byte[] image) {
        this.image = image;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$packId(Long packId) {
        this.packId = packId;
    }

    @Override
    public void realmSet$packName(String packName) {
        this.packName = packName;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
