/*
 * Holds one chatbot reply as mapped by Gson. The answer text is read from the "answer" key, and
 * only that field carries @Expose; the sticker field has no annotations.
 */
package net.renvolia.android.popups;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import net.renvolia.android.restservices.models.Sticker;

public class BotAnswer {

    @SerializedName("answer")
    @Expose
    private String answer;
    private Sticker sticker;

    public String getAnswer() {
        return answer;
    }

    public Sticker getSticker() {
        return sticker;
    }

}
