/*
 * Gson model of one step of a bot script: the messages to show, the option strings offered, and
 * whether the step blocks the UI. is_ui_blocked maps to a primitive boolean, so a missing key
 * reads as false.
 */
package net.renvolia.android.popups.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BotStep {

    @SerializedName("messages")
    @Expose
    private List<BotMessage> messages = null;
    
    @SerializedName("options")
    @Expose
    private List<String> options = null;

    @SerializedName("is_ui_blocked")
    @Expose
    private boolean uiBlocked;

    public List<BotMessage> getMessages() {
        return messages;
    }

    public List<String> getOptions() {
        return options;
    }

    public boolean isUiBlocked() {
        return uiBlocked;
    }


}
