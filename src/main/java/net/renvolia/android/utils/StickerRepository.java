/*
 * Reads and writes stickers and sticker packs in Realm. The id lookups run on a Realm the caller
 * supplies, while the list queries open the default instance. Saves go through
 * RealmHelper.executeTransaction.
 */
package net.renvolia.android.utils;

import io.realm.Realm;

import java.util.List;

import net.renvolia.android.restservices.models.Sticker;
import net.renvolia.android.restservices.models.StickerPack;

public final class StickerRepository {

    private StickerRepository() {
    }

    public static Sticker getSticker(Realm realm, Long id) {
        // Returns the first match, or null when no sticker has that id.
        return realm.where(Sticker.class).equalTo("id", id).findFirst();
    }

    public static Sticker findSticker(Realm realm, Long id) {
        return getSticker(realm, id);
    }

    public static Sticker findById(Realm realm, Long id) {
        return getSticker(realm, id);
    }

    public static List<Sticker> getStickers(String packName) {
        return Realm.getDefaultInstance().where(Sticker.class).equalTo("packName", packName).findAll();
    }

    public static List<StickerPack> getStickerPacks() {
        List<StickerPack> packs = Realm.getDefaultInstance().where(StickerPack.class).findAll();
        // Returns null, not an empty list, when no packs are stored, so callers must check for
        // null.
        return packs.isEmpty() ? null : packs;
    }

    public static void saveSticker(final Sticker sticker) {
        RealmHelper.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // copyToRealmOrUpdate replaces a stored object that has the same primary key, or
                // inserts a new one.
                realm.copyToRealmOrUpdate(sticker);
            }
        });
    }

    public static void saveStickerPack(final StickerPack stickerPack) {
        RealmHelper.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(stickerPack);
            }
        });
    }
}
