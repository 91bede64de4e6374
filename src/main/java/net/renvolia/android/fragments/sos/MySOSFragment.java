/*
 * SOS screen: it shows the user's saved coordinates and SOS team, and sends an alert to that team.
 * onHistoryChanged rebuilds the team from the local Realm store on each resume. It fills parallel
 * lists of member ids and phone numbers that the send paths use. sendSOSClick sends through the
 * SOS REST service when online; when offline, and only if a preference allows it, it falls back to
 * native SMS to the members' phone numbers. Separate actions open the dialer with the emergency
 * number and play an alarm tone.
 */
package net.renvolia.android.fragments.sos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.realm.Realm;

import net.renvolia.android.R;
import net.renvolia.android.dialogs.EditSosTeamDialog;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageUpdateSOS;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.restservices.models.SosTeamMember;
import net.renvolia.android.services.SosService;
import net.renvolia.android.utils.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * Sends an SOS alert with the user's location to their SOS team; also calls the emergency number or sounds a horn
 */
public class MySOSFragment extends BaseFragment {

    /**
     * Length of the horn tone in milliseconds, which is 5 seconds.
     */
    private static final int HORN_MILLIS = 5000;

    /**
     * These view fields are filled by the ButterKnife binding in onCreateView and released by
     * unbind in onDestroyView.
     */
    Button chooseTeamBtn;
    TextView userLocationTxt;
    Button textViewMySosTeam;
    Button textViewEditSosTeam;
    EditText edtMsgSOS;
    Button sosBtn;
    ImageButton ringSos;
    ImageButton hornSOS;
    RelativeLayout boxTeamMemberSearch;
    TextView textViewSearchAFriend;
    EditText searchFriendEdt;
    ListView friendList;
    Switch continuouslySharing;

    private Unbinder unbinder;
    /**
     * Member account ids sent to the server; rebuilt on every onHistoryChanged call.
     */
    private final List<String> teamIds = new ArrayList<>();
    /**
     * Phone numbers for SMS. Members without a number are left out, so this list can be shorter
     * than teamIds.
     */
    private final List<String> teamPhones = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_sos, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The friend search parts of the layout are hidden on this screen.
        boxTeamMemberSearch.setVisibility(View.GONE);
        searchFriendEdt.setVisibility(View.GONE);
        textViewSearchAFriend.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume picks up team edits made while the fragment was paused.
        onHistoryChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onHistoryChanged() {
        Context context = getContext();
        // Returns early when the fragment is detached or the view has been unbound, because the
        // bound views are null then.
        if (!isAdded() || friendList == null) {
            return;
        }
        // Shows the stored coordinates as "lat, lng"; this text is also appended to the SMS body.
        userLocationTxt.setText(PenPreferences.getLatitude(context) + ", " + PenPreferences.getLongitude(context));
        teamIds.clear();
        teamPhones.clear();
        List<String> names = new ArrayList<>();
        // Reads only the members saved for the logged-in account. Members whose account is missing
        // are skipped in all three lists.
        for (SosTeamMember member : Realm.getDefaultInstance().where(SosTeamMember.class)
                .equalTo("loggedAppAccountId", PenPreferences.getAppAccountId(context)).findAll()) {
            if (member.getAppAccount() != null) {
                teamIds.add(member.getAppAccount().getId());
                names.add(member.getAppAccount().getName());
                if (!TextUtils.isEmpty(member.getAppAccount().getPhoneNumber())) {
                    teamPhones.add(member.getAppAccount().getPhoneNumber());
                }
            }
        }
        friendList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
    }

    public void chooseTeam() {
        editSosTeam();
    }

    public void selectMySosTeam() {
        // Switches the team list between shown and gone.
        friendList.setVisibility(friendList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void editSosTeam() {
        // Opens the team editor only when repository.isBusy() reports false.
        if (!repository.isBusy()) {
            new EditSosTeamDialog(getContext(), this).show();
        }
    }

    public void sendSOSClick() {
        final Context context = getContext();
        if (repository.isBusy()) {
            return;
        }
        // With no team there is nobody to alert, so the editor opens instead of sending.
        if (teamIds.isEmpty()) {
            editSosTeam();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Offline sending depends on a preference; without it the user only gets a
            // no-connection toast.
            if (PenPreferences.getSendSosByNativeSms(context)) {
                sendSosBySms(context);
            } else {
                Toast.makeText(context, R.string.noInternetConnection, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String latitude = PenPreferences.getLatitude(context);
        String longitude = PenPreferences.getLongitude(context);
        // The button stays disabled until the response or failure callback turns it back on, so a
        // second tap cannot start another request meanwhile.
        sosBtn.setEnabled(false);
        final boolean sharing = continuouslySharing.isChecked();
        // Sends a copy of the team ids. An empty stored latitude or longitude is sent as null.
        ServiceFactory2.createSosService(context).createSos(sharing,
                PenPreferences.getAppAccountId(context), new ArrayList<>(teamIds),
                TextUtils.isEmpty(latitude) ? null : Double.valueOf(latitude),
                TextUtils.isEmpty(longitude) ? null : Double.valueOf(longitude),
                null, edtMsgSOS.getText().toString(), new AdvancedCallback<Long>(context) {
                    @Override
                    public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            // The SOS flag is saved even if the fragment has gone. Only when
                            // sharing is on is the returned id stored as the tracking id and a
                            // START_SOS message posted on the event bus.
                            PenPreferences.setSosActive(context, true);
                            if (sharing) {
                                PenPreferences.setLocationTrackId(context, response.body());
                                EventBus.getDefault().post(new MessageUpdateSOS(SosService.SosStatus.START_SOS));
                            }
                        }
                        // UI updates happen only while the fragment is still attached; the toast
                        // reports whether the response succeeded.
                        if (isAdded() && sosBtn != null) {
                            sosBtn.setEnabled(true);
                            Toast.makeText(context, response.isSuccess() ? R.string.status_success : R.string.status_fail,
                                    Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        if (isAdded() && sosBtn != null) {
                            sosBtn.setEnabled(true);
                        }
                    }
                });
    }

    private void sendSosBySms(final Context context) {
        // With the warning preference on, the SMS goes out only after the user taps OK; cancel
        // sends nothing.
        if (PenPreferences.getShowAlertSendingSosNativeSms(context)) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.Send_SOS_by_native_when_no_internet)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendSms(context);
                        }
                    })
                    .show();
        } else {
            sendSms(context);
        }
    }

    private void sendSms(Context context) {
        // The body is "SOS.pen." followed by the user's phone number, then the typed message and
        // the coordinate text, separated by spaces.
        String text = "SOS.pen." + PenPreferences.getPhoneNumber(context) + " " + edtMsgSOS.getText()
                + " " + userLocationTxt.getText();
        SmsManager smsManager = SmsManager.getDefault();
        // divideMessage splits long text into SMS-sized parts, and each part goes to each phone,
        // so 2 phones and 3 parts mean 6 sends. With no phone numbers nothing is sent.
        ArrayList<String> parts = smsManager.divideMessage(text);
        for (String phone : teamPhones) {
            for (String part : parts) {
                smsManager.sendTextMessage(phone, null, part, null, null);
            }
        }
    }

    public void makeEmergencyCall() {
        String number = PenPreferences.getEmergencyNumber(getContext());
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call. A missing number opens the dialer empty.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (number != null ? number : ""))));
    }

    public void playHornSOS() {
        // Plays on the alarm stream at full volume for HORN_MILLIS.
        new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME)
                .startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, HORN_MILLIS);
    }
}
