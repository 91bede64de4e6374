package net.renvolia.android.fragments.spot;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import net.renvolia.android.R;

public class SpotJotLocationFragment_ViewBinding<T extends SpotJotLocationFragment> implements Unbinder {
  protected T target;

  private View shareBtnView;

  public SpotJotLocationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.locationTxt = b_2.b(source, R.id.map_title_txt, "field 'locationTxt'", TextView.class);
    target.switchShareLocation = b_2.b(source, R.id.switchShareLocation, "field 'switchShareLocation'", Switch.class);
    view = b_2.a(source, R.id.shareBtn, "field 'shareBtn' and method 'shareLocation'");
    target.shareBtn = b_2.c(view, R.id.shareBtn, "field 'shareBtn'", Button.class);
    shareBtnView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View p0) {
        target.shareLocation();
      }
    });
  }

  @Override
  public void a() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.locationTxt = null;
    target.switchShareLocation = null;
    target.shareBtn = null;

    shareBtnView.setOnClickListener(null);
    shareBtnView = null;

    this.target = null;
  }
}
