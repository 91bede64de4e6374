/*
 * Looks up the four views the account fragment uses by their layout ids and assigns them to its
 * fields. ButterKnife's findRequiredViewAsType fails at construction if any id is absent or has
 * another type, and unbind releases all four references.
 */
package net.renvolia.android.fragments.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class AccountFragment_ViewBinding<T extends AccountFragment> implements Unbinder {
  protected T target;

  public AccountFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.username = Utils.findRequiredViewAsType(source, R.id.userName, "field 'username'", TextView.class);
    target.userStatusSentence = Utils.findRequiredViewAsType(source, R.id.userStatusSentence, "field 'userStatusSentence'", TextView.class);
    target.userLocation = Utils.findRequiredViewAsType(source, R.id.userLocation, "field 'userLocation'", TextView.class);
    target.accountsLv = Utils.findRequiredViewAsType(source, R.id.accountLv, "field 'accountsLv'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so unbinding twice throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.username = null;
    target.userStatusSentence = null;
    target.userLocation = null;
    target.accountsLv = null;

    this.target = null;
  }
}
