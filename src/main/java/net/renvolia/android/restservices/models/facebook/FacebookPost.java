/*
 * Holds one post built from raw values and JSON pieces. It turns the author object into
 * FromFacebook, and the attachments object, when present, into AttachmentsFacebook.
 */
package net.renvolia.android.restservices.models.facebook;

import org.json.JSONObject;

public class FacebookPost {

    private String id;
    private String createdTime;
    private FromFacebook from;
    private String link;
    private String message;
    private AttachmentsFacebook attachments;

    public FacebookPost(String id, String createdTime, JSONObject jsonFrom, String link, String message, JSONObject jsonAttachments) {
        this.id = id;
        this.createdTime = createdTime;
        // A null or malformed author object throws inside FromFacebook. The error is printed and
        // from stays null, so the post is still created.
        try {
            this.from = new FromFacebook(jsonFrom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.link = link;
        this.message = message;
        if (jsonAttachments != null) {
            this.attachments = new AttachmentsFacebook(jsonAttachments);
        }
    }

    public String getId() {
        return id;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public FromFacebook getFrom() {
        return from;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }

    public AttachmentsFacebook getAttachments() {
        return attachments;
    }


}
