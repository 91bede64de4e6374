/*
 * Binds the CardUpdateFragment views and two click handlers through ButterKnife. The constructor
 * finds each required id in the source view, casts it and stores it on the target. It also
 * attaches debounced listeners that forward emoji-button and plus-button clicks to the target's
 * onEmojisClick and onPlusClick. unbind reverses all of this, nulling every bound field and
 * removing both listeners, and it may be called only once.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

/**
 * @PackageName: net.renvolia.android.fragments
 */

public class CardUpdateFragment_ViewBinding<T extends CardUpdateFragment> implements Unbinder {
    protected T target;
    /**
     * The clicked views are kept here so that unbind can remove their listeners; the plus button
     * has no target field of its own.
     */
    private View emojiButtonView;
    private View plusButtonView;

    /**
     * The target is final so the anonymous click listeners can call back into it.
     */
    public CardUpdateFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'userAvatar'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.stickersLayout = Utils.findRequiredViewAsType(source, R.id.layout_stickers, "field 'stickersLayout'", RelativeLayout.class);
        target.locationAttachmentView = Utils.findRequiredViewAsType(source, R.id.location_attachment_preview, "field 'locationAttachmentView'", RelativeLayout.class);
        target.stickerContent = Utils.findRequiredViewAsType(source, R.id.base_content, "field 'stickerContent'", RelativeLayout.class);
        target.attachmentsLayout = Utils.findRequiredViewAsType(source, R.id.attachmentsLayout, "field 'attachmentsLayout'", RelativeLayout.class);
        target.fileLayout = Utils.findRequiredViewAsType(source, R.id.file_attachments, "field 'fileLayout'", LinearLayout.class);
        target.audioLayout = Utils.findRequiredViewAsType(source, R.id.audio_attachments, "field 'audioLayout'", LinearLayout.class);
        target.linksLayout = Utils.findRequiredViewAsType(source, R.id.link_attachments, "field 'linksLayout'", LinearLayout.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
        // One lookup serves both the btnEmoji field and the onEmojisClick handler, so the
        // description string names both for the error message.
        View emojiView = Utils.findRequiredView(source, R.id.btn_emoji, "field 'btnEmoji' and method 'onEmojisClick'");
        target.btnEmoji = Utils.castView(emojiView, R.id.btn_emoji, "field 'btnEmoji'", ImageView.class);
        emojiButtonView = emojiView;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onEmojisClick
        // only once.
        emojiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEmojisClick();
            }
        });
        target.imageGrid = Utils.findRequiredViewAsType(source, R.id.image_grid, "field 'imageGrid'", GridLayout.class);

        target.funQuestionCard = Utils.findRequiredViewAsType(source, R.id.funQuestionCard, "field 'funQuestionCard'", LinearLayout.class);
        target.funQuestionTxt = Utils.findRequiredViewAsType(source, R.id.funQuestionTxt, "field 'funQuestionTxt'", TextView.class);
        target.funQuestionAnswerTxt = Utils.findRequiredViewAsType(source, R.id.funQuestionAnswerTxt, "field 'funQuestionAnswerTxt'", TextView.class);
        target.funQuestionGroup = Utils.findRequiredViewAsType(source, R.id.funQuestionGroup, "field 'funQuestionGroup'", RadioGroup.class);

        // resultTxt is an ExpandableTextView, and viewAllBtn is bound next to it, matching the
        // expandable-text pairing used for posts.
        target.resultTxt = Utils.findRequiredViewAsType(source, R.id.resultTxt, "field 'resultTxt'", ExpandableTextView.class);
        target.viewAllBtn = Utils.findRequiredViewAsType(source, R.id.viewAllBtn, "field 'viewAllBtn'", TextView.class);
        target.feedbackResultFooter = Utils.findRequiredViewAsType(source, R.id.footer, "field 'feedbackResultFooter'", RelativeLayout.class);
        target.feedbackResultCard = Utils.findRequiredViewAsType(source, R.id.feedbackResultCard, "field 'feedbackResultCard'", RelativeLayout.class);

        // Bound only for its click handler; the view is not stored on the target.
        View plusView = Utils.findRequiredView(source, R.id.btn_plus, "method 'onPlusClick'");
        plusButtonView = plusView;
        plusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPlusClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Throws on a second unbind, after target has been cleared.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.userAvatar = null;
        target.userName = null;
        target.stickersLayout = null;
        target.locationAttachmentView = null;
        target.stickerContent = null;
        target.attachmentsLayout = null;
        target.fileLayout = null;
        target.audioLayout = null;
        target.linksLayout = null;
        target.subtitle = null;
        target.btnEmoji = null;
        target.imageGrid = null;

        target.funQuestionCard = null;
        target.funQuestionTxt = null;
        target.funQuestionAnswerTxt = null;
        target.funQuestionGroup = null;
        target.resultTxt = null;
        target.viewAllBtn = null;
        target.feedbackResultFooter = null;
        target.feedbackResultCard = null;

        // Removing the listeners stops the anonymous classes from holding the fragment through
        // views that may outlive it.
        emojiButtonView.setOnClickListener(null);
        emojiButtonView = null;
        plusButtonView.setOnClickListener(null);
        plusButtonView = null;

        this.target = null;
    }
}
