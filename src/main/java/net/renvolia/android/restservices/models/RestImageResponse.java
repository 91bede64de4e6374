/*
 * Image file response that adds width, height, host and path, with getters overriding
 * CardEvents.ActionCallback.
 */
package net.renvolia.android.restservices.models;

import net.renvolia.android.listeners.CardEvents;

public class RestImageResponse extends RestFileResponse implements CardEvents.ActionCallback {

    private Long width;
    private Long height;
    private String host;
    private String path;

    @Override
    public Integer getWidth() {
        // Stored as Long but returned as Integer. intValue keeps the low 32 bits, so 1080L gives
        // 1080, and a null width stays null.
        return (width != null) ? width.intValue() : null;
    }

    public void setWidth(Long width) {
        this.width = width;
    }

    @Override
    public Integer getHeight() {
        return (height != null) ? height.intValue() : null;
    }

    public void setHeight(Long height) {
        this.height = height;
    }

    @Override
    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
