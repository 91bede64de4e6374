/*
 * Connects SpotMainFragment's view pager and tab strip fields to views from the inflated layout,
 * and clears them in unbind. No click handlers are bound, so unbind only sets the two fields and
 * the stored target to null.
 */
package net.renvolia.android.fragments.spot;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.astuetz.PagerSlidingTabStrip;

import net.renvolia.android.R;

public class SpotMainFragment_ViewBinding<T extends SpotMainFragment> implements Unbinder {
  protected T target;

  public SpotMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    // These required lookups throw if either id is missing or its view has another type.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.tabs = null;

    this.target = null;
  }
}
