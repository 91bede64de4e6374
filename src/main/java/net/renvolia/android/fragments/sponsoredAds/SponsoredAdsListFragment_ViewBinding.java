/*
 * Connects SponsoredAdsListFragment to its inflated layout. The constructor fills the fragment's
 * RecyclerView, ProgressBar and SwipeRefreshLayout fields and wires the create button to
 * gotoCreateAd, and unbind undoes all of it.
 */
package net.renvolia.android.fragments.sponsoredAds;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class SponsoredAdsListFragment_ViewBinding<T extends SponsoredAdsListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View createAdButton;

  public SponsoredAdsListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing from the layout or the view has
    // another type.
    target.rvSponsoredAds = Utils.findRequiredViewAsType(source, R.id.rvSponsoredAds, "field 'rvSponsoredAds'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    createAdButton = Utils.findRequiredView(source, R.id.btnCreateAd, "method 'gotoCreateAd'");
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap does not stack two create screens.
    this.createAdButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
          target.gotoCreateAd();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSponsoredAds = null;
    target.progress = null;
    target.swipeRefreshLayout = null;

    this.createAdButton.setOnClickListener(null);
    this.createAdButton = null;

    this.target = null;
  }
}
