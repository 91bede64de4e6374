/*
 * Callbacks from an emoji and sticker picker: emoji by position, backspace, sticker choice, and
 * the dismissal of previews and the emoji dialog.
 */
package net.renvolia.android.listeners;

import net.renvolia.android.restservices.models.Sticker;

public interface ClientType {

    void onEmojiSelected(int position);

    void onBackspaceClicked();

    void onStickerSelected(Sticker sticker);

    void onStickerPreviewDismissed(Long stickerId);

    void onPreviewClosed();

    void onEmojiDialogDismissed();
}
