/*
 * Builds one attachment from values already pulled out of a JSON item. It wraps the media object
 * in MediaFacebook and turns an optional subattachments object into a list of SubattachmentData.
 * Parse failures are printed and swallowed, so fields may stay null rather than the constructor
 * throwing.
 */
package net.renvolia.android.restservices.models.facebook;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentData {

    private String type;
    private String description;
    private String url;
    private MediaFacebook media;
    private String title;
    /**
     * Stays null when no subattachments object is passed or its data array is missing, because the
     * list is only created after getJSONArray succeeds; an empty data array gives an empty list.
     */
    private ArrayList<SubattachmentData> listSubattachmentData;

    AttachmentData(String type, String description, String url, JSONObject json, String title, JSONObject jsonSubattachment) {
        this.type = type;
        this.description = description;
        this.url = url;
        if (json != null) {
            this.media = new MediaFacebook(json);
        }
        this.title = title;
        if (jsonSubattachment != null) {
            try {
                JSONArray jsonData = jsonSubattachment.getJSONArray("data");
                listSubattachmentData = new ArrayList<SubattachmentData>();
                for (int i = 0; i < jsonData.length(); i++) {
                    JSONObject jsonObj = jsonData.getJSONObject(i);
                    String subType = jsonObj.optString("type");
                    String subDescription = jsonObj.optString("description");
                    String subUrl = jsonObj.optString("url");
                    // A missing media key makes getJSONObject throw. The exception is printed and
                    // media stays null, so the subattachment is still added, just without media.
                    JSONObject media = null;
                    try {
                        media = jsonObj.getJSONObject("media");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String subTitle = jsonObj.optString("title");
                    listSubattachmentData.add(new SubattachmentData(subType, subDescription, subUrl, media, subTitle));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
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

    public ArrayList<SubattachmentData> getListSubattachmentData() {
        return listSubattachmentData;
    }
}
