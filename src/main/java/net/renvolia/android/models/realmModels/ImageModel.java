/*
 * Stores a link's image (addresses, type and pixel size) in Realm and converts it to and from
 * Link.Image. The constructor copies each field from a Link.Image, and the package-private toImage
 * rebuilds a new Link.Image, with both reading and writing the same five values in the same order.
 */
package net.renvolia.android.models.realmModels;

import io.realm.RealmObject;
import io.realm.ah;

import net.renvolia.android.restservices.models.Link;

public class ImageModel extends RealmObject implements ah {

    private String url;
    private String secureUrl;
    private String type;
    /**
     * Width and height are primitive ints, so an ImageModel built with the no-argument constructor
     * reports 0 for both.
     */
    private int width;
    private int height;

    public ImageModel() {

    }

    /**
     * Copies the five values from the REST image; the source object is not kept.
     */
    public ImageModel(Link.Image image) {
        this.url = image.getUrl();
        this.secureUrl = image.getSecureUrl();
        this.type = image.getType();
        this.width = image.getWidth();
        this.height = image.getHeight();
    }

    public String getUrl() {
        return realmGet$url();
    }

    public void setUrl(String url) {
        realmSet$url(url);
    }

    public String getSecureUrl() {
        return realmGet$secureUrl();
    }

    public void setSecureUrl(String secureUrl) {
        realmSet$secureUrl(secureUrl);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public int getWidth() {
        return realmGet$width();
    }

    public void setWidth(int width) {
        realmSet$width(width);
    }

    public int getHeight() {
        return realmGet$height();
    }

    public void setHeight(int height) {
        realmSet$height(height);
    }

    /**
     * Passes the values to the Link.Image constructor in the order url, secureUrl, type, width,
     * height. Changing that order would put values in the wrong fields without a compile error for
     * the three strings or for the two ints.
     */
    Link.Image toImage() {
        return new Link.Image(realmGet$url(), realmGet$secureUrl(), realmGet$type(), realmGet$width(), realmGet$height());
    }

    @Override
    public int realmGet$height() {
        return height;
    }

    @Override
    public String realmGet$secureUrl() {
        return secureUrl;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public void realmSet$secureUrl(String secureUrl) {
        this.secureUrl = secureUrl;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }
}
