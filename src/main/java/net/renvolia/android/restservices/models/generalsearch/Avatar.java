/*
 * Holds one avatar link, read from the JSON key link by Gson and exposed only through getLink.
 */
package net.renvolia.android.restservices.models.generalsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Avatar {

    @Expose
    @SerializedName("link")
    private String link;

    public String getLink() {
        return link;
    }
}
