/*
 * One place review, filled from JSON through @SerializedName keys and passed between Android
 * components as a Parcelable. The parcel holds authorName, profilePhotoUrl,
 * relativeTimeDescription, rating and text in that fixed order, which the Parcel constructor reads
 * back the same way.
 */
package net.renvolia.android.restservices.models.place;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Review implements Parcelable {

    @SerializedName("author_name")
    private String authorName;

    @SerializedName("profile_photo_url")
    private String profilePhotoUrl;

    @SerializedName("relative_time_description")
    private String relativeTimeDescription;

    /**
     * Boxed Long, so it can be null; writeValue and readValue keep null through a parcel.
     */
    private Long rating;
    private String text;

    /**
     * Must read in exactly the write order; swapping two of the string reads would silently swap
     * those fields, since nothing in the stream names them.
     */
    protected Review(Parcel in) {
        authorName = in.readString();
        profilePhotoUrl = in.readString();
        relativeTimeDescription = in.readString();
        rating = (Long) in.readValue(Long.class.getClassLoader());
        text = in.readString();
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    public String getRelativeTimeDescription() {
        return relativeTimeDescription;
    }

    public Long getRating() {
        return rating;
    }

    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authorName);
        dest.writeString(profilePhotoUrl);
        dest.writeString(relativeTimeDescription);
        dest.writeValue(rating);
        dest.writeString(text);
    }

    /**
     * Android rebuilds parcelled reviews through this field; newArray returns an array of nulls of
     * the given size.
     */
    public static final Creator<Review> CREATOR = new Creator<Review>() {
        @Override
        public Review createFromParcel(Parcel in) {
            return new Review(in);
        }

        @Override
        public Review[] newArray(int size) {
            return new Review[size];
        }
    };
}
