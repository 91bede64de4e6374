/*
 * Maps each named sticker to its drawable resource id. retrieveResIds returns those ids in
 * declaration order, so index i matches retrieveStickerNames()[i], and index 0 holds balloon's
 * drawable.
 */
package net.renvolia.android.restservices.models;

import net.renvolia.android.R;

public enum StickerNames {
    balloon(R.drawable.sticker_balloon),
    dreamy(R.drawable.sticker_dreamy),
    sad(R.drawable.sticker_sad),
    kiss(R.drawable.sticker_kiss),
    drink(R.drawable.sticker_drink),
    bored(R.drawable.sticker_bored),
    sleep(R.drawable.sticker_sleep),
    mad(R.drawable.sticker_mad),
    surprised(R.drawable.sticker_surprised),
    tired(R.drawable.sticker_tired);

    private int resId;

    StickerNames(int id) {
        this.resId = id;
    }

    public int getResId() {
        return resId;
    }

    public static StickerNames[] retrieveStickerNames() {
        return values();
    }

    public static int[] retrieveResIds() {
        int[] result = new int[values().length];
        // i and j always advance together, so j equals i.
        for (int i = 0, j = 0; i < values().length; i++, j++) {
            result[j] = values()[i].getResId();
        }
        return result;
    }
}
