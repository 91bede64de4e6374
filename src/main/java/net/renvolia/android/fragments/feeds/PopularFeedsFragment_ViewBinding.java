/*
 * Binds the feed list, send-message bar, empty-state text, progress bar and swipe refresh layout
 * of a PopularFeedsFragment into its fields, and clears them on unbind. All five are bound in the
 * constructor; unbind can run only once.
 */
package net.renvolia.android.fragments.feeds;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class PopularFeedsFragment_ViewBinding<T extends PopularFeedsFragment> implements Unbinder {
  protected T target;

  public PopularFeedsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws IllegalStateException at bind time, naming
    // the field.
    target.feedsList = Utils.findRequiredViewAsType(source, R.id.feedList, "field 'feedsList'", RecyclerView.class);
    target.lnlSendMessage = Utils.findRequiredViewAsType(source, R.id.lnlSendMessage, "field 'lnlSendMessage'", LinearLayout.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.noContentTxt, "field 'noContent'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feedsList = null;
    target.lnlSendMessage = null;
    target.noContent = null;
    target.progress = null;
    target.swipeRefreshLayout = null;

    // Dropping the target is what makes a repeated unbind throw.
    this.target = null;
  }
}
