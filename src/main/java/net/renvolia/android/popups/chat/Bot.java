/*
 * Gson model of one bot definition returned by the listBots endpoint. It holds the bot's id, name,
 * list of steps, tags, speed and start message, mapped from the JSON keys by @SerializedName.
 * Getters are provided for every field except the tags.
 */
package net.renvolia.android.popups.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Bot {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    
    @SerializedName("steps")
    @Expose
    private List<BotStep> steps = null;
    
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;

    /**
     * A boxed Long, so it stays null when the key is absent, and unboxing it without a check
     * throws.
     */
    @SerializedName("speed")
    @Expose
    private Long speed;

    @SerializedName("start_message")
    @Expose
    private String startMessage;


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getSpeed() {
        return speed;
    }

    public String getStartMessage() {
        return startMessage;
    }

    public List<BotStep> getSteps() {
        return steps;
    }
}
