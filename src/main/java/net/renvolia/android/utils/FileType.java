/*
 * Enumerates seven constants, NORMAL through FILE, used as a content-kind tag.
 */
package net.renvolia.android.utils;

public enum FileType {
    NORMAL,
    MAP,
    IMAGE,
    VIDEO,
    AUDIO,
    STICKER,
    FILE
}
