/*
 * Binds the ChatFragment views and three click handlers through ButterKnife. The constructor finds
 * each required id, stores the casted views on the target, and attaches debounced listeners. These
 * forward emotion-button clicks to onEmotionBtnClick, last-message clicks to scrollDown and send
 * clicks to clickBtnSend. unbind nulls the fields, removes all three listeners and may be called
 * only once.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import net.renvolia.android.R;

/**
 * @PackageName: net.renvolia.android.fragments
 */

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
    protected T target;
    /**
     * Views that carry click listeners, kept so that unbind can detach them; the send button is
     * kept only here.
     */
    private View emotionButtonView;
    private View lastMessageView;
    private View sendButtonView;

    public ChatFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // This single view is both the getEmotionBtn field and the click source for
        // onEmotionBtnClick.
        View emotionView = Utils.findRequiredView(source, R.id.getEmotionBtn, "field 'getEmotionBtn' and method 'onEmotionBtnClick'");
        target.getEmotionBtn = Utils.castView(emotionView, R.id.getEmotionBtn, "field 'getEmotionBtn'", ImageButton.class);
        emotionButtonView = emotionView;
        emotionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmotionBtnClick();
            }
        });
        target.listView = Utils.findRequiredViewAsType(source, R.id.chatList, "field 'listView'", ListView.class);
        // A tap on the last-message text calls scrollDown on the fragment, through the same
        // debounced listener type.
        View lastMessageRef = Utils.findRequiredView(source, R.id.last_message_txt, "field 'lastMessageText' and method 'scrollDown'");
        target.lastMessageText = Utils.castView(lastMessageRef, R.id.last_message_txt, "field 'lastMessageText'", TextView.class);
        lastMessageView = lastMessageRef;
        lastMessageRef.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.scrollDown();
            }
        });
        target.messageLayout = Utils.findRequiredViewAsType(source, R.id.lnlmessageBox, "field 'messageLayout'", LinearLayout.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        target.messageInviteSent = Utils.findRequiredViewAsType(source, R.id.message_invite_sent, "field 'messageInviteSent'", TextView.class);
        target.imageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'imageBackground'", ImageView.class);

        // Missing btnSend fails binding with a message naming clickBtnSend; a tap forwards to it
        // at most once per debounce window.
        View sendButton = Utils.findRequiredView(source, R.id.btnSend, "method 'clickBtnSend'");
        sendButtonView = sendButton;
        sendButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtnSend();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind call, since target is nulled at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.getEmotionBtn = null;
        target.listView = null;
        target.lastMessageText = null;
        target.messageLayout = null;
        target.mAdView = null;
        target.messageInviteSent = null;
        target.imageBackground = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // into the fragment.
        emotionButtonView.setOnClickListener(null);
        emotionButtonView = null;
        lastMessageView.setOnClickListener(null);
        lastMessageView = null;
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;

        this.target = null;
    }
}
