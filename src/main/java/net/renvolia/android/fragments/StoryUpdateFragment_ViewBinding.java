/*
 * Connects StoryUpdateFragment's annotated fields to the views in a given root, and routes clicks
 * on the delete, emoji and plus buttons to the fragment's handlers through debouncing listeners.
 * The constructor looks up each view, failing if one is missing or has the wrong type. unbind
 * reverses all of this, nulling every field and detaching the listeners, and a second call throws.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;
import net.renvolia.android.views.StoryImageView;

public class StoryUpdateFragment_ViewBinding<T extends StoryUpdateFragment> implements Unbinder {
    protected T target;
    /**
     * The clickable views are kept so unbind can remove their listeners after the fragment's
     * fields have been nulled.
     */
    private View deleteView;
    private View emojiView;
    private View plusView;

    public StoryUpdateFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.storyTextView = Utils.findRequiredViewAsType(source, R.id.story_text_view, "field 'storyTextView'", TextView.class);
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.sticker_view, "field 'stickerView'", ImageView.class);
        target.storyPicture = Utils.findRequiredViewAsType(source, R.id.story_picture, "field 'storyPicture'", StoryImageView.class);
        // A single lookup serves both the field and the click method. The description names both
        // so that an error message for a missing view points to each use.
        View view = Utils.findRequiredView(source, R.id.delete, "field 'btnDeleteSticker' and method 'onStickerDeleteClick'");
        target.btnDeleteSticker = Utils.castView(view, R.id.delete, "field 'btnDeleteSticker'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStickerDeleteClick();
            }
        });
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_emoji, "field 'btnEmoji' and method 'onEmojisClick'");
        target.btnEmoji = Utils.castView(view, R.id.btn_emoji, "field 'btnEmoji'", ImageView.class);
        emojiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmojisClick();
            }
        });
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
        // btn_plus has no field in the fragment, only a click method, so the view is not cast or
        // stored on the target.
        view = Utils.findRequiredView(source, R.id.btn_plus, "method 'onPlusClick'");
        plusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlusClick();
            }
        });
    }

    @Override
    public void unbind() {
        T t = this.target;
        // target doubles as the bound flag: it is null only after a previous unbind.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.storyTextView = null;
        t.stickerView = null;
        t.storyPicture = null;
        t.btnDeleteSticker = null;
        t.userAvatar = null;
        t.btnEmoji = null;
        t.userName = null;
        t.progressBar = null;
        // Listeners are cleared so the views no longer hold references back to the fragment.
        deleteView.setOnClickListener(null);
        deleteView = null;
        emojiView.setOnClickListener(null);
        emojiView = null;
        plusView.setOnClickListener(null);
        plusView = null;
        this.target = null;
    }
}
