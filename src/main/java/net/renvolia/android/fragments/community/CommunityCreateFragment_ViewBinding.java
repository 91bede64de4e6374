/*
 * Connects the create-community layout to CommunityCreateFragment. The constructor fills the
 * fragment's four view fields and sends debounced clicks on the cancel and proceed buttons to
 * onCancelBtnClick and onProceedBtnClick. unbind clears those fields, detaches both listeners and
 * drops the fragment, and it throws if called a second time.
 */
package net.renvolia.android.fragments.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class CommunityCreateFragment_ViewBinding<T extends CommunityCreateFragment> implements Unbinder {
  protected T target;

  /**
   * The buttons are not fragment fields, so they are kept here only to remove their listeners in
   * unbind.
   */
  private View cancelBtnView;

  private View proceedBtnView;

  @UiThread
  public CommunityCreateFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.nameEdt = Utils.findRequiredViewAsType(source, R.id.nameEdt, "field 'nameEdt'", EditText.class);
    target.descEdt = Utils.findRequiredViewAsType(source, R.id.descEdt, "field 'descEdt'", EditText.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.typeSpinner, "field 'spinner'", Spinner.class);
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttonsLayout, "field 'buttonsLayout'", LinearLayout.class);
    // findRequiredView throws if the inflated layout lacks cancelBtn or proceedBtn, so both ids
    // must exist there.
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'onCancelBtnClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.proceedBtn, "method 'onProceedBtnClick'");
    proceedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProceedBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEdt = null;
    target.descEdt = null;
    target.spinner = null;
    target.buttonsLayout = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    proceedBtnView.setOnClickListener(null);
    proceedBtnView = null;

    this.target = null;
  }
}
