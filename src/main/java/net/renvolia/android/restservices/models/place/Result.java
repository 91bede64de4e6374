/*
 * Details of one place: name, icon, rating, website, address, phone, opening hours, address
 * components, reviews and photos. Snake_case JSON keys map to camel case fields through
 * @SerializedName; the other fields use their own names.
 */
package net.renvolia.android.restservices.models.place;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Result {

    private String name;
    private String icon;
    /**
     * Primitive double, so a missing rating reads 0.0 rather than null.
     */
    private double rating;
    private String website;

    @SerializedName("formatted_address")
    private String formattedAddress;

    @SerializedName("international_phone_number")
    private String internationalPhoneNumber;

    @SerializedName("opening_hours")
    private OpeningHours openingHours;

    @SerializedName("address_components")
    private List<AddressComponent> addressComponents;

    /**
     * Both lists are returned as stored, not copied, and stay null when their key is absent from
     * the JSON that Gson reads.
     */
    private ArrayList<Review> reviews;
    private List<Photo> photos;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public double getRating() {
        return rating;
    }

    public String getWebsite() {
        return website;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public String getInternationalPhoneNumber() {
        return internationalPhoneNumber;
    }

    public OpeningHours getOpeningHours() {
        return openingHours;
    }

    public List<AddressComponent> getAddressComponents() {
        return addressComponents;
    }

    public ArrayList<Review> getReviews() {
        return reviews;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
