/*
 * Connects OnboardingActivity's annotated fields and click methods to the views inside a given
 * source view, and undoes this in unbind. The constructor looks up each required id, casts it,
 * stores it in the target, and attaches click listeners to the register and login buttons. unbind
 * clears every field and both listeners.
 */
package net.renvolia.android.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

import net.renvolia.android.R;

public class OnboardingActivity_ViewBinding<T extends OnboardingActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the bindings as released.
   */
  protected T target;

  /**
   * The button views are kept so unbind can remove their click listeners after the target fields
   * are cleared.
   */
  private View registerBtnView;

  private View loginBtnView;

  public OnboardingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is absent or the view has another
    // type, so a layout mismatch shows up at bind time.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.handImage = Utils.findRequiredViewAsType(source, R.id.handImage, "field 'handImage'", ImageView.class);
    target.arrowImage = Utils.findRequiredViewAsType(source, R.id.arrowImg, "field 'arrowImage'", ImageView.class);
    target.termsText = Utils.findRequiredViewAsType(source, R.id.termsText, "field 'termsText'", TextView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'goToRegisterScreen'");
    target.registerBtn = Utils.castView(view, R.id.registerBtn, "field 'registerBtn'", Button.class);
    registerBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // goToRegisterScreen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToRegisterScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'goToLoginScreen'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", Button.class);
    loginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToLoginScreen();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;
    target.indicator = null;
    target.handImage = null;
    target.arrowImage = null;
    target.termsText = null;
    target.rootView = null;
    target.registerBtn = null;
    target.loginBtn = null;

    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
    loginBtnView.setOnClickListener(null);
    loginBtnView = null;

    this.target = null;
  }
}
