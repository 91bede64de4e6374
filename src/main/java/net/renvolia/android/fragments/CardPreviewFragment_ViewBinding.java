/*
 * Binds the CardPreviewFragment views for ButterKnife. The constructor looks up each required id
 * in the inflated view, casts it to the field's type and assigns it to the target's field; a
 * missing or mistyped view fails with an error naming the field. unbind clears the same fields so
 * the fragment keeps no references to the destroyed view.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

/**
 * @PackageName: net.renvolia.android.fragments
 */

public class CardPreviewFragment_ViewBinding<T extends CardPreviewFragment> implements Unbinder {
    protected T target;

    /**
     * The field names in the description strings are what the error message reports if an id is
     * absent or has the wrong type.
     */
    public CardPreviewFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
        target.textPost = Utils.findRequiredViewAsType(source, R.id.textPost, "field 'textPost'", ExpandableTextView.class);
        target.timePost = Utils.findRequiredViewAsType(source, R.id.timePost, "field 'timePost'", TextView.class);
        // The id and field names differ here: post_menu_icon is stored in menuPost.
        target.menuPost = Utils.findRequiredViewAsType(source, R.id.post_menu_icon, "field 'menuPost'", ImageView.class);
        target.likeBtn = Utils.findRequiredViewAsType(source, R.id.likeBtn, "field 'likeBtn'", ImageButton.class);
        target.likesCount = Utils.findRequiredViewAsType(source, R.id.likesCount, "field 'likesCount'", TextView.class);
        target.commentBtn = Utils.findRequiredViewAsType(source, R.id.commentBtn, "field 'commentBtn'", Button.class);
        target.commentLabel = Utils.findRequiredViewAsType(source, R.id.commentLabel, "field 'commentLabel'", TextView.class);
        target.imageGrid = Utils.findRequiredViewAsType(source, R.id.image_grid, "field 'imageGrid'", GridLayout.class);
        target.fileLayout = Utils.findRequiredViewAsType(source, R.id.file_attachments, "field 'fileLayout'", LinearLayout.class);
        target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_attachments, "field 'audioLayout'", LinearLayout.class);
        target.linksLayout = Utils.findRequiredViewAsType(source, R.id.link_attachments, "field 'linksLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userAvatar = null;
        target.userName = null;
        target.textPost = null;
        target.timePost = null;
        target.menuPost = null;
        target.likeBtn = null;
        target.likesCount = null;
        target.commentBtn = null;
        target.commentLabel = null;
        target.imageGrid = null;
        target.fileLayout = null;
        target.audioLayout = null;
        target.linksLayout = null;

        // Dropping target both releases the fragment and marks the binding as cleared.
        this.target = null;
    }
}
