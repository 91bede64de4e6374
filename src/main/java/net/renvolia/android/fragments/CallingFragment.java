/*
 * Runs one voice or video call screen. Voice calls are placed or accepted through the Twilio Voice
 * SDK. Video calls send start and end commands as XMPP chat messages and join a Twilio Video room
 * named after the chat id. onCreate builds the listeners, Realm and system services. onCreateView
 * binds the views, creates the local tracks, loads ads and fetches an access token, and only when
 * that token arrives does onHistoryChanged read the activity intent and take the incoming or
 * outgoing path. Every end path shares the same flags and ends in cancelNotifications,
 * saveCallLog, resetCallUi and finishActivity.
 */
package net.renvolia.android.fragments;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.Participant;
import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteAudioTrackPublication;
import com.twilio.video.RemoteDataTrack;
import com.twilio.video.RemoteDataTrackPublication;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.RoomState;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.twilio.video.VideoFormat;
import com.twilio.video.VideoView;
import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import com.twilio.voice.CallInvite;
import com.twilio.voice.CallState;
import com.twilio.voice.MessageException;
import com.twilio.voice.MessageListener;
import com.twilio.voice.Voice;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.CallingActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.config.RealmConfigProvider;
import net.renvolia.android.database.DbHandler;
import net.renvolia.android.database.models.CallsHistory;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.listeners.CallLocalStatus;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.managers.CallManager;
import net.renvolia.android.managers.ChatManager2;
import net.renvolia.android.managers.XmppManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.models.MessageReceivedVideoInvite;
import net.renvolia.android.models.MessageVideoCall;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.FcmApiClient;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.services.RingtoneCallingService;
import net.renvolia.android.utils.AppUtils;
import transformations.CircleTransform;
import net.renvolia.android.utils.ContactRealmUtils;
import net.renvolia.android.utils.IncomingCallData;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * One instance takes callbacks from the camera capturer, from Voice calls and incoming-call
 * message handling, from the ad registry and from access-token fetches, so all of them read and
 * write the same call-state fields below.
 */
public class CallingFragment extends BaseFragment implements CameraCapturer.Listener, Call.Listener, MessageListener, AdViewListener, CallManager.TokenCallback {

