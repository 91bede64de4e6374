/*
 * Butterknife binding for AlbumImageCommentsFragment: the constructor assigns each bound field
 * from the inflated root by view id, and unbind sets them back to null. ButterKnife.bind in
 * onCreateView creates it before the fragment reads any of these fields.
 */
package net.renvolia.android.fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class AlbumImageCommentsFragment_ViewBinding<T extends AlbumImageCommentsFragment> implements Unbinder {
  protected T target;

  public AlbumImageCommentsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.commentsList = Utils.findRequiredViewAsType(source, R.id.commentsList, "field 'commentsList'", RecyclerView.class);
    // The btnSend field is bound from the btnShare id; a missing or wrongly typed view fails here
    // at bind time.
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnSend'", Button.class);
    target.loadComments = Utils.findRequiredViewAsType(source, R.id.loadComments, "field 'loadComments'", ProgressBar.class);
    target.emotionButton = Utils.findRequiredViewAsType(source, R.id.getEmotionBtn, "field 'emotionButton'", ImageButton.class);
    target.btnAddComment = Utils.findRequiredViewAsType(source, R.id.btn_add_post, "field 'btnAddComment'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks the binding as already cleared, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentsList = null;
    target.btnSend = null;
    target.loadComments = null;
    target.emotionButton = null;
    target.btnAddComment = null;

    this.target = null;
  }
}
