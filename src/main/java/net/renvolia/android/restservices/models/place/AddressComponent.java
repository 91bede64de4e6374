/*
 * One address part: its long_name mapped to longName by @SerializedName, and a list of type
 * strings returned as stored.
 */
package net.renvolia.android.restservices.models.place;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressComponent {

    @SerializedName("long_name")
    private String longName;

    private List<String> types;

    public String getLongName() {
        return longName;
    }

    public List<String> getTypes() {
        return types;
    }
}
