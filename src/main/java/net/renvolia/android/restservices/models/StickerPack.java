/*
 * Stores a sticker pack as a Realm record keyed by id. Its id, name, type and iconBytes are
 * reached through the realmGet$ and realmSet$ methods, which read and write the fields directly.
 */
package net.renvolia.android.restservices.models;

import io.realm.RealmObject;
import io.realm.ci;

import java.util.List;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class StickerPack extends RealmObject implements ci {
    @PrimaryKey
    Long id;
    String name;
    String type;
    byte[] iconBytes;
    /**
     * getIcon and setIcon read and write icon directly, not through realmGet$ and realmSet$ like
     * the other stored fields, and no constructor sets it.
     */
    String icon;
    @Ignore
    List<Sticker> stickers;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Leaves icon and stickers null.
     */
    public StickerPack(Long id, String name, String type, byte[] iconBytes) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.iconBytes = iconBytes;
    }

    /**
     * Leaves every field null.
     */
    public StickerPack() {
    }

    public Long getId() {
        return realmGet$id();
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public byte[] getIconBytes() {
        return realmGet$iconBytes();
    }

    public void setIconBytes(byte[] iconBytes) {
        realmSet$iconBytes(iconBytes);
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    @Override
    public byte[] realmGet$iconBytes() {
        return this.iconBytes;
    }

    @Override
    public Long realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$iconBytes(byte[] iconBytes) {
        this.iconBytes = iconBytes;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
