/*
 * Looks up five views by id in a source view and stores them on a GeneralSearchTabFragment's
 * fields, then nulls those fields again on unbind. Each lookup casts the view to its field's type.
 * The quoted field text appears in the error raised when a view is missing or has another type.
 * Unbind drops the target, so each binding can be cleared only once.
 */
package net.renvolia.android.fragments.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class GeneralSearchTabFragment_ViewBinding<T extends GeneralSearchTabFragment> implements Unbinder {
  protected T target;

  public GeneralSearchTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.searchList = Utils.findRequiredViewAsType(source, R.id.feedList, "field 'searchList'", RecyclerView.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.noContentTxt, "field 'noContent'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.lnlSendMessage = Utils.findRequiredViewAsType(source, R.id.lnlSendMessage, "field 'lnlSendMessage'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.searchList = null;
    target.noContent = null;
    target.progress = null;
    target.lnlSendMessage = null;

    // Releases this binding's own reference to the fragment after its fields are cleared.
    this.target = null;
  }
}
