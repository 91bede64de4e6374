/*
 * Binds UserProfileFragment's view fields to views in an inflated layout and wires click handling
 * the way ButterKnife does. The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the target. Eight of the views also get a
 * DebouncingOnClickListener that calls a method on the target, and those views are kept in private
 * fields. unbind reverses this: it nulls every bound field, detaches the eight listeners and drops
 * the target, after which a second unbind throws.
 */
package net.renvolia.android.fragments;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

/**
 * T lets the same binding serve UserProfileFragment or any subclass of it; target is held until
 * unbind sets it to null.
 */
public class UserProfileFragment_ViewBinding<T extends UserProfileFragment> implements Unbinder {
  protected T target;

  /**
   * This field and the seven below hold the views that carry click listeners, kept only so unbind
   * can remove those listeners; each is set to null there.
   */
  private View viewChat;

  private View viewStarFollowStatus;

  private View viewFollowStatusBtn;

  private View viewChatFriend;

  private View viewViewMore;

  private View viewTabPhotos;

  private View viewTabVideos;

  private View viewTabInterests;

  /**
   * Every lookup is required: if the source layout lacks one of these ids, the ButterKnife Utils
   * call throws an exception whose message contains the quoted description. The layout and this
   * field list must therefore stay in step.
   */
  public UserProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener; its value is copied into
    // the matching private field before the next reassignment.
    View view;
    // The chat view fills the chat field, and its clicks call startChat.
    view = Utils.findRequiredView(source, R.id.chat, "field 'chat' and method 'startChat'");
    target.chat = Utils.castView(view, R.id.chat, "field 'chat'", RelativeLayout.class);
    viewChat = view;
    // DebouncingOnClickListener drops a repeat click that comes in before the previous click has
    // finished being handled, so a quick double tap runs startChat once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startChat();
      }
    });
    // Views without a click handler are found and cast in one step with findRequiredViewAsType.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", CardView.class);
    target.penneyBtn = Utils.findRequiredViewAsType(source, R.id.penneyBtn, "field 'penneyBtn'", RelativeLayout.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", EditText.class);
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.viewCount, "field 'viewCount'", CardView.class);
    target.userLocation = Utils.findRequiredViewAsType(source, R.id.userLocation, "field 'userLocation'", TextView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    // The id follow_status_btn fills followStatusBtn, and its clicks go to clickFollowBtn.
    view = Utils.findRequiredView(source, R.id.follow_status_btn, "field 'followStatusBtn' and method 'clickFollowBtn'");
    target.followStatusBtn = Utils.castView(view, R.id.follow_status_btn, "field 'followStatusBtn'", ImageView.class);
    viewFollowStatusBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFollowBtn();
      }
    });
    // star_follow_status fills followStatus, and its clicks call changeFollow.
    view = Utils.findRequiredView(source, R.id.star_follow_status, "field 'followStatus' and method 'changeFollow'");
    target.followStatus = Utils.castView(view, R.id.star_follow_status, "field 'followStatus'", TextView.class);
    viewStarFollowStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeFollow();
      }
    });
    target.changePhoto = Utils.findRequiredViewAsType(source, R.id.change_photo, "field 'changePhoto'", ImageView.class);
    target.checkedIcon = Utils.findRequiredViewAsType(source, R.id.checked_icon, "field 'checkedIcon'", ImageView.class);
    target.friendImg = Utils.findRequiredViewAsType(source, R.id.friendImg, "field 'friendImg'", ImageView.class);
    target.friendTxt = Utils.findRequiredViewAsType(source, R.id.friendTxt, "field 'friendTxt'", TextView.class);
    // Here the field name differs from the id: starFollowersLayout is stored in followersLayout.
    target.followersLayout = Utils.findRequiredViewAsType(source, R.id.starFollowersLayout, "field 'followersLayout'", LinearLayout.class);
    target.starFollowersCount = Utils.findRequiredViewAsType(source, R.id.starFollowersCount, "field 'starFollowersCount'", TextView.class);
    // chat_friend fills friendLayout, and its clicks call clickAddFriendBtn.
    view = Utils.findRequiredView(source, R.id.chat_friend, "field 'friendLayout' and method 'clickAddFriendBtn'");
    target.friendLayout = Utils.castView(view, R.id.chat_friend, "field 'friendLayout'", CardView.class);
    viewChatFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddFriendBtn();
      }
    });
    target.pencilImg = Utils.findRequiredViewAsType(source, R.id.pencil_img, "field 'pencilImg'", ImageView.class);
    target.interestsList = Utils.findRequiredViewAsType(source, R.id.interestsList, "field 'interestsList'", RecyclerView.class);
    // Clicks on viewMore call showInterests.
    view = Utils.findRequiredView(source, R.id.viewMore, "field 'viewMore' and method 'showInterests'");
    target.viewMore = Utils.castView(view, R.id.viewMore, "field 'viewMore'", TextView.class);
    viewViewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInterests();
      }
    });
    target.edit_profile = Utils.findRequiredViewAsType(source, R.id.edit_profile, "field 'edit_profile'", TextView.class);
    target.email_layout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'email_layout'", RelativeLayout.class);
    target.phoneTxt = Utils.findRequiredViewAsType(source, R.id.phoneTxt, "field 'phoneTxt'", TextView.class);
    target.emailTxt = Utils.findRequiredViewAsType(source, R.id.emailTxt, "field 'emailTxt'", TextView.class);
    target.birthTxt = Utils.findRequiredViewAsType(source, R.id.birthTxt, "field 'birthTxt'", TextView.class);
    target.phone_layout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phone_layout'", RelativeLayout.class);
    target.userStatusSentence = Utils.findRequiredViewAsType(source, R.id.userStatusSentence, "field 'userStatusSentence'", EditText.class);
    target.interestsLabel = Utils.findRequiredViewAsType(source, R.id.interests_label, "field 'interestsLabel'", TextView.class);
    // user_location_layout is stored in locationLayout, and below it feeds_list is stored in
    // feedsList.
    target.locationLayout = Utils.findRequiredViewAsType(source, R.id.user_location_layout, "field 'locationLayout'", LinearLayout.class);
    target.location_img = Utils.findRequiredViewAsType(source, R.id.location_img, "field 'location_img'", ImageView.class);
    target.feedsList = Utils.findRequiredViewAsType(source, R.id.feeds_list, "field 'feedsList'", RecyclerView.class);
    // Each of the three tab views gets a listener: tab_photos calls goToPhotos, tab_videos calls
    // goToVideo, and tab_interests, bound as interestTab, calls goToFiles.
    view = Utils.findRequiredView(source, R.id.tab_photos, "field 'photosTab' and method 'goToPhotos'");
    target.photosTab = Utils.castView(view, R.id.tab_photos, "field 'photosTab'", TextView.class);
    viewTabPhotos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPhotos();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_videos, "field 'videoTab' and method 'goToVideo'");
    target.videoTab = Utils.castView(view, R.id.tab_videos, "field 'videoTab'", TextView.class);
    viewTabVideos = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_interests, "field 'interestTab' and method 'goToFiles'");
    target.interestTab = Utils.castView(view, R.id.tab_interests, "field 'interestTab'", TextView.class);
    viewTabInterests = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToFiles();
      }
    });
    target.layout_birthday = Utils.findRequiredViewAsType(source, R.id.layout_birthday, "field 'layout_birthday'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Blocks a second unbind, since target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears all 35 bound fields so the fragment keeps no views once its layout is gone; any field
    // added to the constructor must be cleared here too.
    target.chat = null;
    target.progress = null;
    target.tabs = null;
    target.penneyBtn = null;
    target.userName = null;
    target.viewCount = null;
    target.userLocation = null;
    target.userAvatar = null;
    target.followStatusBtn = null;
    target.followStatus = null;
    target.changePhoto = null;
    target.checkedIcon = null;
    target.friendImg = null;
    target.friendTxt = null;
    target.followersLayout = null;
    target.starFollowersCount = null;
    target.friendLayout = null;
    target.pencilImg = null;
    target.interestsList = null;
    target.viewMore = null;
    target.edit_profile = null;
    target.email_layout = null;
    target.phoneTxt = null;
    target.emailTxt = null;
    target.birthTxt = null;
    target.phone_layout = null;
    target.userStatusSentence = null;
    target.interestsLabel = null;
    target.locationLayout = null;
    target.location_img = null;
    target.feedsList = null;
    target.photosTab = null;
    target.videoTab = null;
    target.interestTab = null;
    target.layout_birthday = null;

    // Listeners are detached from the stored views before those references are dropped, so the
    // views can no longer call back into the target.
    viewChat.setOnClickListener(null);
    viewChat = null;
    viewStarFollowStatus.setOnClickListener(null);
    viewStarFollowStatus = null;
    viewFollowStatusBtn.setOnClickListener(null);
    viewFollowStatusBtn = null;
    viewChatFriend.setOnClickListener(null);
    viewChatFriend = null;
    viewViewMore.setOnClickListener(null);
    viewViewMore = null;
    viewTabPhotos.setOnClickListener(null);
    viewTabPhotos = null;
    viewTabVideos.setOnClickListener(null);
    viewTabVideos = null;
    viewTabInterests.setOnClickListener(null);
    viewTabInterests = null;

    // Last step; from here on the guard above throws on any further unbind.
    this.target = null;
  }
}
