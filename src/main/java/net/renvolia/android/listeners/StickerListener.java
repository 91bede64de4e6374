/*
 * Asks the implementer whether it wants to handle the back press itself.
 */
package net.renvolia.android.listeners;

public interface StickerListener {

    boolean shouldHandleBack();
}
