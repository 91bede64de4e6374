/*
 * Reads an image's height, width and src from JSON. optLong and optString give 0 and an empty
 * string when a key is missing, so no field is null.
 */
package net.renvolia.android.restservices.models.facebook;

import org.json.JSONObject;

public class ImageFacebook {

    private long height;

    public long getHeight() {
        return height;
    }

    public long getWidth() {
        return width;
    }

    private long width;
    private String src;

    ImageFacebook(JSONObject json) {
        this.height = json.optLong("height");
        this.src = json.optString("src");
        this.width = json.optLong("width");
    }

    public String getSrc() {
        return src;
    }
}
