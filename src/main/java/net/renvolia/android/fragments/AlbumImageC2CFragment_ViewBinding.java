/*
 * Butterknife binding for AlbumImageC2CFragment: the constructor looks up each bound view by id in
 * the inflated root and stores it in the fragment's field, and unbind sets those fields back to
 * null. ButterKnife.bind in onCreateView creates it, so the fields are set before the fragment
 * uses them.
 */
package net.renvolia.android.fragments;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class AlbumImageC2CFragment_ViewBinding<T extends AlbumImageC2CFragment> implements Unbinder {
  protected T target;

  public AlbumImageC2CFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if a view is missing or has another type; the
    // quoted string names the field in that error.
    target.commentsList = Utils.findRequiredViewAsType(source, R.id.commentsList, "field 'commentsList'", RecyclerView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", Button.class);
    target.loadComments = Utils.findRequiredViewAsType(source, R.id.loadComments, "field 'loadComments'", ProgressBar.class);
    target.emotionButton = Utils.findRequiredViewAsType(source, R.id.getEmotionBtn, "field 'emotionButton'", ImageButton.class);
    target.messageLayout = Utils.findRequiredViewAsType(source, R.id.messageLayout, "field 'messageLayout'", RelativeLayout.class);
    target.btnAddComment = Utils.findRequiredViewAsType(source, R.id.btn_add_post, "field 'btnAddComment'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end, so a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentsList = null;
    target.btnShare = null;
    target.loadComments = null;
    target.emotionButton = null;
    target.messageLayout = null;
    target.btnAddComment = null;

    this.target = null;
  }
}
