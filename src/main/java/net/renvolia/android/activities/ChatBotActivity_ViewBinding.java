/*
 * Binds ChatBotActivity's five view fields by id from a source view, and clears them again.
 * findRequiredViewAsType fails when a view is missing or has another type, and the quoted field
 * name is used in that error. unbind nulls each field and the target, so calling it twice throws.
 */
package net.renvolia.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import net.renvolia.android.R;

public class ChatBotActivity_ViewBinding<T extends ChatBotActivity> implements Unbinder {
    protected T target;

    public ChatBotActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.chatTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.chat_title, "field 'chatTitle'", LinearLayout.class);
        target.title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.avatarImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarImg'", ImageView.class);
        target.itemsContainer = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.itemscontainer, "field 'itemsContainer'",
            RelativeLayout.class);
    }

    @Override public void unbind() {
        T target = this.target;
        // A cleared target marks the binding as already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.chatTitle = null;
        target.title = null;
        target.avatarImg = null;
        target.itemsContainer = null;

        this.target = null;
    }
}
