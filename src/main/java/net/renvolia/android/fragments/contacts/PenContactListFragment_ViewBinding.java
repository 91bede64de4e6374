/*
 * Fills the three bound view fields of a PenContactListFragment from its inflated layout and
 * clears them again. Each view is looked up by id and checked against its type; unbind nulls the
 * fields and drops the target, so a second unbind throws IllegalStateException.
 */
package net.renvolia.android.fragments.contacts;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class PenContactListFragment_ViewBinding<T extends PenContactListFragment> implements Unbinder {
  protected T target;

  public PenContactListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progress'", ProgressBar.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.contactlist, "field 'listview'", ListView.class);
    target.noContactsTxt = Utils.findRequiredViewAsType(source, R.id.noContacts, "field 'noContactsTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progress = null;
    target.listview = null;
    target.noContactsTxt = null;

    this.target = null;
  }
}
