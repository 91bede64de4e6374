/*
 * Connects a HomeFragment's inflated layout to its fields and click handlers with Butter Knife.
 * The constructor resolves each id in the source view. The avatar, name, status, location,
 * progress and badge views become fields only; chat, penneys and change_photo become fields with
 * click handlers; and eight navigation buttons get click handlers without fields. Every clickable
 * view is also kept in a private field so unbind can clear its listener. unbind must run once,
 * after which the target holds no view references.
 */
package net.renvolia.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is copied here only for unbind, because eight of these views have no
   * target field at all.
   */
  private View viewChatBtn;

  private View viewPenneys;

  private View viewChangePhoto;

  private View viewCallsBtn;

  private View viewContactsBtn;

  private View viewFeedsBtn;

  private View viewPulseBtn;

  private View viewPenspotBtn;

  private View viewSosBtn;

  private View viewCommunityBtn;

  private View viewAccountBtn;

  private View viewImPenney;

  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    // The same view serves as the chatBtn field and as the onChats click source; castView throws
    // if the layout declares it as something other than an ImageButton.
    view = Utils.findRequiredView(source, R.id.chatBtn, "field 'chatBtn' and method 'onChats'");
    target.chatBtn = Utils.castView(view, R.id.chatBtn, "field 'chatBtn'", ImageButton.class);
    viewChatBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChats();
      }
    });
    target.username = Utils.findRequiredViewAsType(source, R.id.userName, "field 'username'", TextView.class);
    // Declared as an ImageButton but given no listener here, so any click handling for it lives in
    // the fragment.
    target.userStatus = Utils.findRequiredViewAsType(source, R.id.userStatus, "field 'userStatus'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.penneys, "field 'penneys' and method 'onPenneys'");
    // A plain TextView becomes clickable once a listener is set, so tapping this text calls
    // onPenneys.
    target.penneys = Utils.castView(view, R.id.penneys, "field 'penneys'", TextView.class);
    viewPenneys = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPenneys();
      }
    });
    target.userStatusSentence = Utils.findRequiredViewAsType(source, R.id.userStatusSentence, "field 'userStatusSentence'", TextView.class);
    target.userLocation = Utils.findRequiredViewAsType(source, R.id.userLocation, "field 'userLocation'", TextView.class);
    target.mPrgChat = Utils.findRequiredViewAsType(source, R.id.prgChat, "field 'mPrgChat'", ProgressBar.class);
    // The notification badges are bound as Buttons with no listener, so taps on them reach no
    // handler from this binding.
    target.notificationChatBadge = Utils.findRequiredViewAsType(source, R.id.notificationChatBadge, "field 'notificationChatBadge'", Button.class);
    target.notificationCallsBadge = Utils.findRequiredViewAsType(source, R.id.notificationCallsBadge, "field 'notificationCallsBadge'", Button.class);
    target.notificationTimelineBadge = Utils.findRequiredViewAsType(source, R.id.notificationTimelineBadge, "field 'notificationTimelineBadge'", Button.class);
    target.notificationCommunityBadge = Utils.findRequiredViewAsType(source, R.id.notificationCommunityBadge, "field 'notificationCommunityBadge'", Button.class);
    target.notificationPenneyBadge = Utils.findRequiredViewAsType(source, R.id.notificationPenneyBadge, "field 'notificationPenneyBadge'", Button.class);
    // Bound both as a field and as the changePhoto trigger, so it is among the views unbind has to
    // detach.
    view = Utils.findRequiredView(source, R.id.change_photo, "field 'change_photo' and method 'changePhoto'");
    target.change_photo = Utils.castView(view, R.id.change_photo, "field 'change_photo'", ImageView.class);
    viewChangePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changePhoto();
      }
    });
    // From here on each view is bound for its handler only; the fragment cannot reach these views
    // through a field.
    view = Utils.findRequiredView(source, R.id.callsBtn, "method 'onCalls'");
    viewCallsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCalls();
      }
    });
    view = Utils.findRequiredView(source, R.id.contactsBtn, "method 'onContacts'");
    viewContactsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedsBtn, "method 'onFeeds'");
    viewFeedsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeeds();
      }
    });
    view = Utils.findRequiredView(source, R.id.pulseBtn, "method 'onPulse'");
    viewPulseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPulse();
      }
    });
    view = Utils.findRequiredView(source, R.id.penspotBtn, "method 'onPenSpot'");
    viewPenspotBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPenSpot();
      }
    });
    // As with the other buttons, a click that arrives before the main thread has handled the
    // previous one is ignored by the debouncing listener.
    view = Utils.findRequiredView(source, R.id.sosBtn, "method 'onSOS'");
    viewSosBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSOS();
      }
    });
    view = Utils.findRequiredView(source, R.id.communityBtn, "method 'onCommunity'");
    viewCommunityBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommunity();
      }
    });
    view = Utils.findRequiredView(source, R.id.accountBtn, "method 'onAccount'");
    viewAccountBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAccount();
      }
    });
    // The image gets its own handler, onImagePenneys, separate from the onPenneys handler on the
    // penneys text.
    view = Utils.findRequiredView(source, R.id.imPenney, "method 'onImagePenneys'");
    viewImPenney = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImagePenneys();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared first so the fragment stops referencing views of a discarded layout.
    target.userAvatar = null;
    target.chatBtn = null;
    target.username = null;
    target.userStatus = null;
    target.penneys = null;
    target.userStatusSentence = null;
    target.userLocation = null;
    target.mPrgChat = null;
    target.notificationChatBadge = null;
    target.notificationCallsBadge = null;
    target.notificationTimelineBadge = null;
    target.notificationCommunityBadge = null;
    target.notificationPenneyBadge = null;
    target.change_photo = null;

    // Each anonymous listener captures target, so detaching them breaks the link from the views
    // back to the fragment.
    viewChatBtn.setOnClickListener(null);
    viewChatBtn = null;
    viewPenneys.setOnClickListener(null);
    viewPenneys = null;
    viewChangePhoto.setOnClickListener(null);
    viewChangePhoto = null;
    viewCallsBtn.setOnClickListener(null);
    viewCallsBtn = null;
    viewContactsBtn.setOnClickListener(null);
    viewContactsBtn = null;
    viewFeedsBtn.setOnClickListener(null);
    viewFeedsBtn = null;
    viewPulseBtn.setOnClickListener(null);
    viewPulseBtn = null;
    viewPenspotBtn.setOnClickListener(null);
    viewPenspotBtn = null;
    viewSosBtn.setOnClickListener(null);
    viewSosBtn = null;
    viewCommunityBtn.setOnClickListener(null);
    viewCommunityBtn = null;
    viewAccountBtn.setOnClickListener(null);
    viewAccountBtn = null;
    viewImPenney.setOnClickListener(null);
    viewImPenney = null;

    this.target = null;
  }
}
