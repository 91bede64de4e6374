/*
 * Looks up each view of a shareable post card by its resource id, stores it in the matching field
 * of the given post view holder, and clears those fields again on unbind. The constructor fills
 * the held target and unbind empties it, after which the binding can't be used again.
 */
package net.renvolia.android.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class PostsFacebookAdapter$ViewHolder_ViewBinding<T extends PostsFacebookAdapter.ViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each of the twelve lookups throws if its id is absent from source or the view is not of the
     * stated type, so the card layout must provide all of them. The views that the holder finds
     * itself with findViewById are not handled here.
     */
    public PostsFacebookAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subTitle'", TextView.class);
        target.textPost = Utils.findRequiredViewAsType(source, R.id.textPost, "field 'textPost'", ExpandableTextView.class);
        target.timePost = Utils.findRequiredViewAsType(source, R.id.timePost, "field 'timePost'", TextView.class);
        target.commentBtn = Utils.findRequiredViewAsType(source, R.id.commentBtn, "field 'commentBtn'", Button.class);
        target.likeBtn = Utils.findRequiredViewAsType(source, R.id.likeBtn, "field 'likeBtn'", ImageButton.class);
        target.likesCount = Utils.findRequiredViewAsType(source, R.id.likesCount, "field 'likesCount'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
        target.fbLabel = Utils.findRequiredViewAsType(source, R.id.fb_label, "field 'fbLabel'", ImageView.class);
        target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", RelativeLayout.class);
        target.viewAllBtn = Utils.findRequiredViewAsType(source, R.id.viewAllBtn, "field 'viewAllBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is copied into a local first, so a second call finds null and throws instead
        // of clearing the fields twice.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.userAvatar = null;
        target.userName = null;
        target.subTitle = null;
        target.textPost = null;
        target.timePost = null;
        target.commentBtn = null;
        target.likeBtn = null;
        target.likesCount = null;
        target.checkBox = null;
        target.fbLabel = null;
        target.footer = null;
        target.viewAllBtn = null;
        // The target is cleared only after every field is nulled; that null is what the check
        // above relies on.
        this.target = null;
    }
}
