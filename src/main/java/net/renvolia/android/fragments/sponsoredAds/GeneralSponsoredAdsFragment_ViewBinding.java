/*
 * Binds GeneralSponsoredAdsFragment's list, progress bar and swipe layout by id in the
 * constructor, throwing if a required view is missing or has the wrong type. unbind nulls those
 * three fields and the target, and throws IllegalStateException if it is called again.
 */
package net.renvolia.android.fragments.sponsoredAds;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

/**
 * The GeneralSponsoredAdsFragment_ViewBinding it creates and maps the views to the class GeneralSponsoredAdsFragment.
 */
public class GeneralSponsoredAdsFragment_ViewBinding<T extends GeneralSponsoredAdsFragment> implements Unbinder {

    /**
     * Null after unbind, which marks the binding as cleared.
     */
    protected T target;

    public GeneralSponsoredAdsFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.rvManagedCommunities = Utils.findRequiredViewAsType(source, R.id.rvManagedCommunities, "field 'rvManagedCommunities'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.rvManagedCommunities = null;
        target.progress = null;
        target.swipeRefreshLayout = null;

        this.target = null;
    }
}
