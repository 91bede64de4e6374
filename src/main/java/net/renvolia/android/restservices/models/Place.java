/*
 * Holds one place from a places search, with its id, name, icon, vicinity, phone, geometry and
 * photos, plus an image url, latitude, longitude and banner flag kept alongside. It passes through
 * an Android Parcel, but only nine fields go in: geometry and photos are not written, so a Place
 * rebuilt from a parcel has both as null.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.renvolia.android.restservices.models.place.Photo;

/**
 * A place of the places search; latitude, longitude and image url are set by the app.
 */
public class Place implements Parcelable {

    private String place_id;
    private String name;
    private String icon;
    private String vicinity;
    private String formatted_phone_number;
    private Geometry geometry;
    private List<Photo> photos;
    private String imageUrl;
    /**
     * Stored apart from geometry; setting these does not touch geometry's location, nor the
     * reverse.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Has no setter; it stays false unless read as true from a parcel or filled by reflection.
     */
    private boolean banner;

    protected Place(Parcel in) {
        place_id = in.readString();
        name = in.readString();
        icon = in.readString();
        vicinity = in.readString();
        formatted_phone_number = in.readString();
        imageUrl = in.readString();
        // readValue keeps a null latitude or longitude null, where readDouble could not.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        banner = in.readByte() != 0;
    }

    public String getPlace_id() {
        return place_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getVicinity() {
        return vicinity;
    }

    public String getFormatted_phone_number() {
        return formatted_phone_number;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public boolean isBanner() {
        return banner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(place_id);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(vicinity);
        dest.writeString(formatted_phone_number);
        dest.writeString(imageUrl);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeByte((byte) (banner ? 1 : 0));
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in);
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };

    /**
     * Nested holder of the location under geometry; it and Location have getters only.
     */
    public static class Geometry {

        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {

        private Double lat;
        private Double lng;

        public Double getLat() {
            return lat;
        }

        public Double getLng() {
            return lng;
        }
    }
}
