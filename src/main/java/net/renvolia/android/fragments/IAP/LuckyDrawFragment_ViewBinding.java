/*
 * Connects LuckyDrawFragment's spin button, its label, the spin count, the nine spot images and
 * the banner ad to the inflated layout by resource id, and undoes this on unbind. Only the ball
 * button gets a tap handler, which calls onSpinButtonPressed. Its view is kept here so unbind can
 * remove that listener. unbind must follow construction and may run once.
 */
package net.renvolia.android.fragments.IAP;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import net.renvolia.android.R;

public class LuckyDrawFragment_ViewBinding<T extends LuckyDrawFragment> implements Unbinder {
  /**
   * Nulled by unbind, so a second unbind sees null and throws.
   */
  protected T target;

  private View buttonBallView;

  public LuckyDrawFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at bind time, with a message naming the field and the method, if the layout lacks
    // this id.
    view = Utils.findRequiredView(source, R.id.iViewButtonBall, "field 'buttonBall' and method 'onSpinButtonPressed'");
    target.buttonBall = Utils.castView(view, R.id.iViewButtonBall, "field 'buttonBall'", ImageView.class);
    buttonBallView = view;
    // Rapid repeat taps are filtered before reaching onSpinButtonPressed, in addition to the
    // fragment's own spinInProgress guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpinButtonPressed();
      }
    });
    target.textviewThrowTheBall = Utils.findRequiredViewAsType(source, R.id.luckyDrawThrowTheBall, "field 'textviewThrowTheBall'", TextView.class);
    target.spinsCount = Utils.findRequiredViewAsType(source, R.id.luckyDrawSpinsCount, "field 'spinsCount'", TextView.class);
    // Each spot image must exist in the layout; the fragment later puts them in a fixed list whose
    // order matches the LuckyDrawItem positions.
    target.iViewPen = Utils.findRequiredViewAsType(source, R.id.iViewPen, "field 'iViewPen'", ImageView.class);
    target.iViewPineapple = Utils.findRequiredViewAsType(source, R.id.iViewPineapple, "field 'iViewPineapple'", ImageView.class);
    target.iViewApple = Utils.findRequiredViewAsType(source, R.id.iViewApple, "field 'iViewApple'", ImageView.class);
    target.iViewGameboy = Utils.findRequiredViewAsType(source, R.id.iViewGameboy, "field 'iViewGameboy'", ImageView.class);
    target.iViewPenlogo = Utils.findRequiredViewAsType(source, R.id.iViewPenlogo, "field 'iViewPenlogo'", ImageView.class);
    target.iViewDiskette = Utils.findRequiredViewAsType(source, R.id.iViewDiskette, "field 'iViewDiskette'", ImageView.class);
    target.iViewCassette = Utils.findRequiredViewAsType(source, R.id.iViewCassette, "field 'iViewCassette'", ImageView.class);
    target.iViewPhone = Utils.findRequiredViewAsType(source, R.id.iViewPhone, "field 'iViewPhone'", ImageView.class);
    target.iViewBall = Utils.findRequiredViewAsType(source, R.id.iViewBall, "field 'iViewBall'", ImageView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");

    target.buttonBall = null;
    target.textviewThrowTheBall = null;
    target.spinsCount = null;
    target.iViewPen = null;
    target.iViewPineapple = null;
    target.iViewApple = null;
    target.iViewGameboy = null;
    target.iViewPenlogo = null;
    target.iViewDiskette = null;
    target.iViewCassette = null;
    target.iViewPhone = null;
    target.iViewBall = null;
    target.mAdView = null;

    // The listener captures target, so it is removed before the reference is dropped.
    buttonBallView.setOnClickListener(null);
    buttonBallView = null;

    this.target = null;
  }
}
