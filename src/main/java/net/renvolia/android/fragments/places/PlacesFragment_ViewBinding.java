package net.renvolia.android.fragments.places;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.google.android.gms.ads.AdView;

import net.renvolia.android.R;

public class PlacesFragment_ViewBinding<T extends PlacesFragment> implements Unbinder {
  protected T target;

  public PlacesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.listview = b_2.b(source, R.id.listview, "field 'listview'", ListView.class);
    target.textViewNonePlace = b_2.b(source, R.id.textViewNonePlace, "field 'textViewNonePlace'", TextView.class);
    target.mAdView = b_2.b(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.bannerContainer = b_2.b(source, R.id.bannerLayout, "field 'bannerContainer'", RelativeLayout.class);
  }

  @Override
  public void a() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.textViewNonePlace = null;
    target.mAdView = null;
    target.bannerContainer = null;

    this.target = null;
  }
}
