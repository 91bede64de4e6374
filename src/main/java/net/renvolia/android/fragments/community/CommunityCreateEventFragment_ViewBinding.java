/*
 * Wires a create-event screen's layout to its fragment. The constructor looks up each view by id
 * in the given root, stores it in the matching fragment field, and for interactive views installs
 * a listener that forwards the event to a no-argument method on the fragment. Clicks go through
 * debouncing listeners, while the two radio buttons and the invite-all check box use
 * checked-change listeners. unbind reverses all of it: it nulls the fragment's fields, detaches
 * every listener it set and drops the fragment reference, so it can succeed only once per binding.
 */
package net.renvolia.android.fragments.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

/**
 * One binding per fragment instance and inflated view tree; it keeps the listener-bearing views so
 * unbind can detach exactly the listeners this constructor installed.
 */
public class CommunityCreateEventFragment_ViewBinding<T extends CommunityCreateEventFragment> implements Unbinder {
  /**
   * Fragment that receives the views and callbacks; it is null after unbind, which is how a second
   * unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; fields such as nameEdt need no such
   * reference because no listener is set on them.
   */
  private View proceedBtnView;

  private View cancelBtnView;

  private View galleryBtnView;

  private View cameraBtnView;

  private View placeEdtView;

  private View dateEdtView;

  private View timeEdtView;

  private View privateRadioView;

  private View publicRadioView;

  private View inviteAllCheckView;

  private View changeTimezoneView;

  /**
   * Runs after the layout is inflated; a missing id or a view of the wrong class makes
   * findRequiredView or castView throw, naming the field and method from the description string,
   * so the layout and the fragment's field types must stay in step.
   */
  @UiThread
  public CommunityCreateEventFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.proceedBtn, "field 'proceedBtn' and method 'createEvent'");
    target.proceedBtn = Utils.castView(view, R.id.proceedBtn, "field 'proceedBtn'", Button.class);
    proceedBtnView = view;
    // DebouncingOnClickListener drops a click that arrives right after one it already handled, so
    // a quick double tap does not call createEvent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createEvent();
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
    // Views without a handler are fetched and cast in one step and not remembered here, since
    // unbind has no listener to remove from them.
    target.nameEdt = Utils.findRequiredViewAsType(source, R.id.eventNameEdt, "field 'nameEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.eventPlaceEdt, "field 'placeEdt' and method 'setLocation'");
    target.placeEdt = Utils.castView(view, R.id.eventPlaceEdt, "field 'placeEdt'", TextView.class);
    placeEdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.eventDateEdt, "field 'dateEdt' and method 'setDate'");
    target.dateEdt = Utils.castView(view, R.id.eventDateEdt, "field 'dateEdt'", TextView.class);
    dateEdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.eventTimeEdt, "field 'timeEdt' and method 'setTime'");
    target.timeEdt = Utils.castView(view, R.id.eventTimeEdt, "field 'timeEdt'", TextView.class);
    timeEdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTime();
      }
    });
    target.infoEdt = Utils.findRequiredViewAsType(source, R.id.eventInfoEdt, "field 'infoEdt'", EditText.class);
    target.eventParticipantsEdt = Utils.findRequiredViewAsType(source, R.id.eventParticipantsEdt, "field 'eventParticipantsEdt'", EditText.class);
    // The checked-change callbacks fire both when a button becomes checked and when it becomes
    // unchecked, and the isChecked flag is not passed on, so privateIsChecked, publicIsChecked and
    // inviteAllChecked run on either transition with no hint of which one happened.
    view = Utils.findRequiredView(source, R.id.privateRadio, "field 'privateRb' and method 'privateIsChecked'");
    target.privateRb = Utils.castView(view, R.id.privateRadio, "field 'privateRb'", RadioButton.class);
    privateRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.privateIsChecked();
      }
    });
    view = Utils.findRequiredView(source, R.id.publicRadio, "field 'publicRb' and method 'publicIsChecked'");
    target.publicRb = Utils.castView(view, R.id.publicRadio, "field 'publicRb'", RadioButton.class);
    publicRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.publicIsChecked();
      }
    });
    target.nameList = Utils.findRequiredViewAsType(source, R.id.nameList, "field 'nameList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.inviteAllCheck, "field 'inviteAllCheck' and method 'inviteAllChecked'");
    target.inviteAllCheck = Utils.castView(view, R.id.inviteAllCheck, "field 'inviteAllCheck'", CheckBox.class);
    inviteAllCheckView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.inviteAllChecked();
      }
    });
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.inviteLayout, "field 'inviteLayout'", RelativeLayout.class);
    // The field and the handler share the name changeTimezone, while the layout id is
    // changeTimezoneBtn.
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
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of dereferencing the listener views, which are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's fields first lets the views be released while the fragment itself
    // lives on.
    target.proceedBtn = null;
    target.cancelBtn = null;
    target.galleryBtn = null;
    target.cameraBtn = null;
    target.nameEdt = null;
    target.placeEdt = null;
    target.dateEdt = null;
    target.timeEdt = null;
    target.infoEdt = null;
    target.eventParticipantsEdt = null;
    target.privateRb = null;
    target.publicRb = null;
    target.nameList = null;
    target.inviteAllCheck = null;
    target.inviteLayout = null;
    target.changeTimezone = null;
    target.timezone = null;

    // Each listener is removed from the same view it was set on; the checked-change ones need the
    // CompoundButton cast because View has no setOnCheckedChangeListener.
    proceedBtnView.setOnClickListener(null);
    proceedBtnView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    galleryBtnView.setOnClickListener(null);
    galleryBtnView = null;
    cameraBtnView.setOnClickListener(null);
    cameraBtnView = null;
    placeEdtView.setOnClickListener(null);
    placeEdtView = null;
    dateEdtView.setOnClickListener(null);
    dateEdtView = null;
    timeEdtView.setOnClickListener(null);
    timeEdtView = null;
    ((CompoundButton) privateRadioView).setOnCheckedChangeListener(null);
    privateRadioView = null;
    ((CompoundButton) publicRadioView).setOnCheckedChangeListener(null);
    publicRadioView = null;
    ((CompoundButton) inviteAllCheckView).setOnCheckedChangeListener(null);
    inviteAllCheckView = null;
    changeTimezoneView.setOnClickListener(null);
    changeTimezoneView = null;

    // Cleared last so the null check above marks this binding as spent.
    this.target = null;
  }
}
