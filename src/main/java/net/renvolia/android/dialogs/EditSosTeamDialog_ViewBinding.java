/*
 * ButterKnife binding for EditSosTeamDialog: the constructor finds friendList and addEditText in
 * the given view by ID and fails if either is absent or of another type, and unbind clears both
 * fields.
 */
package net.renvolia.android.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class EditSosTeamDialog_ViewBinding<T extends EditSosTeamDialog> implements Unbinder {
  protected T target;

  public EditSosTeamDialog_ViewBinding(T target, View view) {
    this.target = target;

    target.friendList = Utils.findRequiredViewAsType(view, R.id.friendList, "field 'friendList'", ListView.class);
    target.addEditText = Utils.findRequiredViewAsType(view, R.id.addEditText, "field 'addEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.friendList = null;
    target.addEditText = null;

    this.target = null;
  }
}
