/*
 * Parses the data array of an attachments JSON object into AttachmentData items, keeping only a
 * fixed set of types. Each item's optional media and subattachments objects are read leniently,
 * and errors are printed rather than thrown.
 */
package net.renvolia.android.restservices.models.facebook;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentsFacebook {

    private ArrayList<AttachmentData> listAttachmentData;

    AttachmentsFacebook(JSONObject json) {
        try {
            // If data is missing, the JSONException skips list creation, and getListAttachmentData
            // then returns null.
            JSONArray jsonData = json.getJSONArray("data");
            // Only specific attachment types are kept.
            listAttachmentData = new ArrayList<AttachmentData>();
            for (int i = 0; i < jsonData.length(); i++) {
                JSONObject jsonObj = jsonData.getJSONObject(i);
                // optString returns an empty string for a missing type, which matches none of the
                // kept types, so such items are dropped.
                String type = jsonObj.optString("type");
                String description = jsonObj.optString("description");
                String url = jsonObj.optString("url");
                JSONObject media = null;
                try {
                    media = jsonObj.getJSONObject("media");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String title = jsonObj.optString("title");
                JSONObject subatachments = null;
                try {
                    subatachments = jsonObj.getJSONObject("subattachments");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, an item of type photo is kept, while one of type link is skipped
                // even though its media was already read.
                if (type.equals("photo") || type.equals("share") || type.equals("album") || type.equals("video_inline") || type.equals("profile_media")) {
                    listAttachmentData.add(new AttachmentData(type, description, url, media, title, subatachments));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<AttachmentData> getListAttachmentData() {
        return listAttachmentData;
    }
}
