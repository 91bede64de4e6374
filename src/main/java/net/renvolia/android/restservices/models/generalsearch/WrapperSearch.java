/*
 * Pairs a search hit's name with its payload, which Gson reads from the JSON key dto into a
 * UnifiedGeneralSearchDTO.
 */
package net.renvolia.android.restservices.models.generalsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WrapperSearch {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("dto")
    private UnifiedGeneralSearchDTO unifiedGeneralSearchDTO;

    public UnifiedGeneralSearchDTO getUnifiedGeneralSearchDTO() {
        return unifiedGeneralSearchDTO;
    }

    public String getName() {
        return name;
    }
}
