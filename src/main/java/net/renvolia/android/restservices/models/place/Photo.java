/*
 * Holds one photo_reference string, mapped to photoReference by Gson's @SerializedName.
 */
package net.renvolia.android.restservices.models.place;

import com.google.gson.annotations.SerializedName;

public class Photo {

    @SerializedName("photo_reference")
    private String photoReference;

    public String getPhotoReference() {
        return photoReference;
    }
}
