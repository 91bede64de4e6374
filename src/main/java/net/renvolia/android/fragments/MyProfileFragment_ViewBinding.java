/*
 * Connects MyProfileFragment to its inflated layout in the same way. The constructor finds each
 * view by id, stores 25 of them in the fragment's fields and attaches 10 click listeners that call
 * the fragment's handlers. unbind clears those fields and listeners. Three count boxes are wired
 * for clicks only and have no field in the fragment. Each view with a listener is also held here,
 * so unbind can detach it.
 */
package net.renvolia.android.fragments;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class MyProfileFragment_ViewBinding<T extends MyProfileFragment> implements Unbinder {
  /**
   * The bound fragment; the listeners use the constructor's captured target rather than this
   * field, and unbind sets it to null so a repeated call is caught.
   */
  protected T target;

  /**
   * Each of these holds a view that got a click listener, so unbind can remove it; views bound
   * without a listener are not held here.
   */
  private View viewChangePhoto;

  private View viewEarnPenneyButton;

  private View viewEditProfile;

  private View viewViewMore;

  private View viewPhotosTab;

  private View viewVideoTab;

  private View viewFilesTab;

  private View viewFriendsCountBox;

  private View viewFolloweesCountBox;

  private View viewFollowersCountBox;

  /**
   * The root view must contain every id below; a missing id makes findRequiredView throw, and
   * binding stops at that point.
   */
  public MyProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // userAvatar is only found and cast; clicks for the photo go through the separate change_photo
    // view.
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    // The description names both the field and the handler, so a missing view reports what
    // depended on it.
    view = Utils.findRequiredView(source, R.id.change_photo, "field 'changePhoto' and method 'onImageProfileClick'");
    target.changePhoto = Utils.castView(view, R.id.change_photo, "field 'changePhoto'", ImageView.class);
    viewChangePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageProfileClick();
      }
    });
    // userName and userStatusSentence are bound as EditText while the other profile values are
    // TextView; a different view type in the layout makes the cast fail here.
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", EditText.class);
    target.userLocationTxt = Utils.findRequiredViewAsType(source, R.id.userLocation, "field 'userLocationTxt'", TextView.class);
    target.userStatusSentence = Utils.findRequiredViewAsType(source, R.id.userStatusSentence, "field 'userStatusSentence'", EditText.class);
    // earn_penney_button is bound to penneyBtn as a RelativeLayout, and its clicks go to
    // onPenneys.
    view = Utils.findRequiredView(source, R.id.earn_penney_button, "field 'penneyBtn' and method 'onPenneys'");
    target.penneyBtn = Utils.castView(view, R.id.earn_penney_button, "field 'penneyBtn'", RelativeLayout.class);
    viewEarnPenneyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPenneys();
      }
    });
    // Some field names differ from their ids: count_penney fills penneys and userLocation fills
    // userLocationTxt.
    target.penneys = Utils.findRequiredViewAsType(source, R.id.count_penney, "field 'penneys'", TextView.class);
    target.friendsCount = Utils.findRequiredViewAsType(source, R.id.friendsCount, "field 'friendsCount'", TextView.class);
    target.newFriendsCount = Utils.findRequiredViewAsType(source, R.id.newFriendsCount, "field 'newFriendsCount'", TextView.class);
    target.followeesCount = Utils.findRequiredViewAsType(source, R.id.followeesCount, "field 'followeesCount'", TextView.class);
    target.followersCount = Utils.findRequiredViewAsType(source, R.id.followersCount, "field 'followersCount'", TextView.class);
    target.phoneTxt = Utils.findRequiredViewAsType(source, R.id.phoneTxt, "field 'phoneTxt'", TextView.class);
    // The edit_profile TextView is both stored and made clickable, and it calls editProfile.
    view = Utils.findRequiredView(source, R.id.edit_profile, "field 'edit_profile' and method 'editProfile'");
    target.edit_profile = Utils.castView(view, R.id.edit_profile, "field 'edit_profile'", TextView.class);
    viewEditProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile();
      }
    });
    target.emailTxt = Utils.findRequiredViewAsType(source, R.id.emailTxt, "field 'emailTxt'", TextView.class);
    target.birthTxt = Utils.findRequiredViewAsType(source, R.id.birthTxt, "field 'birthTxt'", TextView.class);
    target.interestsList = Utils.findRequiredViewAsType(source, R.id.interestsList, "field 'interestsList'", RecyclerView.class);
    target.interestsLabel = Utils.findRequiredViewAsType(source, R.id.interestsLabel, "field 'interestsLabel'", TextView.class);
    // view_more is a TextView that acts as a button and calls showInterests.
    view = Utils.findRequiredView(source, R.id.view_more, "field 'viewMore' and method 'showInterests'");
    target.viewMore = Utils.castView(view, R.id.view_more, "field 'viewMore'", TextView.class);
    viewViewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInterests();
      }
    });
    // The three tab TextViews each route to their own handler: photos to goToPhotos, video to
    // goToVideo and files_tab to goToFiles.
    view = Utils.findRequiredView(source, R.id.photos_tab, "field 'photosTab' and method 'goToPhotos'");
    target.photosTab = Utils.castView(view, R.id.photos_tab, "field 'photosTab'", TextView.class);
    viewPhotosTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToPhotos();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tab, "field 'videoTab' and method 'goToVideo'");
    target.videoTab = Utils.castView(view, R.id.video_tab, "field 'videoTab'", TextView.class);
    viewVideoTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.files_tab, "field 'interestTab' and method 'goToFiles'");
    // files_tab is stored in the field interestTab, not in a field named after the id.
    target.interestTab = Utils.castView(view, R.id.files_tab, "field 'interestTab'", TextView.class);
    viewFilesTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToFiles();
      }
    });
    target.expandableCategories = Utils.findRequiredViewAsType(source, R.id.expandableCategories, "field 'expandableCategories'", ExpandableListView.class);
    target.feedsList = Utils.findRequiredViewAsType(source, R.id.feedList, "field 'feedsList'", RecyclerView.class);
    // loadFeeds fills progress, and feedList fills feedsList.
    target.progress = Utils.findRequiredViewAsType(source, R.id.loadFeeds, "field 'progress'", ProgressBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // The three count boxes are bound only for their click handlers, and no fragment field points
    // at them.
    view = Utils.findRequiredView(source, R.id.friendsCountBox, "method 'openFriendsAndFollowersScreenFriendBox'");
    viewFriendsCountBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFriendsAndFollowersScreenFriendBox();
      }
    });
    view = Utils.findRequiredView(source, R.id.followeesCountBox, "method 'openFriendsAndFollowersScreenFolloweesBox'");
    viewFolloweesCountBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFriendsAndFollowersScreenFolloweesBox();
      }
    });
    view = Utils.findRequiredView(source, R.id.followersCountBox, "method 'openFriendsAndFollowersScreenFollowersBox'");
    viewFollowersCountBox = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFriendsAndFollowersScreenFollowersBox();
      }
    });
  }

  /**
   * Reverses the constructor in order: fields first, then listeners, then the target.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling all 25 fields lets the destroyed layout be released while the fragment itself lives
    // on.
    target.userAvatar = null;
    target.changePhoto = null;
    target.userName = null;
    target.userLocationTxt = null;
    target.userStatusSentence = null;
    target.penneyBtn = null;
    target.penneys = null;
    target.friendsCount = null;
    target.newFriendsCount = null;
    target.followeesCount = null;
    target.followersCount = null;
    target.phoneTxt = null;
    target.edit_profile = null;
    target.emailTxt = null;
    target.birthTxt = null;
    target.interestsList = null;
    target.interestsLabel = null;
    target.viewMore = null;
    target.photosTab = null;
    target.videoTab = null;
    target.interestTab = null;
    target.expandableCategories = null;
    target.feedsList = null;
    target.progress = null;
    target.scrollView = null;

    // Removing each of the 10 listeners drops the references from the views to the listeners, and
    // through them to the captured fragment.
    viewChangePhoto.setOnClickListener(null);
    viewChangePhoto = null;
    viewEarnPenneyButton.setOnClickListener(null);
    viewEarnPenneyButton = null;
    viewEditProfile.setOnClickListener(null);
    viewEditProfile = null;
    viewViewMore.setOnClickListener(null);
    viewViewMore = null;
    viewPhotosTab.setOnClickListener(null);
    viewPhotosTab = null;
    viewVideoTab.setOnClickListener(null);
    viewVideoTab = null;
    viewFilesTab.setOnClickListener(null);
    viewFilesTab = null;
    viewFriendsCountBox.setOnClickListener(null);
    viewFriendsCountBox = null;
    viewFolloweesCountBox.setOnClickListener(null);
    viewFolloweesCountBox = null;
    viewFollowersCountBox.setOnClickListener(null);
    viewFollowersCountBox = null;

    // Cleared last; its null value marks this binding as spent.
    this.target = null;
  }
}
