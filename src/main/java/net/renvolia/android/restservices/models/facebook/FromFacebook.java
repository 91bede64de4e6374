/*
 * Reads an author's name and id from JSON and starts an asynchronous Graph API request for that
 * id's picture URL, which fills in the avatar later.
 */
package net.renvolia.android.restservices.models.facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import net.renvolia.android.restservices.models.Attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class FromFacebook {

    private String name;
    private Attachment userAvatar;

    FromFacebook(JSONObject json) {
        this.name = json.optString("name");
        String id = json.optString("id");
        // The avatar object is created empty and returned at once. Its link is set only when the
        // request's callback completes, so anything reading it right after construction sees no
        // link.
        userAvatar = new Attachment();
        Bundle parameters = new Bundle();
        // With redirect set to false, the picture endpoint answers with JSON holding a data.url
        // field instead of the image itself, and the callback reads that field.
        parameters.putBoolean("redirect", false);
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + id + "/picture", parameters,
                HttpMethod.GET, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                try {
                    if (response.getJSONObject() == null) return;
                    String u = (String) response.getJSONObject().getJSONObject("data").get("url");
                    userAvatar.setLink(u);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        request.executeAsync();
    }


    public String getName() {
        return name;
    }

    public Attachment getUserAvatar() {
        return userAvatar;
    }
}
