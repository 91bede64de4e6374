/*
 * Binds the poll-creation form of a CommunityCreatePollFragment: it finds each view by id, stores
 * it in the fragment's fields, and wires clicks and check changes to the fragment's methods. Views
 * that get a listener are also kept in private fields here, so unbind can detach their listeners
 * after clearing the fragment's fields. Views bound only as fields are not kept. The constructor
 * does all the wiring; unbind reverses it once, and a second call throws.
 */
package net.renvolia.android.fragments.community;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class CommunityCreatePollFragment_ViewBinding<T extends CommunityCreatePollFragment> implements Unbinder {
  protected T target;

  /**
   * Each of these private view fields exists only so unbind can remove the listener set on that
   * view.
   */
  private View proceedBtnView;

  private View inviteAllCheckView;

  private View addMoreBtnView;

  private View privateRbView;

  private View publicRbView;

  private View cancelBtnView;

  private View galleryBtnView;

  private View cameraBtnView;

  private View dateEdtView;

  private View timeEdtView;

  private View doNotExpireView;

  private View changeTimezoneView;

  /**
   * The target parameter is final so the anonymous listeners can capture it.
   */
  public CommunityCreatePollFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Holds each view between the lookup, the cast and the listener setup.
    View view;
    // findRequiredView throws if the id is absent. The description names both the field and the
    // method, so the error points at what needs the view.
    view = Utils.findRequiredView(source, R.id.proceedBtn, "field 'proceedBtn' and method 'createPoll'");
    // castView throws IllegalStateException if the view is not a Button, instead of a
    // ClassCastException later.
    target.proceedBtn = Utils.castView(view, R.id.proceedBtn, "field 'proceedBtn'", Button.class);
    proceedBtnView = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a double tap calls createPoll only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createPoll();
      }
    });
    target.questionEdt = Utils.findRequiredViewAsType(source, R.id.edtQuestion, "field 'questionEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.inviteAllCheck, "field 'inviteAllCheck' and method 'inviteAllChecked'");
    target.inviteAllCheck = Utils.castView(view, R.id.inviteAllCheck, "field 'inviteAllCheck'", CheckBox.class);
    inviteAllCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The new checked state is discarded, so inviteAllChecked must read the box itself. It
        // also runs when the state is changed from code, not just by a tap.
        target.inviteAllChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_more, "field 'addMoreBtn' and method 'addChoice'");
    target.addMoreBtn = Utils.castView(view, R.id.btn_add_more, "field 'addMoreBtn'", Button.class);
    addMoreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addChoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.privateRadio, "field 'privateRb' and method 'privateIsChecked'");
    target.privateRb = Utils.castView(view, R.id.privateRadio, "field 'privateRb'", RadioButton.class);
    privateRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on both check and uncheck of the private radio button.
        target.privateIsChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.publicRadio, "field 'publicRb' and method 'publicIsChecked'");
    target.publicRb = Utils.castView(view, R.id.publicRadio, "field 'publicRb'", RadioButton.class);
    publicRbView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on both check and uncheck of the public radio button.
        target.publicIsChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelBtn, "field 'cancelBtn' and method 'cancel'");
    target.cancelBtn = Utils.castView(view, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    // Views bound only as fields get no listener, so nothing is kept for them here.
    target.choiceLayout = Utils.findRequiredViewAsType(source, R.id.choiceLayout, "field 'choiceLayout'", LinearLayout.class);
    target.firstChoiceTxt = Utils.findRequiredViewAsType(source, R.id.firstChoiceTxt, "field 'firstChoiceTxt'", TextView.class);
    target.secondChoiceTxt = Utils.findRequiredViewAsType(source, R.id.secondChoiceTxt, "field 'secondChoiceTxt'", TextView.class);
    target.firstChoiceEdt = Utils.findRequiredViewAsType(source, R.id.edt_poll_choice, "field 'firstChoiceEdt'", EditText.class);
    target.secondChoiceEdt = Utils.findRequiredViewAsType(source, R.id.edt_poll_choice2, "field 'secondChoiceEdt'", EditText.class);
    target.nameList = Utils.findRequiredViewAsType(source, R.id.nameList, "field 'nameList'", ListView.class);
    target.pollParticipantsEdt = Utils.findRequiredViewAsType(source, R.id.pollParticipantsEdt, "field 'pollParticipantsEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.galleryBtn, "field 'galleryBtn' and method 'shareGalleryBtnClick'");
    target.galleryBtn = Utils.castView(view, R.id.galleryBtn, "field 'galleryBtn'", Button.class);
    galleryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareGalleryBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cameraBtn, "field 'cameraBtn' and method 'shareCameraBtnClick'");
    target.cameraBtn = Utils.castView(view, R.id.cameraBtn, "field 'cameraBtn'", Button.class);
    cameraBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareCameraBtnClick();
      }
    });
    // The view is cast to TextView, so any TextView subclass in the layout satisfies it, and a tap
    // calls setDate.
    view = Utils.findRequiredView(source, R.id.pollDateEdt, "field 'dateEdt' and method 'setDate'");
    target.dateEdt = Utils.castView(view, R.id.pollDateEdt, "field 'dateEdt'", TextView.class);
    dateEdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.pollTimeEdt, "field 'timeEdt' and method 'setTime'");
    target.timeEdt = Utils.castView(view, R.id.pollTimeEdt, "field 'timeEdt'", TextView.class);
    timeEdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTime();
      }
    });
    // The field and the method share the name doNotExpire, which Java allows because fields and
    // methods have separate namespaces.
    view = Utils.findRequiredView(source, R.id.doNotExpire, "field 'doNotExpire' and method 'doNotExpire'");
    target.doNotExpire = Utils.castView(view, R.id.doNotExpire, "field 'doNotExpire'", CheckBox.class);
    doNotExpireView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.doNotExpire();
      }
    });
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.inviteLayout, "field 'inviteLayout'", RelativeLayout.class);
    // The layout id changeTimezoneBtn feeds the field named changeTimezone.
    view = Utils.findRequiredView(source, R.id.changeTimezoneBtn, "field 'changeTimezone' and method 'changeTimezone'");
    target.changeTimezone = Utils.castView(view, R.id.changeTimezoneBtn, "field 'changeTimezone'", Button.class);
    changeTimezoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTimezone();
      }
    });
    target.timezone = Utils.findRequiredViewAsType(source, R.id.timezone, "field 'timezone'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fragment's fields are cleared first, so it holds no views after unbind.
    target.proceedBtn = null;
    target.questionEdt = null;
    target.inviteAllCheck = null;
    target.addMoreBtn = null;
    target.privateRb = null;
    target.publicRb = null;
    target.cancelBtn = null;
    target.choiceLayout = null;
    target.firstChoiceTxt = null;
    target.secondChoiceTxt = null;
    target.firstChoiceEdt = null;
    target.secondChoiceEdt = null;
    target.nameList = null;
    target.pollParticipantsEdt = null;
    target.galleryBtn = null;
    target.cameraBtn = null;
    target.dateEdt = null;
    target.timeEdt = null;
    target.doNotExpire = null;
    target.inviteLayout = null;
    target.changeTimezone = null;
    target.timezone = null;

    // Each listener is removed before the reference is dropped, so a late click or check change on
    // a surviving view no longer calls into the fragment. The compound buttons need the cast to
    // reach setOnCheckedChangeListener.
    proceedBtnView.setOnClickListener(null);
    proceedBtnView = null;
    ((CompoundButton) inviteAllCheckView).setOnCheckedChangeListener(null);
    inviteAllCheckView = null;
    addMoreBtnView.setOnClickListener(null);
    addMoreBtnView = null;
    ((CompoundButton) privateRbView).setOnCheckedChangeListener(null);
    privateRbView = null;
    ((CompoundButton) publicRbView).setOnCheckedChangeListener(null);
    publicRbView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    galleryBtnView.setOnClickListener(null);
    galleryBtnView = null;
    cameraBtnView.setOnClickListener(null);
    cameraBtnView = null;
    dateEdtView.setOnClickListener(null);
    dateEdtView = null;
    timeEdtView.setOnClickListener(null);
    timeEdtView = null;
    ((CompoundButton) doNotExpireView).setOnCheckedChangeListener(null);
    doNotExpireView = null;
    changeTimezoneView.setOnClickListener(null);
    changeTimezoneView = null;

    // Cleared last; from here on unbind throws.
    this.target = null;
  }
}
