/*
 * Groups one account id with its list of StoryEntry objects and moves them through an Android
 * Parcel.
 */
package net.renvolia.android.restservices.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The stories of one account.
 */
public class StoryPack implements Parcelable {

    private String appAccId;
    private List<StoryEntry> storyEntries;

    /**
     * Reads the id first, then the entries, matching the write order.
     */
    protected StoryPack(Parcel in) {
        appAccId = in.readString();
        // The list must exist before readTypedList, which fills a given list rather than returning
        // a new one.
        storyEntries = new ArrayList<>();
        in.readTypedList(storyEntries, StoryEntry.CREATOR);
    }

    public String getAppAccId() {
        return appAccId;
    }

    public List<StoryEntry> getStoryEntries() {
        return storyEntries;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appAccId);
        // writeTypedList writes the count and then each entry through StoryEntry's own
        // writeToParcel.
        dest.writeTypedList(storyEntries);
    }

    public static final Creator<StoryPack> CREATOR = new Creator<StoryPack>() {
        @Override
        public StoryPack createFromParcel(Parcel in) {
            return new StoryPack(in);
        }

        @Override
        public StoryPack[] newArray(int size) {
            return new StoryPack[size];
        }
    };
}
