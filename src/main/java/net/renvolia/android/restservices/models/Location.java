/*
 * Represents a place record that is stored with Realm (it extends RealmObject and marks id as the
 * primary key) and passed between Android components as a Parcelable. The public getters and
 * setters go through the realmGet$/realmSet$ methods, which read and write the backing fields
 * directly. writeToParcel and the Parcel constructor must visit the twelve fields in the same
 * order. Nullable doubles cross the parcel as Constants2.maxAmount and are turned back into null
 * when read. equals and hashCode both cover all twelve fields, id included.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.RealmObject;
import io.realm.an;

import net.renvolia.android.utils.Constants2;
import io.realm.annotations.PrimaryKey;

/**
 * Model for location
 */
public class Location extends RealmObject implements Parcelable, an {

    /**
     * Only the Parcel constructor and realmSet$id assign this primary key, so instances built with
     * the other two constructors start with a null id.
     */
    @PrimaryKey    private Long id;

    private String appAccId;

    private String address;

    private Double longitude;
    private Double latitude;

    private String name;

    /**
     * The four bound fields start at 0.0 for the no-arg and four-argument constructors, but
     * clearLocation and the Parcel constructor can leave them null, so callers of their getters
     * must handle both.
     */
    private Double northEastLongitude = 0.0;
    private Double northEastLatitude = 0.0;

    private Double southWestLongitude = 0.0;
    private Double southWestLatitude = 0.0;

    private String placeId;

    private String createdAt;

