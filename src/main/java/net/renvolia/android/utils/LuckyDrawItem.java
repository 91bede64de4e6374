/*
 * Nine prize kinds that can be looked up by position or by reward name.
 */
package net.renvolia.android.utils;

public enum LuckyDrawItem {
    Pen,
    Apple,
    Pineapple,
    Gameboy,
    Penlogo,
    Diskette,
    Cassette,
    Phone,
    Ball;

    public int getPosition() {
        // The position is the declaration order, so reordering the constants changes every
        // position.
        return ordinal();
    }

    public static LuckyDrawItem fromPosition(int position) {
        LuckyDrawItem[] items = values();
        return position >= 0 && position < items.length ? items[position] : null;
    }

    public static LuckyDrawItem fromRewardType(String rewardType) {
        for (LuckyDrawItem item : values()) {
            // Matching ignores case, so "GAMEBOY" finds Gameboy; unknown or null text returns
            // null.
            if (item.name().equalsIgnoreCase(rewardType)) {
                return item;
            }
        }
        return null;
    }
}
