/*
 * Wraps the image object found inside a media JSON object; if image is missing, the error is
 * printed and getImage returns null.
 */
package net.renvolia.android.restservices.models.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaFacebook {

    private ImageFacebook image;

    MediaFacebook(JSONObject json) {
        try {
            JSONObject image = json.getJSONObject("image");
            this.image = new ImageFacebook(image);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ImageFacebook getImage() {
        return image;
    }

}
