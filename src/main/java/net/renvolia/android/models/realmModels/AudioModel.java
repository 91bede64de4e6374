/*
 * Stores one audio link as a Realm object: its url, secure url and type. One constructor copies
 * these from a Link.Audio, and the package-private toAudio builds a new Link.Audio from them. The
 * public getters and setters go through the realmGet$ and realmSet$ accessors of f_2 instead of
 * the fields, so every read and write passes through one overridable pair per field.
 */
package net.renvolia.android.models.realmModels;

import io.realm.RealmObject;
import io.realm.f_2;

import net.renvolia.android.restservices.models.Link;

public class AudioModel extends RealmObject implements f_2 {

    private String url;
    private String secureUrl;
    private String type;

    /**
     * No-arg constructor for Realm to create instances; all three fields start null.
     */
    public AudioModel() {

    }

    /**
     * Assigns the fields directly, without the realmSet$ accessors, which only matters before the
     * object is handed to Realm.
     */
    public AudioModel(Link.Audio audio) {
        this.url = audio.getUrl();
        this.secureUrl = audio.getSecureUrl();
        this.type = audio.getType();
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

    Link.Audio toAudio() {
        return new Link.Audio(getUrl(), getSecureUrl(), getType());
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
}
