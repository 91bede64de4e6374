/*
 * Connects the call screen's layout to a CallingFragment. It fills fields for the contact info,
 * the video views, the ad views and the call controls, and routes seven buttons to the fragment's
 * handler methods. The constructor finds every view by id with Butter Knife helpers, which throw
 * if an id is missing or has the wrong type, so a layout without any one of these ids fails at
 * bind time. The seven button views are also kept here so that unbind can clear their listeners.
 * unbind nulls every fragment field, detaches those listeners, and then rejects any repeated call.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.twilio.video.VideoView;

import net.renvolia.android.R;

public class CallingFragment_ViewBinding<T extends CallingFragment> implements Unbinder {
    /**
     * The fragment that receives the views. It is set to null by unbind, which marks this binding
     * as spent.
     */
    protected T target;
    /**
     * This field and the six below it (camera, loud speaker, pause, dial, end call, answer) exist
     * only so unbind can remove their click listeners.
     */
    private View microBtnView;
    private View cameraBtnView;
    private View loudSpeakerBtnView;
    private View pauseBtnView;
    private View dialBtnView;
    private View endCallBtnView;
    private View answerBtnView;

    public CallingFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // Layout ids and field names differ in several places, such as nameContact into
        // contactNameTxt. The third argument names the field for error messages.
        target.contactNameTxt = (TextView) Utils.findRequiredViewAsType(source, R.id.nameContact, "field 'contactNameTxt'", TextView.class);
        target.contactAvatar = (ImageView) Utils.findRequiredViewAsType(source, R.id.contactAvatar, "field 'contactAvatar'", ImageView.class);
        // A single lookup supplies both the microBtn field and the view that gets the
        // onMicroBtnClick listener.
        View view = Utils.findRequiredView(source, R.id.microBtn, "field 'microBtn' and method 'onMicroBtnClick'");
        target.microBtn = (ImageButton) Utils.castView(view, R.id.microBtn, "field 'microBtn'", ImageButton.class);
        this.microBtnView = view;
        // Debounced, so a click that arrives while an earlier debounced click is still being
        // handled is ignored, and onMicroBtnClick runs once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMicroBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.cameraBtn, "field 'cameraBtn' and method 'onCameraBtnClick'");
        target.cameraBtn = (ImageButton) Utils.castView(view, R.id.cameraBtn, "field 'cameraBtn'", ImageButton.class);
        this.cameraBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCameraBtnClick();
            }
        });
        // localVideo and remoteVideo are Twilio VideoView instances. A different view class under
        // either id makes the typed lookup throw.
        target.localVideo = (VideoView) Utils.findRequiredViewAsType(source, R.id.localVideo, "field 'localVideo'", VideoView.class);
        target.callInfo = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.callInfo, "field 'callInfo'", LinearLayout.class);
        target.remoteVideo = (VideoView) Utils.findRequiredViewAsType(source, R.id.remoteVideo, "field 'remoteVideo'", VideoView.class);
        target.callLayout = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.callLayout, "field 'callLayout'", LinearLayout.class);
        // The layout id loudSpeakerBtn fills the field speakerBtn, and the click calls
        // onLoudSpeakerClick.
        view = Utils.findRequiredView(source, R.id.loudSpeakerBtn, "field 'speakerBtn' and method 'onLoudSpeakerClick'");
        target.speakerBtn = (ImageButton) Utils.castView(view, R.id.loudSpeakerBtn, "field 'speakerBtn'", ImageButton.class);
        this.loudSpeakerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoudSpeakerClick();
            }
        });
        // The id pauseCallBtn fills the pauseBtn field and routes clicks to onPauseClick.
        view = Utils.findRequiredView(source, R.id.pauseCallBtn, "field 'pauseBtn' and method 'onPauseClick'");
        target.pauseBtn = (ImageButton) Utils.castView(view, R.id.pauseCallBtn, "field 'pauseBtn'", ImageButton.class);
        this.pauseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPauseClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialBtn, "field 'dialBtn' and method 'onDialClick'");
        target.dialBtn = (ImageButton) Utils.castView(view, R.id.dialBtn, "field 'dialBtn'", ImageButton.class);
        this.dialBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDialClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.endCallBtn, "field 'endCallBtn' and method 'onEndCallClick'");
        target.endCallBtn = (ImageButton) Utils.castView(view, R.id.endCallBtn, "field 'endCallBtn'", ImageButton.class);
        this.endCallBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEndCallClick();
            }
        });
        // The id is spelled anwserCallBtn in the layout resources. It fills the answerBtn field,
        // and clicks go to answerCall.
        view = Utils.findRequiredView(source, R.id.anwserCallBtn, "field 'answerBtn' and method 'answerCall'");
        target.answerBtn = (ImageButton) Utils.castView(view, R.id.anwserCallBtn, "field 'answerBtn'", ImageButton.class);
        this.answerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.answerCall();
            }
        });
        // The remaining views are plain fields with no listeners, so no reference to them is kept
        // in this class.
        target.dmtfNumber = (LinearLayout) Utils.findRequiredViewAsType(source, R.id.dmtfNumber, "field 'dmtfNumber'", LinearLayout.class);
        target.numberInserted = (EditText) Utils.findRequiredViewAsType(source, R.id.numberInserted, "field 'numberInserted'", EditText.class);
        // mAdView must be a Google Mobile Ads AdView, and adContainer is the RelativeLayout that
        // holds it.
        target.mAdView = (AdView) Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        target.adContainer = (RelativeLayout) Utils.findRequiredViewAsType(source, R.id.adContainer, "field 'adContainer'", RelativeLayout.class);
        target.callTimerTextView = (TextView) Utils.findRequiredViewAsType(source, R.id.callTimerTextView, "field 'callTimerTextView'", TextView.class);
        target.callingTxt = (TextView) Utils.findRequiredViewAsType(source, R.id.callingTxt, "field 'callingTxt'", TextView.class);
        target.scrollView = (ScrollView) Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Every field set in the constructor is nulled, twenty in all, so the fragment keeps no
        // views once unbound.
        target.contactNameTxt = null;
        target.contactAvatar = null;
        target.microBtn = null;
        target.cameraBtn = null;
        target.localVideo = null;
        target.callInfo = null;
        target.remoteVideo = null;
        target.callLayout = null;
        target.speakerBtn = null;
        target.pauseBtn = null;
        target.dialBtn = null;
        target.endCallBtn = null;
        target.answerBtn = null;
        target.dmtfNumber = null;
        target.numberInserted = null;
        target.mAdView = null;
        target.adContainer = null;
        target.callTimerTextView = null;
        target.callingTxt = null;
        target.scrollView = null;
        // Each listener is removed before its reference is dropped, so a late click cannot reach
        // the fragment.
        this.microBtnView.setOnClickListener(null);
        this.microBtnView = null;
        this.cameraBtnView.setOnClickListener(null);
        this.cameraBtnView = null;
        this.loudSpeakerBtnView.setOnClickListener(null);
        this.loudSpeakerBtnView = null;
        this.pauseBtnView.setOnClickListener(null);
        this.pauseBtnView = null;
        this.dialBtnView.setOnClickListener(null);
        this.dialBtnView = null;
        this.endCallBtnView.setOnClickListener(null);
        this.endCallBtnView = null;
        this.answerBtnView.setOnClickListener(null);
        this.answerBtnView = null;
        // Done last, so the null check above only trips once all cleanup has finished.
        this.target = null;
    }
}
