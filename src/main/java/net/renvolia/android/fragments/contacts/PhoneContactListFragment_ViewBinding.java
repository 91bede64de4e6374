/*
 * Fills the progress, emptyView and listview fields of a PhoneContactListFragment from the
 * inflated layout, each looked up by id and checked against its type, and clears them on unbind.
 * Unbind also drops the target, so a second call throws IllegalStateException.
 */
package net.renvolia.android.fragments.contacts;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class PhoneContactListFragment_ViewBinding<T extends PhoneContactListFragment> implements Unbinder {
  protected T target;

  public PhoneContactListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progress'", ProgressBar.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.noContacts, "field 'emptyView'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.contactlist, "field 'listview'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progress = null;
    target.emptyView = null;
    target.listview = null;

    this.target = null;
  }
}
