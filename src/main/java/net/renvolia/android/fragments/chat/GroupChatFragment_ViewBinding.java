/*
 * Binds a GroupChatFragment's last-message text and background image into its fields and attaches
 * debouncing click handlers. Tapping the last-message text calls scrollDown, and the emotion
 * button calls onEmotionBtnClick. Both clicked views are held here so unbind can remove their
 * listeners after nulling the target's fields; a second unbind throws.
 */
package net.renvolia.android.fragments.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class GroupChatFragment_ViewBinding<T extends GroupChatFragment> implements Unbinder {
    protected T target;

    private View viewLastMessageText;

    private View viewGetEmotionBtn;

    public GroupChatFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.last_message_txt, "field 'lastMessageText' and method 'scrollDown'");
        target.lastMessageText = Utils.castView(view, R.id.last_message_txt, "field 'lastMessageText'", TextView.class);
        viewLastMessageText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scrollDown();
            }
        });
        target.imageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'imageBackground'", ImageView.class);
        // The emotion button is looked up only for its click handler; no field on the target
        // receives it, so unbind has no target field to clear for it, only the listener.
        view = Utils.findRequiredView(source, R.id.getEmotionBtn, "method 'onEmotionBtnClick'");
        viewGetEmotionBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmotionBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before anything else is what lets a repeated unbind be detected by the
        // null check above.
        this.target = null;

        target.lastMessageText = null;
        target.imageBackground = null;

        viewLastMessageText.setOnClickListener(null);
        this.viewLastMessageText = null;
        viewGetEmotionBtn.setOnClickListener(null);
        this.viewGetEmotionBtn = null;
    }
}
