/*
 * Holds the weekday_text list, mapped by @SerializedName and returned as stored by getWeekdayText.
 */
package net.renvolia.android.restservices.models.place;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpeningHours {

    @SerializedName("weekday_text")
    private List<String> weekdayText;

    public List<String> getWeekdayText() {
        return weekdayText;
    }
}