    public Location() {
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel. Each read must follow the write
     * order there, or values land in the wrong fields.
     */
    public Location(Parcel in) {
        appAccId = in.readString();
        latitude = in.readDouble();
        // A value equal to Constants2.maxAmount is how writeToParcel marks a null, so it is mapped
        // back to null here. A real coordinate with exactly that value also comes back as null.
        if (Constants2.maxAmount.equals(latitude)) {
            latitude = null;
        }

        longitude = in.readDouble();
        if (Constants2.maxAmount.equals(longitude)) {
            longitude = null;
        }

        name = in.readString();
        address = in.readString();
        placeId = in.readString();

        createdAt = in.readString();

        // Field initializers have already set the bounds to 0.0. These reads overwrite them, so a
        // bound that was null when written stays null here rather than reverting to 0.0.
        northEastLongitude = in.readDouble();
        if (Constants2.maxAmount.equals(northEastLongitude)) {
            northEastLongitude = null;
        }

        northEastLatitude = in.readDouble();
        if (Constants2.maxAmount.equals(northEastLatitude)) {
            northEastLatitude = null;
        }

        southWestLongitude = in.readDouble();
        if (Constants2.maxAmount.equals(southWestLongitude)) {
            southWestLongitude = null;
        }

        southWestLatitude = in.readDouble();
        if (Constants2.maxAmount.equals(southWestLatitude)) {
            southWestLatitude = null;
        }

        // readValue pairs with writeValue, which records the value's type, so a null id survives
        // the round trip without needing a sentinel.
        id = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Sets only the account id, coordinates and address. Name, placeId, createdAt and id stay
     * null, and the four bounds keep their 0.0 defaults.
     */
    public Location(String appAccId, Double latitude, Double longitude, String address) {
        this.appAccId = appAccId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * Resets every field except id to null, so the object keeps its primary key. Afterwards the
     * bounds read as null rather than 0.0.
     */
    public void clearLocation() {
        realmSet$appAccId(null);
        realmSet$address(null);
        realmSet$name(null);
        realmSet$longitude(null);
        realmSet$latitude(null);

        realmSet$placeId(null);

        realmSet$northEastLatitude(null);
        realmSet$northEastLongitude(null);
        realmSet$southWestLatitude(null);
        realmSet$southWestLongitude(null);
        realmSet$createdAt(null);
    }

    public String getAppAccId() {
        return realmGet$appAccId();
    }

    public void setAppAccId(String appAccId) {
        realmSet$appAccId(appAccId);
    }

    public Double getLatitude() {
        return realmGet$latitude();
    }

    public void setLatitude(Double latitude) {
        realmSet$latitude(latitude);
    }

    public Double getLongitude() {
        return realmGet$longitude();
    }

    public void setLongitude(Double longitude) {
        realmSet$longitude(longitude);
    }

    public String getAddress() {
        return realmGet$address();
    }

    public void setAddress(String address) {
        realmSet$address(address);
    }

    public void setNorthEastLongitude(Double northEastLongitude) {
        realmSet$northEastLongitude(northEastLongitude);
    }

    public Double getNorthEastLongitude() {
        return realmGet$northEastLongitude();
    }

    public void setNorthEastLatitude(Double northEastLatitude) {
        realmSet$northEastLatitude(northEastLatitude);
    }

    public Double getNorthEastLatitude() {
        return realmGet$northEastLatitude();
    }

    public void setSouthWestLongitude(Double southWestLongitude) {
        realmSet$southWestLongitude(southWestLongitude);
    }

    public Double getSouthWestLongitude() {
        return realmGet$southWestLongitude();
    }

    public void setSouthWestLatitude(Double southWestLatitude) {
        realmSet$southWestLatitude(southWestLatitude);
    }

    public Double getSouthWestLatitude() {
        return realmGet$southWestLatitude();
    }

    public void setPlaceId(String placeId) {
        this.realmSet$placeId(placeId);
    }

    public String getPlaceId() {
        return realmGet$placeId();
    }

    public void setCreatedAt(String createdAt) {
        this.realmSet$createdAt(createdAt);
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order the Parcel constructor relies on: appAccId, latitude,
     * longitude, name, address, placeId, createdAt, the four bounds, then id.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$appAccId());
        // A Parcel cannot hold a null double, so a null coordinate is written as
        // Constants2.maxAmount. For example, a Location from the no-arg constructor writes that
        // constant for both latitude and longitude, and the reader turns both back into null.
        dest.writeDouble(realmGet$latitude() != null ? realmGet$latitude() : Constants2.maxAmount);
        dest.writeDouble(realmGet$longitude() != null ? realmGet$longitude() : Constants2.maxAmount);
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$address());
        dest.writeString(realmGet$placeId());

        dest.writeString(realmGet$createdAt());

        dest.writeDouble(realmGet$northEastLongitude() != null ? realmGet$northEastLongitude() : Constants2.maxAmount);
        dest.writeDouble(realmGet$northEastLatitude() != null ? realmGet$northEastLatitude() : Constants2.maxAmount);
        dest.writeDouble(realmGet$southWestLongitude() != null ? realmGet$southWestLongitude() : Constants2.maxAmount);
        dest.writeDouble(realmGet$southWestLatitude() != null ? realmGet$southWestLatitude() : Constants2.maxAmount);

        // writeValue accepts a null id, so an instance that was never given a primary key can
        // still be parcelled.
        dest.writeValue(realmGet$id());
    }

    /**
     * Android reads this static CREATOR field to unmarshal Location instances. createFromParcel
     * hands the parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>() {
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    /**
     * Two instances are equal only if they have the same runtime class and every one of the twelve
     * fields matches, with two nulls counting as a match. Double.equals compares bit patterns, so
     * 0.0 and -0.0 differ while two NaN values match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Location location = (Location) o;

        // Each check returns false at the first field that differs, so the remaining fields are
        // not compared.
        if (realmGet$id() != null ? !realmGet$id().equals(location.realmGet$id()) : location.realmGet$id() != null)
            return false;
        if (realmGet$appAccId() != null ? !realmGet$appAccId().equals(location.realmGet$appAccId()) : location.realmGet$appAccId() != null)
            return false;
        if (realmGet$latitude() != null ? !realmGet$latitude().equals(location.realmGet$latitude()) : location.realmGet$latitude() != null)
            return false;
        if (realmGet$longitude() != null ? !realmGet$longitude().equals(location.realmGet$longitude()) : location.realmGet$longitude() != null)
            return false;
        if (realmGet$name() != null ? !realmGet$name().equals(location.realmGet$name()) : location.realmGet$name() != null)
            return false;
        if (realmGet$address() != null ? !realmGet$address().equals(location.realmGet$address()) : location.realmGet$address() != null)
            return false;
        if (realmGet$placeId() != null ? !realmGet$placeId().equals(location.realmGet$placeId()) : location.realmGet$placeId() != null)
            return false;
        if (realmGet$createdAt() != null ? !realmGet$createdAt().equals(location.realmGet$createdAt()) : location.realmGet$createdAt() != null)
            return false;
        if (realmGet$northEastLongitude() != null ? !realmGet$northEastLongitude().equals(location.realmGet$northEastLongitude()) : location.realmGet$northEastLongitude() != null)
            return false;
        if (realmGet$northEastLatitude() != null ? !realmGet$northEastLatitude().equals(location.realmGet$northEastLatitude()) : location.realmGet$northEastLatitude() != null)
            return false;
        if (realmGet$southWestLongitude() != null ? !realmGet$southWestLongitude().equals(location.realmGet$southWestLongitude()) : location.realmGet$southWestLongitude() != null)
            return false;
        return realmGet$southWestLatitude() != null ? realmGet$southWestLatitude().equals(location.realmGet$southWestLatitude()) : location.realmGet$southWestLatitude() == null;

    }

    /**
     * Combines the same twelve fields as equals, in the same order, with each null contributing 0,
     * so equal instances hash alike. For example, with only appAccId set to a string that hashes
     * to h, the result after the second step is h. Each of the ten remaining null fields then
     * multiplies it by 31, with int overflow wrapping silently.
     */
    @Override
    public int hashCode() {
        int result = realmGet$id() != null ? realmGet$id().hashCode() : 0;
        result = 31 * result + (realmGet$appAccId() != null ? realmGet$appAccId().hashCode() : 0);
        result = 31 * result + (realmGet$latitude() != null ? realmGet$latitude().hashCode() : 0);
        result = 31 * result + (realmGet$longitude() != null ? realmGet$longitude().hashCode() : 0);
        result = 31 * result + (realmGet$name() != null ? realmGet$name().hashCode() : 0);
        result = 31 * result + (realmGet$address() != null ? realmGet$address().hashCode() : 0);
        result = 31 * result + (realmGet$placeId() != null ? realmGet$placeId().hashCode() : 0);
        result = 31 * result + (realmGet$createdAt() != null ? realmGet$createdAt().hashCode() : 0);
        result = 31 * result + (realmGet$northEastLongitude() != null ? realmGet$northEastLongitude().hashCode() : 0);
        result = 31 * result + (realmGet$northEastLatitude() != null ? realmGet$northEastLatitude().hashCode() : 0);
        result = 31 * result + (realmGet$southWestLongitude() != null ? realmGet$southWestLongitude().hashCode() : 0);
        result = 31 * result + (realmGet$southWestLatitude() != null ? realmGet$southWestLatitude().hashCode() : 0);
        return result;
    }

    /**
     * Each realmGet$ and realmSet$ override reads or writes its backing field directly, with no
     * checks. The public getters and setters, clearLocation, equals, hashCode and writeToParcel
     * all route through them.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$appAccId() {
        return appAccId;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    /**
     * This method and realmSet$id are the only accessors for id in this class.
     */
    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public Double realmGet$latitude() {
        return latitude;
    }

    @Override
    public Double realmGet$longitude() {
        return longitude;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Double realmGet$northEastLatitude() {
        return northEastLatitude;
    }

    @Override
    public Double realmGet$northEastLongitude() {
        return northEastLongitude;
    }

    @Override
    public String realmGet$placeId() {
        return placeId;
    }

    @Override
    public Double realmGet$southWestLatitude() {
        return southWestLatitude;
    }

    @Override
    public Double realmGet$southWestLongitude() {
        return southWestLongitude;
    }

    @Override
    public void realmSet$address(String address) {
        this.address = address;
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
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$latitude(Double latitude) {
        this.latitude = latitude;
    }

    @Override
    public void realmSet$longitude(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$northEastLatitude(Double northEastLatitude) {
        this.northEastLatitude = northEastLatitude;
    }

    @Override
    public void realmSet$northEastLongitude(Double northEastLongitude) {
        this.northEastLongitude = northEastLongitude;
    }

    @Override
    public void realmSet$placeId(String placeId) {
        this.placeId = placeId;
    }

    @Override
    public void realmSet$southWestLatitude(Double southWestLatitude) {
        this.southWestLatitude = southWestLatitude;
    }

    @Override
    public void realmSet$southWestLongitude(Double southWestLongitude) {
        this.southWestLongitude = southWestLongitude;
    }
}
