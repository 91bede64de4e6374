/*
 * Plain mutable holder with a getter and a setter per field and no logic or validation. Each field
 * starts as null or 0 until it is set.
 */
package net.renvolia.android.models;

/**
 * A location message drawn as a static map: its text, coordinates and the map image url.
 */
public class MapDraw {

    private String text;
    /**
     * Coordinates are kept as strings exactly as set, with no parsing or range checks, so any
     * conversion to numbers is up to the caller.
     */
    private String latitude;
    private String longitude;
    private String url;
    /**
     * key is carried alongside url, but nothing in this class combines them.
     */
    private String key;
    /**
     * Width and height stay 0 until a setter assigns them.
     */
    private int width;
    private int height;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
