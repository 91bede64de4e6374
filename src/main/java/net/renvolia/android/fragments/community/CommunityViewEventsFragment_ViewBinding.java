/*
 * Copies the three views of the events list layout into the fragment's fields by id and clears
 * them again in unbind. A second unbind call throws because the target is already null.
 */
package net.renvolia.android.fragments.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class CommunityViewEventsFragment_ViewBinding<T extends CommunityViewEventsFragment> implements Unbinder {
  protected T target;

  public CommunityViewEventsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.eventsRecycler = Utils.findRequiredViewAsType(source, R.id.pollRecycler, "field 'eventsRecycler'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.titleTxt, "field 'titleTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.eventsRecycler = null;
    target.emptyView = null;
    target.titleTxt = null;

    // Clearing target makes any later unbind fail fast at the check above.
    this.target = null;
  }
}
