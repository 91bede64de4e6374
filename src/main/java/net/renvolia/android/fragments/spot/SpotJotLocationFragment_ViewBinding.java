/*
 * Connects SpotJotLocationFragment's annotated fields and its shareLocation click handler to views
 * from the inflated layout, and undoes that in unbind. The constructor looks up each view by id
 * and stores it in the target; unbind clears those fields and the click listener and can run only
 * once.
 */
package net.renvolia.android.fragments.spot;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class SpotJotLocationFragment_ViewBinding<T extends SpotJotLocationFragment> implements Unbinder {
  protected T target;

  private View shareBtnView;

  public SpotJotLocationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has the wrong type, and names
    // the field in the message.
    target.locationTxt = Utils.findRequiredViewAsType(source, R.id.map_title_txt, "field 'locationTxt'", TextView.class);
    target.switchShareLocation = Utils.findRequiredViewAsType(source, R.id.switchShareLocation, "field 'switchShareLocation'", Switch.class);
    view = Utils.findRequiredView(source, R.id.shareBtn, "field 'shareBtn' and method 'shareLocation'");
    target.shareBtn = Utils.castView(view, R.id.shareBtn, "field 'shareBtn'", Button.class);
    shareBtnView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap calls shareLocation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareLocation();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.locationTxt = null;
    target.switchShareLocation = null;
    target.shareBtn = null;

    // Removing the listener stops the button from referring to this binding and to the fragment.
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;

    this.target = null;
  }
}
