/*
 * Gson model of one message inside a bot step: text, a type string, optional string elements and a
 * delay. The delay is a primitive long, so a missing key leaves it at 0. FloatingButtonHelper
 * divides this delay by three to get its animation cycle length.
 */
package net.renvolia.android.popups.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BotMessage {

    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("delay")
    @Expose
    private long delay;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("elements")
    @Expose
    private List<String> elements = null;


    public String getText() {
    	return text;
    }
    
    public String getType() {
        return type;
    }
    
    public List<String> getElements() {
        return elements;
    }

    public long getDelay() {
        return delay;
    }
}
