/*
 * Holds one nested attachment from values its creator already read, parsing the media object into
 * MediaFacebook only when one is given.
 */
package net.renvolia.android.restservices.models.facebook;

import org.json.JSONObject;

public class SubattachmentData {

    private String type;
    private String description;
    private String url;
    private MediaFacebook media;
    private String title;

    SubattachmentData(String type, String description, String url, JSONObject json, String title) {
        this.type = type;
        this.description = description;
        this.url = url;
        // A null media object leaves media null instead of reaching MediaFacebook, whose
        // constructor calls getJSONObject on its argument.
        if (json != null) {
            this.media = new MediaFacebook(json);
        }
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public MediaFacebook getMedia() {
        return media;
    }

    public String getTitle() {
        return title;
    }

}
