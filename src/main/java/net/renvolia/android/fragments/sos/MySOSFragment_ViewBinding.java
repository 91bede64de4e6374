/*
 * Finds the SOS form's views by id and assigns them to MySOSFragment's fields. It wires six
 * buttons to fragment methods through debounced click listeners: choose team, my team, edit team,
 * send SOS, call and horn. It also keeps each clickable view so that unbind can detach the
 * listeners before dropping every reference. unbind may run only once; a second call throws.
 */
package net.renvolia.android.fragments.sos;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class MySOSFragment_ViewBinding<T extends MySOSFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View chooseTeamView;
  private View mySosTeamView;
  private View editSosTeamView;
  private View sosView;
  private View ringSosView;
  private View hornSosView;

  public MySOSFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each clickable view goes through the same steps: find it, cast it into the field, keep it,
    // then attach a listener that calls the matching fragment method.
    view = Utils.findRequiredView(source, R.id.chooseTeamBtn, "field 'chooseTeamBtn' and method 'chooseTeam'");
    target.chooseTeamBtn = Utils.castView(view, R.id.chooseTeamBtn, "field 'chooseTeamBtn'", Button.class);
    chooseTeamView = view;
    // A DebouncingOnClickListener click turns off all such listeners until a re-enable posted to
    // the main thread runs. A rapid double tap therefore calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTeam();
      }
    });
    // Field and view id differ: locationTxt is stored in userLocationTxt.
    target.userLocationTxt = Utils.findRequiredViewAsType(source, R.id.locationTxt, "field 'userLocationTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textViewMySosTeam, "field 'textViewMySosTeam' and method 'selectMySosTeam'");
    target.textViewMySosTeam = Utils.castView(view, R.id.textViewMySosTeam, "field 'textViewMySosTeam'", Button.class);
    mySosTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMySosTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.textViewEditSosTeam, "field 'textViewEditSosTeam' and method 'editSosTeam'");
    target.textViewEditSosTeam = Utils.castView(view, R.id.textViewEditSosTeam, "field 'textViewEditSosTeam'", Button.class);
    editSosTeamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSosTeam();
      }
    });
    target.edtMsgSOS = Utils.findRequiredViewAsType(source, R.id.edtMsgSOS, "field 'edtMsgSOS'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sosBtn, "field 'sosBtn' and method 'sendSOSClick'");
    target.sosBtn = Utils.castView(view, R.id.sosBtn, "field 'sosBtn'", Button.class);
    sosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendSOSClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ringSos, "field 'ringSos' and method 'makeEmergencyCall'");
    target.ringSos = Utils.castView(view, R.id.ringSos, "field 'ringSos'", ImageButton.class);
    ringSosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeEmergencyCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.hornSOS, "field 'hornSOS' and method 'playHornSOS'");
    target.hornSOS = Utils.castView(view, R.id.hornSOS, "field 'hornSOS'", ImageButton.class);
    hornSosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playHornSOS();
      }
    });
    // These views have no click handler and are only looked up and assigned.
    target.boxTeamMemberSearch = Utils.findRequiredViewAsType(source, R.id.boxTeamMemberSearch, "field 'boxTeamMemberSearch'", RelativeLayout.class);
    target.textViewSearchAFriend = Utils.findRequiredViewAsType(source, R.id.textViewSearchAFriend, "field 'textViewSearchAFriend'", TextView.class);
    target.searchFriendEdt = Utils.findRequiredViewAsType(source, R.id.searchFriendEdt, "field 'searchFriendEdt'", EditText.class);
    target.friendList = Utils.findRequiredViewAsType(source, R.id.friendList, "field 'friendList'", ListView.class);
    // The switchShareLocation view is stored in continuouslySharing.
    target.continuouslySharing = Utils.findRequiredViewAsType(source, R.id.switchShareLocation, "field 'continuouslySharing'", Switch.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chooseTeamBtn = null;
    target.userLocationTxt = null;
    target.textViewMySosTeam = null;
    target.textViewEditSosTeam = null;
    target.edtMsgSOS = null;
    target.sosBtn = null;
    target.ringSos = null;
    target.hornSOS = null;
    target.boxTeamMemberSearch = null;
    target.textViewSearchAFriend = null;
    target.searchFriendEdt = null;
    target.friendList = null;
    target.continuouslySharing = null;

    // Listeners are removed so these views no longer call into the fragment after unbinding.
    chooseTeamView.setOnClickListener(null);
    chooseTeamView = null;
    mySosTeamView.setOnClickListener(null);
    mySosTeamView = null;
    editSosTeamView.setOnClickListener(null);
    editSosTeamView = null;
    sosView.setOnClickListener(null);
    sosView = null;
    ringSosView.setOnClickListener(null);
    ringSosView = null;
    hornSosView.setOnClickListener(null);
    hornSosView = null;

    this.target = null;
  }
}
