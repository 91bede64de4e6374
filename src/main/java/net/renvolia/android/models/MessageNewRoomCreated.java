/*
 * Plain mutable holder for a JID and an image URL, not stored in Realm; both stay null until set.
 */
package net.renvolia.android.models;

public class MessageNewRoomCreated {
    private String JID;
    private String imageURL;

    public String getJID() {
        return JID;
    }
    public void setJID(String JID) {
        this.JID = JID;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
