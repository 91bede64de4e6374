/*
 * Stores one sticker as a Realm object and converts between it and the plain Sticker model. The
 * constructor copies a Sticker, toSticker builds one back, and the two static helpers map whole
 * lists in either direction while keeping element order. PopularPostModel calls these list helpers
 * when it stores and restores a post's stickers.
 */
package net.renvolia.android.models.realmModels;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.cg;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.restservices.models.Sticker;

public class StickerModel extends RealmObject implements cg {

    private Long id;
    private Long packId;
    /**
     * Image bytes are held as the array that was passed in; neither the constructor nor
     * realmSet$image makes a copy.
     */
    private byte[] image;
    private String name;
    private String packName;
    private String type;

    public StickerModel() {
    }

    /**
     * sticker must be non-null. All six values are copied as returned by its getters, and the
     * image array reference is stored as is.
     */
    public StickerModel(Sticker sticker) {
        id = sticker.getId();
        packId = sticker.getPackId();
        image = sticker.getImage();
        name = sticker.getName();
        packName = sticker.getPackName();
        type = sticker.getType();
    }

    /**
     * The arguments must stay in the Sticker constructor's order: id, packId, image, name,
     * packName, type.
     */
    public Sticker toSticker() {
        return new Sticker(
                realmGet$id(),
                realmGet$packId(),
                realmGet$image(),
                realmGet$name(),
                realmGet$packName(),
                realmGet$type());
    }

    /**
     * null maps to null and an empty list to an empty RealmList. Otherwise each sticker gets its
     * own new StickerModel, in the same order as the input.
     */
    static RealmList<StickerModel> generateRealmList(List<Sticker> stickers) {
        RealmList<StickerModel> result;
        if (stickers == null) {
            result = null;
        } else {
            result = new RealmList<>();
            for (Sticker sticker : stickers) {
                result.add(new StickerModel(sticker));
            }
        }
        return result;
    }

    /**
     * Mirror of generateRealmList: null stays null, an empty RealmList gives an empty ArrayList,
     * and each model is turned back with toSticker in order.
     */
    static ArrayList<Sticker> convertToListOfStickers(RealmList<StickerModel> realmList) {
        ArrayList<Sticker> result;
        if (realmList == null) {
            result = null;
        } else {
            result = new ArrayList<>();
            for (StickerModel realmModel : realmList) {
                result.add(realmModel.toSticker());
            }
        }
        return result;
    }

    public void setId(Long id) {
        realmSet$id(id);
    }

    public Long getPackId() {
        return realmGet$packId();
    }

    public void setPackId(Long packId) {
        realmSet$packId(packId);
    }

    public byte[] getImage() {
        return realmGet$image();
    }

    public void setImage(byte[] image) {
        realmSet$image(image);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getPackName() {
        return realmGet$packName();
    }

    public void setPackName(String packName) {
        realmSet$packName(packName);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    /**
     * Plain field accessors declared by the implemented interface; none of them checks or copies
     * its value.
     */
    @Override
    public Long realmGet$id() {
        return id;
    }

    @Override
    public byte[] realmGet$image() {
        return image;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Long realmGet$packId() {
        return packId;
    }

    @Override
    public String realmGet$packName() {
        return packName;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$id(Long id) {
        this.id = id;
    }

    @Override
    public void realmSet$image(byte[] image) {
        this.image = image;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$packId(Long packId) {
        this.packId = packId;
    }

    @Override
    public void realmSet$packName(String packName) {
        this.packName = packName;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }
}