    /**
     * Set from the FROM_USER_ID extra on incoming calls; an incoming MessageVideoCall ends the
     * call when this is still null or equals the message sender.
     */
    public String remoteIdentity;
    /**
     * Chat ids of incoming video invites, each stored once; answering sends the end command to all
     * but the current chatId, and rejecting sends it to every one.
     */
    public List<String> pendingChatIds = new ArrayList<>();
    @BindView(R.id.call_layout)
    LinearLayout callLayout;
    @BindView(R.id.call_info)
    LinearLayout callInfo;
    @BindView(R.id.local_video)
    VideoView localVideo;
    @BindView(R.id.remote_video)
    VideoView remoteVideo;
    @BindView(R.id.contact_avatar)
    ImageView contactAvatar;
    @BindView(R.id.dialLayout)
    LinearLayout dmtfNumber;
    @BindView(R.id.contact_name)
    TextView contactNameTxt;
    @BindView(R.id.text_number_inserted)
    EditText numberInserted;
    @BindView(R.id.microphone)
    ImageButton microBtn;
    @BindView(R.id.camerabtn)
    ImageButton cameraBtn;
    @BindView(R.id.speakerbtn)
    ImageButton speakerBtn;
    @BindView(R.id.btnPause)
    ImageButton pauseBtn;
    @BindView(R.id.btnDial)
    ImageButton dialBtn;
    @BindView(R.id.btnEndCall)
    ImageButton endCallBtn;
    @BindView(R.id.scroll)
    ScrollView scrollView;
    @BindView(R.id.callingTxt)
    TextView callingTxt;
    @BindView(R.id.call_timer_txt)
    TextView callTimerTextView;
    @BindView(R.id.answer)
    ImageButton answerBtn;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.adContainer)
    RelativeLayout adContainer;
    /**
     * Default Realm instance opened in initRealm and used for contact lookups and for
     * incoming-call notifications.
     */
    private Realm realm;
    private Unbinder unbinder;
    private Context appContext;
    /**
     * One history record, filled in as the call progresses and written to the database by
     * saveCallLog.
     */
    private CallsHistory callHistory = new CallsHistory();
    /**
     * uiHandler runs the call-duration tick and noAnswerHandler holds the unanswered-call timeout;
     * both are cleared in onDestroy.
     */
    private Handler uiHandler = new Handler(), noAnswerHandler = new Handler();
    private XmppManager voipManager;
    private AudioManager audioManager;
    private FcmApiClient apiService;
    private MediaPlayer dialTone;
    private LocalAudioTrack localAudioTrack;
    private NotificationManager notificationManager;

    /**
     * currentCallSid stops the same incoming push from being handled twice; messageStanzaId is the
     * id of the outgoing video invite, matched in onEvent(MessageReceivedVideoInvite).
     */
    private String xmppAddress, callTarget, contactPenId, contactPhotoUrl, currentCallSid, messageStanzaId, remoteParticipantIdentity;
    private IncomingCallData incomingCallData;
    private AdsManager callRegistry;
    private CallManager callManager;
    /**
     * previousAudioMode is saved by configureAudio(true) and restored by configureAudio(false);
     * callSeconds and callMinutes feed the mm:ss timer.
     */
    private int previousAudioMode, callSeconds, callMinutes;
    private CameraCapturer cameraCapturer;
    private CountDownTimer hideControlsTimer;
    private Runnable timerTick, noAnswerRunnable;
    /**
     * Current video room, or null for voice calls and after either end path clears it.
     */
    private Room room;
    /**
     * Used both as the video room name and as the target of the XMPP call commands; when it is
     * empty the code falls back to "test".
     */
    private String chatId;
    private LocalVideoTrack localVideoTrack;
    /**
     * Local view that currently renders the local video track; cleared with the view hierarchy in
     * onDestroyView.
     */
    private VideoView activeLocalView;

    private Room.Listener roomListener;

    private BroadcastReceiver profileChangedReceiver;
    private AdListener bannerAdListener, interstitialAdListener;
    private RemoteParticipant.Listener participantListener;
    /**
     * reconnectAttempts caps token refetches after room connect failures at 10; statusSavedCount
     * lets saveCallLog write only one history entry.
     */
    private int reconnectAttempts = 0, statusSavedCount = 0;
    /**
     * Call-state flags read by the end paths: incoming picks the reject or disconnect logic,
     * callConnected decides missed versus answered and whether the interstitial shows, and
     * remoteAnswered cancels the no-answer timeout.
     */
    private boolean videoLayoutReady, ringtonePlaying, speakerOn, featureToggled = false,
            microphoneMuted, videoCall = false, callConnected, callEndedByUser,
            roomDisconnectedByUs, incoming = false, remoteAnswered;
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The init order matters: initAdListeners also creates roomListener and
        // participantListener, and initServices creates callManager and apiService, which
        // onCreateView uses at once.
        super.onCreate(savedInstanceState);
        // Application context used for SDK objects, services and the history database so they do
        // not keep the activity.
        appContext = getContext().getApplicationContext();
        // Lets the call screen appear over the lock screen, wake the display and stay on for the
        // whole call.
        int windowFlags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getActivity().getWindow().addFlags(windowFlags);
        initProfileReceiver();
        initHideTimer();
        initTimerRunnable();
        initNoAnswerRunnable();
        initAdListeners();
        initRealm();
        initVoip();
        initServices();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_calling, container, false);
        // After bind, the view fields are only valid until onDestroyView unbinds them, which is
        // why later callbacks check isAdded or null.
        unbinder = ButterKnife.bind(this, root);
        // Registered here and unregistered in onDestroy, so the two onEvent methods receive call
        // messages while the fragment exists.
        EventBus.getDefault().register(this);

        // Local tracks are created before the token request so that connectToRoom, which needs
        // both tracks, can run as soon as the intent is processed.
        createLocalMedia();
        // A banner load failure with IllegalStateException is only logged, so the call setup goes
        // on without the ad.
        try {
            loadBannerAd();
        } catch (IllegalStateException e) {
            Logger.e("CallingFragment", e.toString() + " " + e.getMessage());
        }
        loadInterstitial();
        // The rest of the setup waits for the token: only a successful response with a non-empty
        // body creates the dial tone and processes the intent, so if it fails the screen stays as
        // inflated.
        apiService.getFcmToken(new AdvancedCallback<String>(this) {
            @Override
            protected boolean onResponseCallback(Response<String> response, Retrofit retrofit) {
                String accessToken = response.body();
                if (response.isSuccess() && !TextUtils.isEmpty(accessToken)) {
                    callManager.setAccessToken(accessToken);
                    createDialTone();
                    updateSpeakerIcon();
                    onHistoryChanged();
                }
                return false;
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view bindings; the view fields are null from here on.
        unbinder.unbind();
        // The interstitial listener is cleared with the view, but the ad already loaded keeps the
        // listener that was set on it in loadInterstitial.
        activeLocalView = null;
        interstitialAdListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment under the "calls" key so onAdViewReady gets the banner; onStop
        // removes it.
        callRegistry.registerListener(getContext(), "calls", this);
        AnalyticsTracker.getInstance(appContext).trackScreen("Call Screen");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Profile-change broadcasts can end the call only between onStart and onStop.
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(profileChangedReceiver, new IntentFilter("net.renvolia.android.PROFILE_CHANGED_ACTION"));
    }

    @Override
    public void onStop() {
        super.onStop();
        callRegistry.unregisterListener("calls");
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(profileChangedReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Marks the room as disconnected by this side, so the room listener's onDisconnected
        // leaves the remote view's mirror setting alone.
        if (room != null && room.getState() != RoomState.DISCONNECTED) {
            room.disconnect();
            roomDisconnectedByUs = true;
        }
        // Both local tracks are released and set to null, so no camera or microphone capture stays
        // open after the fragment goes.
        if (localAudioTrack != null) {
            localAudioTrack.release();
            localAudioTrack = null;
        }
        if (localVideoTrack != null) {
            localVideoTrack.release();
            localVideoTrack = null;
        }
        // Resets the global audio state that configureAudio, toggleSpeaker and toggleMicrophone
        // may have changed during the call.
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMicrophoneMute(false);
        }
        if (cameraCapturer != null) {
            cameraCapturer = null;
        }
        // Stops the mm:ss ticker and any pending no-answer timeout so they cannot run on a
        // destroyed fragment.
        uiHandler.removeCallbacks(timerTick);
        noAnswerHandler.removeCallbacks(noAnswerRunnable);
    }

    @OnClick(R.id.microphone)
    public void onMicroBtnClick() {
        toggleMicrophone();
    }

    @OnClick(R.id.camerabtn)
    public void onCameraBtnClick() {
        // Flips the local video track between enabled and disabled and shows the icon for the new
        // state; nothing happens when no track was created because no camera was usable.
        if (localVideoTrack != null) {
            boolean enable = false;
            if (!localVideoTrack.isEnabled()) enable = true;

            int drawable = enable ? R.drawable.camera_on : R.drawable.camera_off;
            cameraBtn.setImageResource(drawable);
            localVideoTrack.enable(enable);
        }
    }

    @OnClick(R.id.speakerbtn)
    public void onLoudSpeakerClick() {
        toggleSpeaker();
    }

    @OnClick(R.id.btnPause)
    public void onPauseClick() {
        toggleUnavailableFeature();
    }

    @OnClick(R.id.btnDial)
    public void onDialClick() {
        // Shows the keypad panel and focuses its field with the soft keyboard; resetCallUi hides
        // both again.
        dmtfNumber.setVisibility(View.VISIBLE);
        numberInserted.requestFocus();
        KeyboardUtils.showKeyboard(getActivity());
    }

    @OnClick(R.id.btnEndCall)
    public void onEndCallClick() {
        // Also reached from timers, broadcasts and listeners, so the isAdded check makes calls
        // after detach do nothing.
        if (isAdded()) {
            logEvent("Call", "Click", "End Call Button");
            // Incoming calls reject or disconnect through hangUp; callEndedByUser is set only
            // before connection, so saveCallLog records an answered-side INCOMING entry instead of
            // MISSED.
            if (incoming) {
                hangUp();
                if (!callConnected) {
                    callEndedByUser = true;
                }
            } else {
                // Outgoing video calls send the end command, made of the fixed prefix and the
                // caller id, to the chat, or to "test" when there is no chat id.
                if (room != null) {
                    String sendTo;
                    if (TextUtils.isEmpty(chatId)) {
                        sendTo = "test";
                    } else {
                        sendTo = chatId;
                    }
                    Context ctx = getContext();

                    String command = "[SINGLEVIDEOCALL_END:" + PenPreferences.getCallerId(ctx);
                    sendVideoCallMessage(ctx, sendTo, command, PenPreferences.getCallerName(ctx));
                }
                logEvent("Call", "endCall", callTarget);
            }
            // The shared teardown order: clear notifications, save the log once, drop media and
            // call objects, then finish; the interstitial shows only if still attached and the
            // call had connected.
            cancelNotifications();
            saveCallLog(getString(R.string.call_canceled));
            resetCallUi();
            // resetCallUi has already disconnected the room, so clearing the field stops later
            // paths from sending a second end command.
            room = null;
            finishActivity();
            showInterstitialIfReady();
        }
    }

    @OnClick(R.id.answer)
    public void answerCall() {
        cancelNotifications();
        if (incomingCallData != null) {
            // Publishes the accepted call sid in a static field of CallingActivity.
            CallingActivity.activeCallSid = incomingCallData.getCallSid();
        }
        logEvent("CallingFragment", "AnswerCall", callTarget);

        // Accepting the pending Voice invite with this fragment as listener leads to onConnected,
        // which stores the call for hangUp.
        CallInvite callInvite = callManager.getPendingInvite();
        if (callInvite != null) {
            callInvite.accept(appContext, this);
            callConnected = true;
        }

        Activity activity = getActivity();
        if (activity != null) {
            // Stops the ringtone service started by onCallInvite or showVideoRinging.
            activity.stopService(new Intent(activity, RingtoneCallingService.class));
        }
        // First timer tick after one second; the runnable then posts itself every second.
        uiHandler.postDelayed(timerTick, 1000);
        // Video answers join the room named by the invite's chat id, then send the end command to
        // every other pending chat id, skipping the one being answered.
        if (videoCall) {
            hideControlsTimer.start();
            callConnected = true;
            setVideoVisible(true);
            setupVideoViews();
            if (!TextUtils.isEmpty(chatId)) {
                connectToRoom(chatId);
            } else {
                connectToRoom("test");
            }
            cameraBtn.setVisibility(View.VISIBLE);
            for (String item : pendingChatIds) {
                if (!item.equals(chatId)) {
                    Context ctx = getContext();
                    String command = "[SINGLEVIDEOCALL_END:" + PenPreferences.getCallerId(ctx);
                    sendVideoCallMessage(ctx, item, command, PenPreferences.getCallerName(ctx));
                }
            }
        }
        // Hides the answer button so the same invite cannot be accepted twice.
        answerBtn.setVisibility(View.GONE);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(MessageReceivedVideoInvite messageReceived) {
        Logger.e("CallingFragment", "Received message " + messageReceived.getStanzaId());
        if (isAdded()) {
            // The acknowledgement matches only the invite this side sent; remoteAnswered disarms
            // the no-answer runnable, and on outgoing calls the dial tone starts, whose natural
            // completion ends the call as unanswered.
            if (messageReceived.getStanzaId().equals(messageStanzaId)) {
                remoteAnswered = true;
                if (!incoming && dialTone != null) {
                    dialTone.start();
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(MessageVideoCall messageReceived) {
        if (isAdded()) {
            // An end command from the known remote user, or any end command when no remote
            // identity was set, tears the call down.
            if (remoteIdentity == null || messageReceived.getFrom().equals(remoteIdentity)) {
                onCallEndedRemotely();
            }
        }
    }

    @Override
    public void onAdViewReady(final AdView adView) {
        if (isAdded()) {
            final AdRequest request = new AdRequest.Builder().build();
            // Swapped in on the UI thread; the adContainer check covers the view being unbound
            // before the runnable runs.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                        adContainer.addView(adView);
                        adView.setAdListener(bannerAdListener);
                        adView.loadAd(request);
                    }
                }
            });
        }
    }

    @Override
    public void onFirstFrameAvailable() {
        Logger.e("CallingFragment", "First frame available");
    }

    @Override
    public void onCameraSwitched() {
        Logger.e("CallingFragment", "camera switched");
    }

    @Override
    public void onError(int error) {
        Logger.e("CallingFragment", "error " + error);
    }

    @Override
    public void onConnected(Call call) {
        // On incoming calls the connected call goes into the outgoing slot, which hangUp
        // disconnects; on outgoing calls it goes into the active slot, which resetCallUi
        // disconnects.
        if (call == null) {
            Logger.e("CallingFragment", "onConnected: call is null");
        } else {
            if (incoming) {
                callManager.setOutgoingCall(call);
            } else {
                callManager.setActiveCall(call);
            }
            Logger.e("CallingFragment", "CONNECTED outgoing: " + call.getSid() + " " + call.getState());
        }
    }

    @Override
    public void onConnectFailure(final Call call, final CallException error) {
        CallState state = null;
        String errors = null;
        if (call != null) {
            state = call.getState();
        }

        // Joins error code, message and explanation with ", " into one log string.
        if (error != null) {
            List<String> errorItems = java.util.Arrays.asList(String.valueOf(error.getErrorCode()), error.getMessage(),
                    error.getExplanation());
            String separator = ", ";
            errors = TextUtils.join(separator, errorItems);
        }

        Logger.e("CallingFragment", "onConnectFailure: state " + state + ", error: " + errors);

        // only if on screen
        if (isAdded() && getActivity() != null) {
            // Teardown is posted to the UI thread, and isAdded is checked again inside because the
            // fragment may detach before the runnable runs.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        cancelNotifications();
                        saveCallLog(getString(R.string.call_failure));
                        Toast.makeText(getContext(), R.string.call_failure, Toast.LENGTH_LONG).show();
                        resetCallUi();
                        finishActivity();
                    }
                }
            });
        }
    }

    @Override
    public void onDisconnected(final Call call, final CallException error) {
        CallState state = null;
        if (call != null) {
            state = call.getState();
        }

        String errors = null;
        if (error != null) {
            List<String> ary = java.util.Arrays.asList(String.valueOf(error.getErrorCode()), error.getMessage(),
                    error.getExplanation());
            errors = TextUtils.join(", ", ary);
        }

        Logger.e("CallingFragment", "Disconnected outgoing: state " + state + ", error: " + errors);

        // only if on screen
        if (isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        // The reason is "terminated" for a normal hang-up and "failure" when the
                        // SDK gives no call or gives an error.
                        int reasonId = R.string.call_terminated;
                        if (call == null || error != null) {
                            reasonId = R.string.call_failure;
                        }

                        cancelNotifications();
                        saveCallLog(getString(reasonId));
                        Toast.makeText(getContext(), reasonId, Toast.LENGTH_LONG).show();

                        resetCallUi();
                        finishActivity();
                    }
                }
            });
        }
    }

    @Override
    public void onCallInvite(final CallInvite callInvite) {
        if (callInvite == null) {
            Logger.e("CallingFragment", "onCallInvite: callInvite is null");
        } else {
            CallInvite.State state = callInvite.getState();
            Logger.e("CallingFragment", "Incoming call from " + callInvite.getFrom() + " with state " +
                    state + " sid " + callInvite.getCallSid());

            // PENDING stores the invite for answerCall and starts the ringtone once, since
            // ringtonePlaying stops a second start; CANCELED and REJECTED end the screen with a
            // matching message, and other states are ignored.
            switch (state) {
                case PENDING:
                    callManager.setPendingInvite(callInvite);

                    if (!ringtonePlaying) {
                        Intent intent = new Intent(getContext(), RingtoneCallingService.class);
                        getActivity().startService(intent);
                        ringtonePlaying = true;
                    }

                    break;
                case CANCELED:
                    endCallWithMessage(getString(R.string.call_canceled));
                    break;
                case REJECTED:
                    endCallWithMessage(getString(R.string.call_terminated));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(MessageException error) {
        // A failed incoming-call message is treated as a cancelled call.
        String msg = error != null ? error.getMessage() + ", explanation: " + error.getExplanation() : null;

        Logger.e("CallingFragment", "onError, message: " + msg);
        endCallWithMessage(getString(R.string.call_canceled));
    }

    private void endCallWithMessage(String message) {
        // Clearing the invite and active call first leaves resetCallUi, reached through
        // onEndCallClick, with no Voice call to disconnect.
        callManager.clearPendingInvite();
        callManager.setActiveCall(null);

        Activity activity = getActivity();
        if (isAdded() && activity != null) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            // Integer.MIN_VALUE is AudioManager.USE_DEFAULT_STREAM_TYPE, so the volume keys go
            // back to the default stream.
            activity.setVolumeControlStream(Integer.MIN_VALUE);
            cancelNotifications();
            // This saves the log with the given message first; the later save inside
            // onEndCallClick is skipped by statusSavedCount, so this message is kept.
            saveCallLog(message);
            onEndCallClick();
        }
    }

    @Override
    public void onTokenReceived(String token) {
        // Token results from the room reconnect path only reach these two methods, which log them.
        Logger.d("CallingFragment", "onTokenRefresh");
    }

    @Override
    public void onTokenError(String exceptionMessage) {
        Logger.e("CallingFragment", "Failed to retrieve voip token, onFailure: " + exceptionMessage);
    }

    private void initProfileReceiver() {
        // A PROFILE_CHANGED_ACTION broadcast received while attached ends the call the same way as
        // the end button.
        profileChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = intent.getAction();
                    boolean exists = action.equals("net.renvolia.android.PROFILE_CHANGED_ACTION");
                    if (exists && isAdded()) {
                        onEndCallClick();
                    }
                }
            }
        };
    }

    private void initHideTimer() {
        // A 5-second countdown whose ticks do nothing; on finish during a video call it slides the
        // info bar up if it is fully shown, at y 0.
        hideControlsTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (isAdded() && videoCall && callInfo.getY() == 0) {
                    toggleCallInfo();
                }
            }
        };
    }

    private void initTimerRunnable() {
        // Shows elapsed time as mm:ss and posts itself again every 1000 ms. Trace: with 0 min and
        // 59 s it shows "00:59" and moves to 60; the next tick resets to 0, adds a minute and
        // shows "01:00". Past 99 minutes the minute part has three digits.
        timerTick = new Runnable() {
            @Override
            public void run() {
                if (callSeconds == 60) {
                    callSeconds = 0;
                    callMinutes++;
                }
                String min = callMinutes <= 9 ? "0" + callMinutes : String.valueOf(callMinutes);
                String sec = callSeconds <= 9 ? "0" + callSeconds : String.valueOf(callSeconds);
                String time = min + ":" + sec;
                ++callSeconds;
                callTimerTextView.setText(time);
                uiHandler.postDelayed(this, 1000);
            }
        };
    }

    private void initNoAnswerRunnable() {
        // Runs after the scheduleNoAnswer delay and does nothing once remoteAnswered is set;
        // otherwise incoming calls show "canceled", outgoing ones show the not-available text with
        // the app name, and the call is ended and logged as canceled.
        noAnswerRunnable = new Runnable() {
            @Override
            public void run() {
                if (isAdded() && !remoteAnswered) {
                    String message;
                    if (incoming) {
                        message = getString(R.string.call_canceled);
                    } else {
                        message = getString(R.string.user_not_available, getString(R.string.appName));
                    }
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                    cancelNotifications();
                    saveCallLog(getString(R.string.call_canceled));
                    onEndCallClick();
                    finishActivity();
                }
            }
        };
    }

    private void initAdListeners() {
        // Besides the two ad listeners this builds the room and participant listeners, which
        // connectToRoom and attachParticipant need.
        initBannerListener();
        initRoomListener();
        initParticipantListener();
        initInterstitialListener();
    }

    private void initBannerListener() {
        // Banner callbacks log, and they make the ad view visible and record a show event only
        // while the fragment is attached.
        bannerAdListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.e("CallingFragment adView", "onAdFailedToLoad: " + errorCode);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                Logger.verbose("CallingFragment", "banner onAdClosed: ");
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app through the banner is recorded as a click.
                logEvent("Call Advertisement", "Click", "Call Ad Banner");
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.info("CallingFragment", "admob banner onAdLoaded: ");
                if (isAdded()) {
                    mAdView.setVisibility(View.VISIBLE);
                    logEvent("Call Advertisement", "Show", "Call Ad Banner");
                }
            }

            @Override
            public void onAdOpened() {
                Logger.info("CallingFragment", "onAdOpened: ");
                if (isAdded() && mAdView != null) {
                    mAdView.setVisibility(View.VISIBLE);
                    logEvent("Call Advertisement", "Show", "Call Ad Banner");
                }
                super.onAdOpened();
            }

        };
    }

    private void initRoomListener() {
        // Room callbacks drive the video call from connection to disconnect and return early when
        // the fragment is no longer attached.
        roomListener = new Room.Listener() {
            @Override
            public void onConnected(Room room) {
                if (!isAdded()) {
                    return;
                }

                List<RemoteParticipant> participants = room.getRemoteParticipants();
                Logger.e("CallingFragment", "Connected to room with state " + room.getState() +
                        " and " + participants.size() + " participants");

                Context context = getContext();
                // Joining as the callee counts as answered; an empty room means the caller already
                // left, so the screen ends with "canceled".
                if (incoming) {
                    remoteAnswered = true;
                    if (participants.isEmpty()) {
                        Logger.e("CallingFragment", "Room with no participants");
                        Toast.makeText(context, getString(R.string.call_canceled),
                                Toast.LENGTH_SHORT).show();

                        resetCallUi();
                        finishActivity();
                    }
                }

                // A room that is already disconnected by the time of this callback ends the
                // screen.
                if (RoomState.DISCONNECTED.equals(room.getState())) {
                    Toast.makeText(context, getString(R.string.call_canceled),
                            Toast.LENGTH_SHORT).show();
                    resetCallUi();
                    finishActivity();
                }

                // Only the first remote participant is shown; the call is one-to-one.
                if (!participants.isEmpty()) {
                    attachParticipant(participants.get(0));
                }
            }

            @Override
            public void onConnectFailure(Room room, TwilioException error) {
                if (isAdded()) {
                    Context ctx = getContext();

                    if (error != null) {
                        Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_SHORT).show();
                        Logger.e("CallingFragment", "Failed to connect " + error.getMessage());
                    } else {
                        Toast.makeText(ctx, getString(R.string.call_failure),
                                Toast.LENGTH_SHORT).show();
                        Logger.e("CallingFragment", "Failed to connect video call");
                    }

                    // Each failure requests a fresh token while fewer than 10 attempts were made,
                    // so at most 10 refetches happen, and their results reach onTokenReceived or
                    // onTokenError.
                    if (reconnectAttempts < 10) {
                        Logger.e("CallingFragment", "Renewing token " + reconnectAttempts);
                        callManager.fetchAccessToken(ctx, CallingFragment.this);
                        reconnectAttempts++;
                    }
                }
            }

            @Override
            public void onDisconnected(Room room, TwilioException error) {
                if (isAdded()) {
                    Context ctx = getContext();
                    if (error != null) {
                        Toast.makeText(ctx, error.getMessage(), Toast.LENGTH_LONG).show();
                        Logger.e("CallingFragment", "Disconnected from room with exception");
                    } else {
                        Toast.makeText(ctx, R.string.call_canceled, Toast.LENGTH_LONG).show();
                    }
                    // configureAudio(false) restores the saved mode and then toggles the speaker,
                    // so the speaker state flips here too.
                    configureAudio(false);
                    cancelNotifications();
                    saveCallLog(getString(R.string.call_canceled));
                    if (dialTone != null) {
                        dialTone.stop();
                    }
                    // When the remote side closed the room, the remote view goes back to mirrored,
                    // as it is before any remote video arrives.
                    if (!roomDisconnectedByUs) {
                        remoteVideo.setMirror(true);
                    }
                }
            }

            @Override
            public void onParticipantConnected(Room room, RemoteParticipant participant) {
                if (isAdded()) {
                    attachParticipant(participant);

                    // For the caller, the callee joining replaces the dial tone, so it is stopped
                    // before its completion handler can report no answer.
                    if (!incoming && dialTone != null) {
                        dialTone.stop();
                    }
                }
            }

            @Override
            public void onParticipantDisconnected(Room room, RemoteParticipant participant) {
                if (isAdded()) {
                    // detachParticipant ends the call only if the leaving identity is the attached
                    // one.
                    detachParticipant(participant);
                }
            }

            @Override
            public void onRecordingStarted(Room room) {
                Logger.verbose("CallingFragment", "onRecordingStarted");
            }

            @Override
            public void onRecordingStopped(Room room) {
                Logger.info("CallingFragment", "onRecordingStopped");
            }
        };
    }

    private void initParticipantListener() {
        // Track callbacks only log, except for video publish and subscribe, which drive the remote
        // view.
        participantListener = new RemoteParticipant.Listener() {
            @Override
            public void onAudioTrackPublished(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
                Logger.info("CallingFragment", "onAudioTrackPublished: ");
            }

            @Override
            public void onAudioTrackUnpublished(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
                Logger.info("CallingFragment", "onAudioTrackUnpublished: ");

            }

            @Override
            public void onAudioTrackSubscribed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, RemoteAudioTrack remoteAudioTrack) {
                Logger.info("CallingFragment", "onAudioTrackSubscribed: ");

            }

            @Override
            public void onAudioTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, TwilioException twilioException) {
                Logger.info("CallingFragment", "onVideoTrackSubscriptionFailed: ");

            }

            @Override
            public void onAudioTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, RemoteAudioTrack remoteAudioTrack) {
                Logger.info("CallingFragment", "onAudioTrackUnsubscribed: ");

            }

            @Override
            public void onVideoTrackPublished(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
                Logger.info("CallingFragment", "onVideoTrackPublished");
                // Remote video is shown unmirrored; mirroring is used only when there is no remote
                // feed.
                remoteVideo.setMirror(false);
            }

            @Override
            public void onVideoTrackUnpublished(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
                Logger.info("CallingFragment", "onVideoTrackUnpublished");
            }

            @Override
            public void onVideoTrackSubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack) {
                Logger.info("CallingFragment", "onVideoTrackSubscribed: ");
                remoteVideo.setMirror(false);
                // Renders the subscribed remote video into the full-screen remote view.
                remoteVideoTrack.addRenderer(remoteVideo);
            }

            @Override
            public void onVideoTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, TwilioException twilioException) {
                Logger.info("CallingFragment", "onVideoTrackSubscriptionFailed: ");

            }

            @Override
            public void onVideoTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack) {
                Logger.info("CallingFragment", "onVideoTrackUnsubscribed: ");
            }

            @Override
            public void onDataTrackPublished(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication) {
                Logger.info("CallingFragment", "onDataTrackPublished: ");

            }

            @Override
            public void onDataTrackUnpublished(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication) {
                Logger.info("CallingFragment", "onDataTrackUnpublished: ");

            }

            @Override
            public void onDataTrackSubscribed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, RemoteDataTrack remoteDataTrack) {
                Logger.info("CallingFragment", "onDataTrackSubscribed: ");

            }

            @Override
            public void onDataTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, TwilioException twilioException) {
                Logger.info("CallingFragment", "onDataTrackSubscriptionFailed: ");

            }

            @Override
            public void onDataTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, RemoteDataTrack remoteDataTrack) {
                Logger.info("CallingFragment", "onDataTrackUnsubscribed: ");

            }

            @Override
            public void onAudioTrackEnabled(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
                Logger.info("CallingFragment", "onAudioTrackEnabled: ");

            }

            @Override
            public void onAudioTrackDisabled(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
                Logger.info("CallingFragment", "onAudioTrackDisabled: ");

            }

            @Override
            public void onVideoTrackEnabled(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
                Logger.info("CallingFragment", "onVideoTrackEnabled: ");

            }

            @Override
            public void onVideoTrackDisabled(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
                Logger.info("CallingFragment", "onVideoTrackDisabled: ");

            }
        };
    }

    private void initInterstitialListener() {
        // Closing the interstitial finishes the activity; showInterstitialIfReady shows it only
        // after a call that connected.
        interstitialAdListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.e("InterstitialCall", "onAdFailedToLoad:" + errorCode);
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                logEvent("Call Advertisement", "Closed", "Call Interstitial");
                if (isAdded()) {
                    finishActivity();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Leaving the app through the interstitial is recorded as a click.
                logEvent("Call Advertisement", "Click", "Call Interstitial");
            }
        };
    }

    private void initRealm() {
        Context context = getContext();
        // Installs the app's Realm configuration as default before opening the default instance,
        // so lookups use that schema.
        Realm.setDefaultConfiguration(RealmConfigProvider.getConfiguration(context));
        realm = Realm.getDefaultInstance();
    }

    private void initVoip() {
        // The shared XMPP manager carries the video call commands; it connects only if not yet
        // connected.
        voipManager = XmppManager.getInstance();
        if (!voipManager.isConnected()) {
            voipManager.connect(appContext);
        }
    }

    private void initServices() {
        callRegistry = AdsManager.getInstance(appContext);
        Activity activity = getActivity();
        // Needs an attached activity, which is true during onCreate; notificationManager,
        // callManager, apiService and audioManager are all used in onCreateView and later.
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        callManager = new CallManager(activity);
        apiService = ServiceFactory2.createFcmApiClient(activity);
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    private void createLocalMedia() {
        // audio track
        boolean enable = true;
        // The audio track starts enabled, in step with microphoneMuted being false, so
        // toggleMicrophone keeps the two aligned.
        localAudioTrack = LocalAudioTrack.create(appContext, enable);

        Context context = this.getContext();
        try {
            // Tries the front camera first; when that source is rejected, the back camera is tried
            // and its failure only logged.
            cameraCapturer = new CameraCapturer(appContext, CameraCapturer.CameraSource.FRONT_CAMERA, this);
        } catch (IllegalArgumentException e) {
            Logger.e("CallingFragment", "createLocalMedia: FRONT_CAMERA is not supported on this device");
        }

        if (cameraCapturer == null) {
            try {
                CameraCapturer.CameraSource back = CameraCapturer.CameraSource.BACK_CAMERA;
                cameraCapturer = new CameraCapturer(appContext, back, this);
            } catch (Exception e) {
                Logger.e("CallingFragment", "createLocalMedia: BACK_CAMERA is not supported on this device");
            }
        }

        // A video track is made only with a capturer whose format check passes; without one,
        // connectToRoom cannot find both tracks and finishes the activity on video calls.
        if (cameraCapturer != null && !isCameraUnsupported()) {
            try {
                localVideoTrack = LocalVideoTrack.create(appContext, enable, cameraCapturer);
            } catch (IllegalStateException e) {
                Logger.e("CallingFragment", "Supported formats could not be " +
                        "retrieved because an error occurred connecting to the camera service");
            }
            if (localVideoTrack != null) {
                // Renders the local preview into the small view and keeps the remote view mirrored
                // until a remote track arrives.
                remoteVideo.setMirror(true);
                localVideoTrack.addRenderer(localVideo);
                activeLocalView = localVideo;
            }
        }
    }

    private boolean isCameraUnsupported() {
        boolean cameraCaptureNotHasSupportedFormats = false;
        List<VideoFormat> capturerFormats;
        // Returns false when formats cannot be read, so creation is still tried and
        // LocalVideoTrack.create's own error is caught by the caller; true only for a null or
        // empty format list.
        try {
            capturerFormats = cameraCapturer.getSupportedFormats();
        } catch (IllegalStateException e) {
            Logger.e("CallingFragment", "isCameraNotHasSupportedFormats: Supported formats " +
                    "could not be retrieved because an error occurred connecting to the camera service");
            return cameraCaptureNotHasSupportedFormats;
        }
        if (capturerFormats == null || capturerFormats.isEmpty()) {
            cameraCaptureNotHasSupportedFormats = true;
        }

        return cameraCaptureNotHasSupportedFormats;
    }

    private void loadBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The binding can be missing from the layout, so the load is skipped if the view is null.
        if (mAdView != null) {
            mAdView.setAdListener(bannerAdListener);
            mAdView.loadAd(adRequest);
        }
    }

    private void updateSpeakerIcon() {
        // Shows the icon matching speakerOn, which createDialTone has just read from the audio
        // manager.
        if (speakerOn) {
            speakerBtn.setImageResource(R.drawable.speaker_on);
        } else {
            speakerBtn.setImageResource(R.drawable.speaker_off);
        }
    }

    private void loadInterstitial() {
        Activity activity = getActivity();
        // A new interstitial is built and loaded for each view; its listener is set before loading
        // so every load callback reaches it.
        interstitialAd = new InterstitialAd(activity);
        String itAdUnit = getResources().getString(R.string.interstitial_ad_unit_id);
        interstitialAd.setAdUnitId(itAdUnit);
        AdRequest icRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd(icRequest);
    }

    private void createDialTone() {
        // MediaPlayer.create returns null when the sound cannot be prepared; every later use
        // checks dialTone for null.
        dialTone = MediaPlayer.create(getContext().getApplicationContext(), R.raw.dial_sound);
        if (dialTone != null) {
            // The tone runs to its end only if nobody joined or stopped it, so completion ends the
            // call as unanswered, then releases the player and clears the field.
            dialTone.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (isAdded()) {
                        Toast.makeText(getContext(), getString(R.string.no_answer), Toast.LENGTH_SHORT).show();
                        resetCallUi();
                        finishActivity();
                    }
                    dialTone.reset();
                    dialTone.release();
                    dialTone = null;
                }
            });
        }
        // Seeds speakerOn from the current route so the first toggleSpeaker flips from the real
        // state.
        speakerOn = audioManager.isSpeakerphoneOn();
    }

    /**
     * Runs only after the token arrives; push data is handled first, then the incomingCall extra
     * picks the incoming or outgoing path, with videoCall already read for both.
     */
    public void onHistoryChanged() {
        Activity activity = getActivity();
        Intent intent = activity.getIntent();
        handleIncomingIntent(intent);
        Bundle data = intent.getExtras();
        boolean defaultValue = false;
        videoCall = data.getBoolean("videoCall", defaultValue);
        if (intent.hasExtra("incomingCall")) {
            handleIncomingCallIntent(intent);
        } else {
            handleOutgoingExtras(data);
        }
    }

    public void handleIncomingIntent(Intent intent) {
        // Only intents with the action "incomingCall" carry Voice push data to process here.
        if (intent != null && "incomingCall".equals(intent.getAction())) {
            incomingCallData = null;
            if (intent.hasExtra("INCOMING_CALL_DATA")) {
                incomingCallData = intent.getParcelableExtra("INCOMING_CALL_DATA");
            }

            if (incomingCallData != null) {
                String type = incomingCallData.getState();
                String sid = incomingCallData.getCallSid();
                String from = incomingCallData.getFrom();
                String to = incomingCallData.getTo();
                String stored = PenPreferences.getLastCallSid(getContext());
                // Skips a push whose sid equals the last call sid stored in preferences.
                if (TextUtils.isEmpty(stored) || !stored.equals(sid)) {
                    Logger.e("CallingFragment", "SID: " + sid + " from:" + from + " to:" + to +
                            " state: " + type + " current " + currentCallSid);

                    // Without a NOTIFID extra, the id is the current time in milliseconds cast to
                    // int.
                    int notificationId = intent.getIntExtra("NOTIFID", -1);
                    if (notificationId == -1) {
                        notificationId = (int) System.currentTimeMillis();
                    }

                    String cancelValue = "twilio.voice.cancel";
                    boolean cancel = type != null && type.equalsIgnoreCase(cancelValue);

                    Map<String, String> data = incomingCallData.getData();
                    // A new sid shows the incoming notification and hands the push data to
                    // Voice.handleMessage, which calls back onCallInvite or onError on this
                    // fragment.
                    if (currentCallSid == null || !currentCallSid.equals(sid)) {
                        CallManager.showIncomingCallNotification(incomingCallData,
                                notificationId, realm, appContext);
                        Voice.handleMessage(appContext, data, this);
                        currentCallSid = sid;
                    } else {
                        // A repeated sid matters only when its type is the cancel message: the
                        // notification is removed and Voice is given the cancel data so it ends
                        // the invite.
                        if (cancel && currentCallSid.equals(sid)) {
                            // Cancel the notification
                            CallManager.cancelNotification(notificationId, appContext);

                            // Let voice handle the canceled call invite
                            Voice.handleMessage(appContext, data, this);
                            currentCallSid = sid;
                        } else {
                            if (currentCallSid.equals(sid)) {
                                currentCallSid = sid;
                            }
                        }
                    }
                }
            }
        }
    }

    public void handleIncomingCallIntent(Intent intent) {
        // The incoming flag set here steers hangUp, saveCallLog and the room listener for the rest
        // of the call.
        incoming = intent.getBooleanExtra("incomingCall", false);
        if (incoming) {
            if (videoCall) {
                String nextChatId = intent.getStringExtra("chat_id");
                // Video invites add their chat id once, so hangUp and answerCall can send the end
                // command to every inviter.
                if (!pendingChatIds.contains(nextChatId)) {
                    pendingChatIds.add(nextChatId);
                }
                showVideoRinging(intent);
            }

            // Starts as INCOMING; saveCallLog turns it into MISSED if the call ends unanswered and
            // not by the user.
            callHistory.setLocalStatus(CallLocalStatus.INCOMING);
            answerBtn.setVisibility(View.VISIBLE);

            remoteIdentity = intent.getStringExtra("FROM_USER_ID");

            // A push that already carries CANCEL ends the screen at once instead of showing the
            // caller.
            if (intent.getBooleanExtra("CANCEL", false)) {
                endCallOnCancel();
            } else {
                if (!TextUtils.isEmpty(remoteIdentity)) {
                    showContactName(remoteIdentity);
                } else {
                    contactNameTxt.setText(getString(R.string.unknown));
                }
            }
            // Runs on both branches; contactPhotoUrl is set by showContactName or stays null and
            // the default avatar shows.
            loadContactAvatar();
        }
    }

    private void showVideoRinging(Intent intent) {
        callingTxt.setText(getString(R.string.video_calling));
        // The invite's chat id is kept as the room to join on answer and as the target of the end
        // command.
        chatId = intent.getStringExtra("chat_id");
        // The callee side waits 20 seconds before the no-answer runnable ends the screen.
        scheduleNoAnswer(true);
        Activity activity = getActivity();
        if (!ringtonePlaying) {
            Intent ringIntent = new Intent(activity, RingtoneCallingService.class);
            activity.startService(ringIntent);
            ringtonePlaying = true;
        }
    }

    private void endCallOnCancel() {
        Activity activity = getActivity();
        if (activity != null) {
            // Returns the volume keys to the default stream before ending.
            activity.setVolumeControlStream(Integer.MIN_VALUE);
        }
        onEndCallClick();
    }

    private void showContactName(String remoteIdentity) {
        Contact contact;
        // Identities made only of digits, '-' and '+' are looked up as phone numbers, e.g.
        // "+44-20" by phone and "u42" by user id.
        if (remoteIdentity.matches("[0-9-+]+")) {
            contact = ContactRealmUtils.findByPhone(remoteIdentity, getContext(), realm);
        } else {
            contact = ContactRealmUtils.findByUserId(remoteIdentity, realm);
        }

        if (contact != null) {
            contactNameTxt.setText(contact.getName());
            contactPenId = contact.getContactUserId();
            contactPhotoUrl = contact.getPhotoURL();
        } else {
            // With no matching contact the raw identity is shown and the photo cleared.
            contactNameTxt.setText(remoteIdentity);
            contactPhotoUrl = null;
        }
    }

    private void handleOutgoingExtras(Bundle extras) {
        String name = extras.getString("name");
        String phone = extras.getString("phone");
        contactPenId = extras.getString("penId");

        // Video calls are started before the name is shown, so recordCallType inside connectToRoom
        // reads the layout's initial name text.
        if (videoCall) {
            startVideoCall();
        }
        answerBtn.setVisibility(View.GONE);
        //show alert and end activity if there is no parameters to call someone
        if (name == null && phone == null && contactPenId == null) {
            Toast.makeText(getContext(), R.string.invalid_contact, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }

        if (contactNameTxt != null) {
            // Display name precedence: name, then phone, then the "unknown" string.
            if (name != null) {
                contactNameTxt.setText(name);
            } else if (phone != null) {
                contactNameTxt.setText(phone);
            } else {
                contactNameTxt.setText(R.string.unknown);
            }
        }

        if (contactPenId != null) {
            Contact contactEntry = ContactRealmUtils.findByPenId(contactPenId, realm);
            if (contactEntry != null) {
                contactPhotoUrl = contactEntry.getPhotoURL();
            }
        }

        // Voice calls are placed only after the name is shown, so recordCallType can use it as the
        // call target.
        if (!videoCall) {
            placeOutgoingCall(extras);
        }
        loadContactAvatar();
    }

    private void startVideoCall() {
        callingTxt.setText(getString(R.string.video_calling));
        Context context = getContext();
        XMPPTCPConnection conn;
        String xmppHost;

        // The callee's XMPP address is penId@host, using the live connection's host or the
        // configured host string; the chat id comes from both pen ids.
        if (contactPenId != null) {
            conn = voipManager.getConnection();
            xmppHost = conn != null ? conn.getHost() : getString(R.string.xmpp_host);
            xmppAddress = contactPenId + "@" + xmppHost;

            List<String> ids = Arrays.asList(PenPreferences.getPenId(context), contactPenId);
            chatId = ChatManager2.generateCallName(ids);
        }

        // The room is joined before the invite is sent, so the caller is already waiting when the
        // callee joins.
        if (!TextUtils.isEmpty(chatId)) {
            connectToRoom(chatId);
        } else {
            connectToRoom("test");
        }

        // No address or no XMPP connection means the invite cannot be sent, so the screen ends
        // with "user not available".
        if (TextUtils.isEmpty(xmppAddress) || !voipManager.isConnected()) {
            Toast.makeText(context, getString(R.string.user_not_available, getString(R.string.appName)), Toast.LENGTH_SHORT).show();
            resetCallUi();
            finishActivity();
        } else {
            voipManager.createChat(xmppAddress, chatId, null);
            String sendTo = TextUtils.isEmpty(chatId) ? "test" : chatId;
            String phone = PenPreferences.getCallerId(context);
            String command = "[SINGLEVIDEOCALL:" + phone;
            // The returned stanza id is what onEvent(MessageReceivedVideoInvite) matches; null is
            // treated as a failed send.
            messageStanzaId = sendVideoCallMessage(context, sendTo, command, PenPreferences.getCallerName(context));

            if (messageStanzaId == null) {
                String userNA = getString(R.string.user_not_available, getString(R.string.appName));
                Toast.makeText(context, userNA, Toast.LENGTH_SHORT).show();
                resetCallUi();
                finishActivity();
            } else {
                // The caller side waits 10 seconds for the acknowledgement before the no-answer
                // runnable ends the call.
                scheduleNoAnswer(false);
            }
        }
    }

    private void connectToRoom(final String roomName) {
        // Audio is switched to communication mode before connecting; this also toggles the
        // speaker.
        configureAudio(true);
        // Without an access token no room can be joined, so the call is ended through the
        // end-button path.
        if (callManager.getAccessToken() == null) {
            onEndCallClick();
        } else {
            // Both local tracks are required; a device without a usable camera ends here by
            // finishing the activity.
            if (localAudioTrack != null && localVideoTrack != null) {
                ArrayList<LocalAudioTrack> audioTracks = new ArrayList<LocalAudioTrack>() {{
                    add(localAudioTrack);
                }};

                ArrayList<LocalVideoTrack> videoTracks = new ArrayList<LocalVideoTrack>() {{
                    add(localVideoTrack);
                }};

                ConnectOptions connectOptions = new ConnectOptions.Builder(callManager.getAccessToken())
                        .roomName(roomName)
                        .audioTracks(audioTracks)
                        .videoTracks(videoTracks)
                        .build();

                room = Video.connect(getContext(), connectOptions, roomListener);
                // Marks the history record as a video call, type 1; voice calls use 0.
                recordCallType(1);
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * Releases call resources without finishing; every caller finishes the activity itself
     * afterwards.
     */
    public void resetCallUi() {
        dmtfNumber.setVisibility(View.GONE);
        Activity activity = getActivity();
        KeyboardUtils.hideKeyboard(activity, numberInserted);
        // Disconnects the Voice call in the active slot, the one onConnected fills for outgoing
        // calls.
        Call call = callManager.getActiveCall();
        if (call != null) {
            call.disconnect();
            callManager.setActiveCall(null);
        }
        if (activity != null) {
            Intent intent = new Intent(activity, RingtoneCallingService.class);
            activity.stopService(intent);
        }

        if (videoCall && room != null) {
            room.disconnect();
        }

        if (dialTone != null) {
            if (dialTone.isPlaying()) {
                dialTone.stop();
            }
        }
    }

    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void placeOutgoingCall(Bundle extras) {
        String name = extras.getString("name");
        // Boolean.valueOf(String) is true only for "true" ignoring case, and false otherwise,
        // including a missing extra.
        Boolean toPhone = Boolean.valueOf(extras.getString("toPhone"));
        String phone = extras.getString("phone");
        Context context = getContext();
        String fromUserId = PenPreferences.getCallerId(context);

        if (toPhone != null) {
            setVideoVisible(false);
            String tag = "CallingFragment";
            // Phone calls go to the number with the phone flag set; app calls go to the phone
            // value without its plus prefix, falling back to contactPenId when that strip gives
            // null; with no pen id a phone value other than null or the text "null" is dialled.
            if (toPhone) {
                Logger.info(tag, "Calling phone..." + phone);

                callTarget = phone;
                callManager.makeCall(appContext, fromUserId, phone, true, this);
            } else {
                if (!TextUtils.isEmpty(contactPenId)) {
                    String userWithoutDomain = AppUtils.stripPlusPrefix(phone);
                    Logger.info(tag, "Calling userId..." + userWithoutDomain);

                    callTarget = name;
                    if (userWithoutDomain == null) {
                        userWithoutDomain = contactPenId;
                    }

                    callManager.makeCall(appContext, fromUserId, userWithoutDomain, false, this);
                } else if (phone != null && !phone.equals("null")) {
                    Logger.info(tag, "Calling phone..." + phone);
                    callTarget = phone;
                    callManager.makeCall(appContext, fromUserId, phone, false, this);
                }
            }
            // Marks the history record as a voice call, type 0.
            recordCallType(0);
        }
    }

    private void recordCallType(int type) {
        callHistory.setRemotePenId(contactPenId);
        String remoteUserName = contactNameTxt.getText().toString();
        callHistory.setRemoteUserName(remoteUserName);
        // When no target was set, the displayed name is used unless it is the "unknown" text, in
        // which case the pen id is used.
        if (callTarget == null || callTarget.isEmpty()) {
            if (!remoteUserName.equalsIgnoreCase(getString(R.string.unknown))) {
                callTarget = remoteUserName;
            } else {
                callTarget = contactPenId;
            }
        }
        callHistory.setLocalStatus(CallLocalStatus.OUTGOING);
        callHistory.setType(type);
    }

    private String sendVideoCallMessage(Context ctx, String xmppAddress, String command, String pushMessage) {
        // Every caller passes a chat id or "test" as the address; the returned id, null on
        // failure, is kept only by startVideoCall.
        return voipManager.sendMessage(ctx, xmppAddress, command, pushMessage);
    }

    private void loadContactAvatar() {
        Picasso lInstance = Picasso.with(getContext());
        // The photo URL gets a 200x200 scale parameter and is resized and cropped into a circle;
        // the default avatar shows while loading and on error.
        String photoUrl = AppUtils.appendWithoutScale(contactPhotoUrl, "&scale=200x200");
        lInstance.load(photoUrl).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar)
                .resize(200, 200).centerCrop().onlyScaleDown().transform(new CircleTransform()).into(contactAvatar);
    }

    private void toggleCallInfo() {
        // A y of 0 means the info bar is shown, so it slides up by its own height; otherwise it
        // slides back.
        if (callInfo.getY() == 0) {
            callInfo.animate().translationY(-callInfo.getHeight());
        } else {
            callInfo.animate().translationY(0);
        }
    }

    private void attachParticipant(RemoteParticipant participant) {
        setVideoVisible(true);
        setupVideoViews();
        remoteParticipantIdentity = participant.getIdentity();
        Logger.e("CallingFragment", "Participant " + remoteParticipantIdentity + " joined");
        // For the caller, the timer, auto-hide and callConnected start when the callee joins; the
        // callee set them already in answerCall.
        if (!incoming) {
            uiHandler.postDelayed(timerTick, 1000);
            hideControlsTimer.start();
            callConnected = true;
        }
        // Without this listener no remote video renderer would be attached.
        participant.setListener(participantListener);
    }

    private void detachParticipant(Participant participant) {
        Logger.e("CallingFragment", "Participant " + participant.getIdentity() + " left");
        // Only the tracked remote participant leaving ends the call; other identities are just
        // logged.
        if (participant.getIdentity().equals(remoteParticipantIdentity)) {
            remoteVideo.setMirror(true);
            resetCallUi();
            finishActivity();
        }
    }

    private void saveCallLog(String status) {
        if (isAdded()) {
            // Writes at most one entry: statusSavedCount is raised on every attached call, but an
            // empty contact name returns early before the raise, so a later call can still save.
            if (statusSavedCount < 1) {
                CharSequence remoteUserName = contactNameTxt.getText();
                if (TextUtils.isEmpty(remoteUserName)) {
                    return;
                }
                Context ctx = getContext();
                callHistory.setPenId(PenPreferences.getPenId(ctx));
                callHistory.setStatus(status);
                if (videoCall) {
                    callHistory.setType(1);
                }
                if (!TextUtils.isEmpty(contactPenId)) {
                    callHistory.setRemotePenId(contactPenId);
                }
                callHistory.setRemoteUserName(remoteUserName.toString());

                // Outgoing calls are always OUTGOING; incoming ones stay INCOMING if answered or
                // ended by the user, and otherwise an INCOMING record with a non-empty status
                // becomes MISSED, unread, with a missed-call notification.
                if (!incoming) {
                    callHistory.setLocalStatus(CallLocalStatus.OUTGOING);
                } else if (callConnected || callEndedByUser) {
                    callHistory.setLocalStatus(CallLocalStatus.INCOMING);
                } else {
                    CallLocalStatus localStatus = callHistory.getLocalStatus();
                    if (CallLocalStatus.INCOMING.equals(localStatus) && !status.isEmpty()) {
                        callHistory.setLocalStatus(CallLocalStatus.MISSED);
                        String from = remoteIdentity;
                        String missed = getString(R.string.missed_call);
                        showCallNotification(from, missed, MainActivity.class);
                        callHistory.setUnRead(true);
                    }
                }
                // Time is stored as a string of epoch milliseconds.
                String currentTime = Long.toString(new Date().getTime());
                callHistory.setTime(currentTime);
                DbHandler.getInstance(appContext).insertCall(callHistory);
            }
            statusSavedCount++;
        }
    }

    private void configureAudio(boolean enable) {
        if (enable) {
            // Saves the current mode for restoring, takes transient voice-call focus and switches
            // to communication mode.
            previousAudioMode = audioManager.getMode();
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(previousAudioMode);
            audioManager.abandonAudioFocus(null);
        }
        // Runs on both branches, so each call flips the speaker, and the mode toggleSpeaker sets
        // replaces the one just set; e.g. speakerOn false at connect turns the speaker on.
        toggleSpeaker();
    }

    private void scheduleNoAnswer(boolean video) {
        // 20000 ms for an incoming video ring, 10000 ms for the caller waiting on the
        // acknowledgement.
        int delay = video ? 20000 : 10000;
        noAnswerHandler.postDelayed(noAnswerRunnable, delay);
    }

    private void setupVideoViews() {
        // videoLayoutReady makes this one-time setup; it is called from answerCall and from every
        // attachParticipant.
        if (!videoLayoutReady) {
            localVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the local preview switches between front and back camera when a
                    // capturer exists.
                    if (cameraCapturer != null) {
                        cameraCapturer.switchCamera();
                    }
                }
            });

            remoteVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the remote video shows or hides the info bar and restarts the
                    // 5-second auto-hide.
                    toggleCallInfo();
                    hideControlsTimer.cancel();
                    hideControlsTimer.start();
                }
            });

            contactAvatar.setVisibility(View.GONE);
            callingTxt.setVisibility(View.GONE);

            DisplayMetrics metrics = new DisplayMetrics();
            Activity activity = getActivity();
            if (activity != null && isAdded()) {
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            }

            // Makes the remote video fill the scroll area's current height.
            remoteVideo.getLayoutParams().height = scrollView.getHeight();
            setTextBackgrounds(true);
            cameraBtn.setVisibility(View.VISIBLE);
            videoLayoutReady = true;
        }
    }

    /**
     * Same teardown as the end button, reached from a remote end command; it sends the end command
     * back only on outgoing calls with a room.
     */
    private void onCallEndedRemotely() {
        if (isAdded()) {
            if (incoming) {
                hangUp();
            } else {
                if (room != null) {
                    String sendTo = TextUtils.isEmpty(chatId) ? "test" : chatId;
                    Context context = getContext();
                    String command = "[SINGLEVIDEOCALL_END:" + PenPreferences.getCallerId(context);
                    sendVideoCallMessage(context, sendTo, command, PenPreferences.getCallerName(context));
                }
            }
            cancelNotifications();
            saveCallLog(getString(R.string.call_canceled));
            resetCallUi();
            room = null;
            finishActivity();
            showInterstitialIfReady();
        }
    }

    private void showInterstitialIfReady() {
        // Shows the preloaded interstitial only when it finished loading, the fragment is still
        // attached and the call had connected.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    if (isAdded() && callConnected) {
                        interstitialAd.show();
                        logEvent("Call Advertisement", "Show", "Call Interstitial");
                    }
                }
            }
        });
    }

    private void setTextBackgrounds(boolean enable) {
        int drawableId;
        // Translucent rounded backgrounds keep the name and timer readable over video; otherwise
        // they are transparent.
        if (enable) {
            drawableId = R.drawable.rounded_shape_translucent;
            contactNameTxt.setBackgroundResource(drawableId);
            callTimerTextView.setBackgroundResource(drawableId);
        } else {
            contactNameTxt.setBackgroundColor(Color.TRANSPARENT);
            callTimerTextView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void hangUp() {
        // Connected incoming calls are in the outgoing slot, set by onConnected; unconnected ones
        // reject the pending invite and ignore any exception the reject throws.
        if (callConnected) {
            Call call = callManager.getOutgoingCall();
            if (call != null) {
                call.disconnect();
            }
        } else {
            CallInvite invite = callManager.getPendingInvite();
            if (invite != null) {
                try {
                    invite.reject(appContext);
                } catch (Exception e) {
                    // ignored
                }
            }
            // Every pending video inviter, the current one included, is sent the end command.
            if (videoCall) {
                for (String item : pendingChatIds) {
                    Context context = getContext();
                    String command = "[SINGLEVIDEOCALL_END:" + PenPreferences.getCallerId(context);
                    sendVideoCallMessage(context, item, command, PenPreferences.getCallerName(context));
                }
            }
        }
        Activity activity = getActivity();
        if (activity != null) {
            // The ringtone is stopped in both cases.
            Intent intent = new Intent(activity, RingtoneCallingService.class);
            activity.stopService(intent);
        }
        logEvent("Call", "HangUpCall", callTarget);
    }

    private void toggleUnavailableFeature() {
        // Only flips a flag and tells the user the pause feature is not available.
        featureToggled = !featureToggled;
        Toast.makeText(getContext(), R.string.notAvailableForThisVersion, Toast.LENGTH_SHORT).show();
    }

    private void setVideoVisible(boolean show) {
        // Shows the remote and local video and hides the avatar and status text, or the reverse
        // for audio-only calls.
        if (show) {
            contactAvatar.setVisibility(View.GONE);
            callingTxt.setVisibility(View.GONE);
            remoteVideo.setVisibility(View.VISIBLE);
            remoteVideo.setBackground(null);
            localVideo.setVisibility(View.VISIBLE);
            remoteVideo.getLayoutParams().height = scrollView.getHeight();
            setTextBackgrounds(true);
        } else {
            contactAvatar.setVisibility(View.VISIBLE);
            callingTxt.setVisibility(View.VISIBLE);
            remoteVideo.setVisibility(View.GONE);
            localVideo.setVisibility(View.GONE);
        }
        setTextBackgrounds(show);
    }

    private void toggleSpeaker() {
        // Flips speakerOn and sets both the speakerphone and the mode: off gives normal mode, on
        // gives communication mode.
        if (speakerOn) {
            speakerOn = false;
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            logEvent("Call", "Click", "Speaker Button Off");
            speakerBtn.setImageResource(R.drawable.speaker_off);
        } else {
            speakerOn = true;
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
            logEvent("Call", "Click", "Speaker Button On");
            speakerBtn.setImageResource(R.drawable.speaker_on);
        }
    }

    private void toggleMicrophone() {
        boolean enable = true;
        // The system mute and the local audio track are flipped separately; they start in step,
        // unmuted and enabled, so they stay matched, e.g. unmuted and enabled becomes muted and
        // disabled.
        if (microphoneMuted) {
            microphoneMuted = false;
            if (audioManager != null) {
                audioManager.setMicrophoneMute(false);
            }
            logEvent("Call", "Click", "Microphone Button ON");
            microBtn.setImageResource(R.drawable.mute_on);
        } else {
            microphoneMuted = true;
            if (audioManager != null) {
                audioManager.setMicrophoneMute(true);
            }
            logEvent("Call", "Click", "Microphone Button OFF");
            microBtn.setImageResource(R.drawable.mute_off);
        }

        if (localAudioTrack != null) {
            if (localAudioTrack.isEnabled()) {
                enable = false;
            }

            localAudioTrack.enable(enable);
        }
    }

    private void cancelNotifications() {
        if (notificationManager != null) {
            // cancelAll removes every notification this app posted, including the incoming-call
            // one shown by handleIncomingIntent.
            notificationManager.cancelAll();
        }
    }

    private void showCallNotification(String from, String text, Class targetActivity) {
        Context context = getContext();
        Intent callingIntent = new Intent(getActivity(), targetActivity);
        // Opens the target activity when tapped; request code 0 with no flags.
        PendingIntent pendingCallingIntent = PendingIntent.getActivity(context, 0, callingIntent, 0);

        final Resources resources = getResources();
        final Bitmap icon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);

        android.support.v4.app.NotificationCompat.Builder notificationBuilder = new android.support.v4.app.NotificationCompat.Builder(getContext())
                .setSmallIcon(AppUtils.getNotificationIcon())
                .setContentTitle((CharSequence) from)
                .setAutoCancel(true)
                .setStyle(new android.support.v4.app.NotificationCompat.BigTextStyle().bigText(text))
                .setColor(-1)
                .setContentIntent(pendingCallingIntent)
                .setContentText(text);

        // The launcher bitmap is set as the large icon only on API 21 and later.
        if (icon != null && Build.VERSION.SDK_INT >= 21) {
            notificationBuilder.setLargeIcon(icon);
        }

        // The id is the text's hash, so a new missed-call notification with the same text replaces
        // the previous one.
        notificationManager.notify(text.hashCode(), notificationBuilder.build());
    }

    /**
     * Finishes the given CallingActivity on any broadcast it receives, unless it is null or
     * already finishing.
     */
    public static class ActivityFinishReceiver extends BroadcastReceiver {
        private final CallingActivity activity;

        public ActivityFinishReceiver(CallingActivity callingActivity) {
            this.activity = callingActivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
