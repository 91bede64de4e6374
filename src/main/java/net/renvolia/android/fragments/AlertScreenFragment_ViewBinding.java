/*
 * Connects AlertScreenFragment's three text views by id and routes the accept and cancel buttons
 * to its click methods through debouncing listeners. The button views are kept so unbind can
 * remove their listeners. unbind nulls every field and throws if it is called twice.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class AlertScreenFragment_ViewBinding<T extends AlertScreenFragment> implements Unbinder {
  protected T target;

  private View acceptBtnView;

  private View cancelBtnView;

  public AlertScreenFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.text1Txt = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1Txt'", TextView.class);
    target.text2Txt = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2Txt'", TextView.class);
    target.text3Txt = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3Txt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.acceptBtn, "method 'onAcceptClick'");
    acceptBtnView = view;
    // DebouncingOnClickListener filters out taps that arrive in quick succession, so a double tap
    // doesn't run onAcceptClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAcceptClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "method 'onCancelClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text1Txt = null;
    target.text2Txt = null;
    target.text3Txt = null;

    // Removing the listeners drops their references to the fragment.
    acceptBtnView.setOnClickListener(null);
    acceptBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;

    this.target = null;
  }
}
