/*
 * Gson-mapped record for one suggested friend: id, name, avatar and counts of shared friends,
 * interests and communities. When Gson is built to require the annotation, only @Expose fields
 * take part. The class has getters only.
 */
package net.renvolia.android.restservices.models.generalsearch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.renvolia.android.restservices.models.Attachment;

public class SuggestedFriends {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("avatar")
    private Attachment avatar;
    /**
     * The counts are boxed Longs, so a count absent from the JSON reads as null, not 0.
     */
    @Expose
    @SerializedName("countOfCommonFriends")
    private Long countOfCommonFriends;
    @Expose
    @SerializedName("countOfCommonInterests")
    private Long countOfCommonInterests;
    @Expose
    @SerializedName("countOfCommonCommunity")
    private Long countOfCommonCommunity;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Attachment getAvatar() {
        return avatar;
    }

    public Long getCountOfCommonFriends() {
        return countOfCommonFriends;
    }

    public Long getCountOfCommonInterests() {
        return countOfCommonInterests;
    }

    public Long getCountOfCommonCommunity() {
        return countOfCommonCommunity;
    }
}
