/*
 * Holds a file's type, link, size, scale and filename as plain strings with getters and setters,
 * and implements CardEvents.ActionCallback. Size and scale are kept as text and never parsed here.
 */
package net.renvolia.android.restservices.models;

import net.renvolia.android.listeners.CardEvents;

public class RestFileResponse implements CardEvents.ActionCallback {

    private String type;
    private String link;
    private String size;
    private String scale;
    private String filename;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * getWidth, getHeight, getHost and getPath have no backing field and always return null,
     * whatever the stored link or scale hold.
     */
    public Integer getWidth() {
        return null;
    }

    public Integer getHeight() {
        return null;
    }

    public String getHost() {
        return null;
    }

    public String getPath() {
        return null;
    }
}
