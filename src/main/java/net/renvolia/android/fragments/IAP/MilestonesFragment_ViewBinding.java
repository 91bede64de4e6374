/*
 * Binds MilestonesFragment's penney_amount text view from the inflated layout on construction and
 * sets that field back to null on unbind.
 */
package net.renvolia.android.fragments.IAP;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class MilestonesFragment_ViewBinding<T extends MilestonesFragment> implements Unbinder {
  protected T target;

  public MilestonesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.penney_amount = Utils.findRequiredViewAsType(source, R.id.penney_amount, "field 'penney_amount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.penney_amount = null;

    this.target = null;
  }
}
