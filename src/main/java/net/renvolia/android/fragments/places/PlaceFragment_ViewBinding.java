/*
 * Connects the views in a PlaceFragment layout to its fields and later disconnects them. The
 * constructor looks up each view by id in the given root and assigns it to the matching field of
 * the fragment. unbind sets all those fields and the kept target to null, so the pair must be used
 * in the order construct, then unbind once.
 */
package net.renvolia.android.fragments.places;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class PlaceFragment_ViewBinding<T extends PlaceFragment> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here means the bindings are already gone.
     */
    protected T target;

    /**
     * Writes straight into PlaceFragment's package-private fields, which is why the class sits in
     * the same package.
     */
    public PlaceFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup needs the id to exist in source and the view to be of the given class; the
        // quoted field name is used in the error when it does not.
        target.tvNamePlace = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.tvNamePlace, "field 'tvNamePlace'", TextView.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.tvPhoneNumber, "field 'tvPhoneNumber'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.tvWebsite = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.tvWebsite, "field 'tvWebsite'", TextView.class);
        target.tvOpeningHours = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.tvOpeningHours, "field 'tvOpeningHours'", TextView.class);
        target.tvReviews = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.tvReviews, "field 'tvReviews'", TextView.class);
        target.mAdView = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.adView, "field 'mAdView'", AdView.class);
        target.adContainer = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.bannerLayout, "field 'adContainer'", RelativeLayout.class);
        target.placeAvatar = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.placeAvatar, "field 'placeAvatar'", ImageView.class);
        target.rvPlacePhotos = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.rvPlacePhotos, "field 'rvPlacePhotos'", RecyclerView.class);
        target.svContainer = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.svContainer, "field 'svContainer'", ScrollView.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        target.tvTxtStreet = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.tvTxtStreet, "field 'tvTxtStreet'", TextView.class);
        target.tvStreet = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.tvStreet, "field 'tvStreet'", TextView.class);
        target.tvTxtZipCode = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.tvTxtZipCode, "field 'tvTxtZipCode'", TextView.class);
        target.tvZipCode = Utils.findRequiredViewAsType(source, net.renvolia.android.R.id.tvZipCode, "field 'tvZipCode'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind fails here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvNamePlace = null;
        target.tvPhoneNumber = null;
        target.tvAddress = null;
        target.tvWebsite = null;
        target.tvOpeningHours = null;
        target.tvReviews = null;
        target.mAdView = null;
        target.adContainer = null;
        target.placeAvatar = null;
        target.rvPlacePhotos = null;
        target.svContainer = null;
        target.ratingBar = null;
        target.tvTxtStreet = null;
        target.tvStreet = null;
        target.tvTxtZipCode = null;
        target.tvZipCode = null;

        // Dropping the target also frees the fragment from this object and arms the check above.
        this.target = null;
    }
}
