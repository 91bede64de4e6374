/*
 * Binds the RecyclerView that ReviewsFragment marks with @BindView and clears it again on unbind.
 */
package net.renvolia.android.fragments.places;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class ReviewsFragment_ViewBinding<T extends ReviewsFragment> implements Unbinder {
  protected T target;

  public ReviewsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvReviews = Utils.findRequiredViewAsType(source, R.id.rvReviews, "field 'rvReviews'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvReviews = null;

    this.target = null;
  }
}
