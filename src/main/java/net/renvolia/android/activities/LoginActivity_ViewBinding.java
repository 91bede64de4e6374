/*
 * Binder that fills LoginActivity's progressLayout from the loadingLayout view and clears it again
 * on unbind.
 */
package net.renvolia.android.activities;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RelativeLayout. The quoted field name appears in
    // that error.
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'progressLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressLayout = null;

    this.target = null;
  }
}
