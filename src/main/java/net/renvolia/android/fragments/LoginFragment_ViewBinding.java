/*
 * Connects LoginFragment to its inflated layout. The constructor looks up each view by id, assigns
 * it to the fragment's field and attaches listeners that call the fragment's handlers, and unbind
 * undoes both. ButterKnife.bind in LoginFragment.onCreateView creates this object with the
 * fragment and the root view. Each view that gets a listener is also kept in a field here, so
 * unbind can detach the listener after the fragment's references are cleared.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;

import net.renvolia.android.R;
import net.renvolia.android.views.TypeTextView;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that is how a second unbind is detected.
   */
  protected T target;

  /**
   * These views are kept only so unbind can remove their listeners; the edit texts, hint text,
   * Facebook button and hand image get no listener and are not kept.
   */
  private View viewBtnSignIn;

  private View viewLoginQuestion;

  private View viewPassQuestion;

  private View viewBackBtn;

  private View viewRememberPasswordCheckBox;

  private View viewForgotPwd;

  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btnSignIn, "field 'btnSignIn' and method 'signInClick'");
    target.btnSignIn = Utils.castView(view, R.id.btnSignIn, "field 'btnSignIn'", Button.class);
    viewBtnSignIn = view;
    // Clicks reach the fragment through doClick, and signInClick then applies its own 800 ms guard
    // on top of this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signInClick();
      }
    });
    // Views without handlers are only looked up and cast to their field type.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
    target.hintTxt = Utils.findRequiredViewAsType(source, R.id.hintTxt, "field 'hintTxt'", TypeTextView.class);
    target.facebookBtn = Utils.findRequiredViewAsType(source, R.id.facebookBtn, "field 'facebookBtn'", LoginButton.class);
    view = Utils.findRequiredView(source, R.id.loginQuestion, "field 'loginQuestion' and method 'showLoginHelp'");
    target.loginQuestion = Utils.castView(view, R.id.loginQuestion, "field 'loginQuestion'", ImageView.class);
    viewLoginQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLoginHelp();
      }
    });
    target.handImage = Utils.findRequiredViewAsType(source, R.id.handImage, "field 'handImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.passQuestion, "field 'passQuestion' and method 'showPassHelp'");
    target.passQuestion = Utils.castView(view, R.id.passQuestion, "field 'passQuestion'", ImageView.class);
    viewPassQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPassHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.backBtn, "field 'backButton' and method 'back'");
    target.backButton = Utils.castView(view, R.id.backBtn, "field 'backButton'", ImageButton.class);
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.rememberPasswordCheckBox, "field 'rememberPasswordCheckBox' and method 'rememberPasswordCheckBox'");
    target.rememberPasswordCheckBox = Utils.castView(view, R.id.rememberPasswordCheckBox, "field 'rememberPasswordCheckBox'", CheckBox.class);
    viewRememberPasswordCheckBox = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.rememberPasswordCheckBox();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPwd, "field 'forgotPwd' and method 'forgotPwd'");
    target.forgotPwd = Utils.castView(view, R.id.forgotPwd, "field 'forgotPwd'", Button.class);
    viewForgotPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPwd();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here instead of failing later on the already nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared first, so the fragment stops holding views from the destroyed layout.
    target.btnSignIn = null;
    target.edtPhone = null;
    target.edtPassword = null;
    target.hintTxt = null;
    target.facebookBtn = null;
    target.loginQuestion = null;
    target.handImage = null;
    target.passQuestion = null;
    target.backButton = null;
    target.rememberPasswordCheckBox = null;
    target.forgotPwd = null;

    // Removing the listeners drops the views' references to them, and through them to the captured
    // fragment.
    viewBtnSignIn.setOnClickListener(null);
    viewBtnSignIn = null;
    viewLoginQuestion.setOnClickListener(null);
    viewLoginQuestion = null;
    viewPassQuestion.setOnClickListener(null);
    viewPassQuestion = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    ((CompoundButton) viewRememberPasswordCheckBox).setOnCheckedChangeListener(null);
    viewRememberPasswordCheckBox = null;
    viewForgotPwd.setOnClickListener(null);
    viewForgotPwd = null;

    this.target = null;
  }
}
