/*
 * ButterKnife binding for the missed-calls fragment: the constructor requires the contactlist view
 * as a ListView, and unbind clears that field and the target.
 */
package net.renvolia.android.fragments.calls;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class MissedCallsHistoryFragment_ViewBinding<T extends MissedCallsHistoryFragment> implements Unbinder {
  protected T target;

  public MissedCallsHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.contactlist, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.listview = null;

    this.target = null;
  }
}
