/*
 * Binds the feed list, refresh layout, location preview, add-post button, empty-state text and
 * progress bar of a MyCliqueFeedsFragment into its fields, and clears them on unbind. The
 * constructor binds all six at once; unbind may run once, since it drops the target afterwards.
 */
package net.renvolia.android.fragments.feeds;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class MyCliqueFeedsFragment_ViewBinding<T extends MyCliqueFeedsFragment> implements Unbinder {
  protected T target;

  public MyCliqueFeedsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has a different
    // type, so no field is left null after the constructor returns.
    target.feedsList = Utils.findRequiredViewAsType(source, R.id.feeds_list, "field 'feedsList'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.locationPreview = Utils.findRequiredViewAsType(source, R.id.locationPreview, "field 'locationPreview'", TextView.class);
    target.btnAddPost = Utils.findRequiredViewAsType(source, R.id.btnAddPost, "field 'btnAddPost'", FloatingActionButton.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.no_content_bar, "field 'noContent'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment holding views of a destroyed layout.
    target.feedsList = null;
    target.swipeRefreshLayout = null;
    target.locationPreview = null;
    target.btnAddPost = null;
    target.noContent = null;
    target.progress = null;

    this.target = null;
  }
}
