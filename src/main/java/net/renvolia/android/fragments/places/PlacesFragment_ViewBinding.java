/*
 * Binds the four views that PlacesFragment marks with @BindView by looking each one up in the
 * inflated layout by id and casting it, and clears them again on unbind.
 */
package net.renvolia.android.fragments.places;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import net.renvolia.android.R;

public class PlacesFragment_ViewBinding<T extends PlacesFragment> implements Unbinder {
  protected T target;

  public PlacesFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type, and it names
    // the quoted field in its error.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.textViewNonePlace = Utils.findRequiredViewAsType(source, R.id.textViewNonePlace, "field 'textViewNonePlace'", TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerLayout, "field 'bannerContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.textViewNonePlace = null;
    target.mAdView = null;
    target.bannerContainer = null;

    this.target = null;
  }
}
