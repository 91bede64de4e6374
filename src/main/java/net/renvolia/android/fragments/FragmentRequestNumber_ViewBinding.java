/*
 * Wires a FragmentRequestNumber's views to its fields and touch handlers with Butter Knife, and
 * undoes that wiring in unbind. The constructor looks up each id in the source view, stores the
 * view on the target, and installs a touch listener that forwards to the target. The four private
 * View fields keep the views that carry listeners so unbind can detach them. Construct it once per
 * inflated layout, and call unbind once before the views are discarded.
 */
package net.renvolia.android.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class FragmentRequestNumber_ViewBinding<T extends FragmentRequestNumber> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener; the target's own field is cleared separately.
   */
  private View viewGoNextBtn;

  private View viewEdtPhone;

  private View viewEdtCountryCode;

  private View viewTextViewAcc;

  public FragmentRequestNumber_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // findRequiredView throws, naming the described field and method, if the layout has no view
    // with this id, so a renamed id fails at bind time.
    view = Utils.findRequiredView(source, R.id.goNextBtn, "field 'mBtnRequest' and method 'onTouchViews'");
    target.mBtnRequest = Utils.castView(view, R.id.goNextBtn, "field 'mBtnRequest'", Button.class);
    viewGoNextBtn = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The handler's return value is the touch result: true consumes the event, so the view's
        // own onTouchEvent handling is skipped.
        return target.onTouchViews();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtPhone, "field 'mEdtPhone' and method 'onTouchViews'");
    target.mEdtPhone = Utils.castView(view, R.id.edtPhone, "field 'mEdtPhone'", EditText.class);
    viewEdtPhone = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchViews();
      }
    });
    view = Utils.findRequiredView(source, R.id.edtCountryCode, "field 'mEdtCountryCode' and method 'fillAreaCode'");
    target.mEdtCountryCode = Utils.castView(view, R.id.edtCountryCode, "field 'mEdtCountryCode'", EditText.class);
    viewEdtCountryCode = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Unlike the other views, the country-code field passes the MotionEvent through, so the
        // target can react to a specific touch action.
        return target.fillAreaCode(event);
      }
    });
    // Bound only for its listener; the target has no field for this view.
    view = Utils.findRequiredView(source, R.id.textViewAcc, "method 'onTouchViews'");
    viewTextViewAcc = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchViews();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.mBtnRequest = null;
    target.mEdtPhone = null;
    target.mEdtCountryCode = null;

    viewGoNextBtn.setOnTouchListener(null);
    viewGoNextBtn = null;
    viewEdtPhone.setOnTouchListener(null);
    viewEdtPhone = null;
    viewEdtCountryCode.setOnTouchListener(null);
    viewEdtCountryCode = null;
    viewTextViewAcc.setOnTouchListener(null);
    viewTextViewAcc = null;

    this.target = null;
  }
}
