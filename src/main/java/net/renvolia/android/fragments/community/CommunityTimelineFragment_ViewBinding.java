/*
 * Copies the views of an inflated community timeline layout into the fragment's fields and
 * attaches click handlers to six of them. The constructor does all lookups against the given
 * source view, so it must run after that layout is inflated. It keeps its own references to the
 * six clickable views so that unbind can later detach their listeners. unbind then nulls every
 * bound field, removes the listeners and clears the target, and it may run only once per binding.
 */
package net.renvolia.android.fragments.community;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class CommunityTimelineFragment_ViewBinding<T extends CommunityTimelineFragment> implements Unbinder {
  /**
   * Doubles as the bound/unbound marker: it is non-null from construction until unbind clears it.
   */
  protected T target;

  /**
   * These six fields exist only so unbind can remove the click listeners; each is null after
   * unbind.
   */
  private View commIconView;

  private View joinedButtonView;

  private View infoLayoutView;

  private View photosLayoutView;

  private View forumLayoutView;

  private View videosLayoutView;

  public CommunityTimelineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has another type, and the quoted
    // description names the field in that error.
    target.communityName = Utils.findRequiredViewAsType(source, R.id.community_name, "field 'communityName'", TextView.class);
    target.communitySubCategory = Utils.findRequiredViewAsType(source, R.id.community_sub_category, "field 'communitySubCategory'", TextView.class);
    // One lookup serves both the field and the click handler, so the description names both in any
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.joined_button, "field 'joinedButton' and method 'changeCommunityMembership'");
    target.joinedButton = Utils.castView(view, R.id.joined_button, "field 'joinedButton'", Button.class);
    joinedButtonView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls
    // changeCommunityMembership once rather than twice; the handler uses the final constructor
    // parameter target, not the field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeCommunityMembership();
      }
    });
    target.communityMembersNr = Utils.findRequiredViewAsType(source, R.id.community_members_nr, "field 'communityMembersNr'", TextView.class);
    target.communityVerifiedImg = Utils.findRequiredViewAsType(source, R.id.community_verified_img, "field 'communityVerifiedImg'", ImageView.class);
    target.communityTypeTxt = Utils.findRequiredViewAsType(source, R.id.community_type_desc, "field 'communityTypeTxt'", TextView.class);
    target.communityPrivacyImg = Utils.findRequiredViewAsType(source, R.id.community_private_img, "field 'communityPrivacyImg'", ImageView.class);
    target.communityDesc = Utils.findRequiredViewAsType(source, R.id.community_desc, "field 'communityDesc'", TextView.class);
    // The view with id communityAvatar becomes commIcon, and a tap on it calls
    // changeCommunityIcon.
    view = Utils.findRequiredView(source, R.id.communityAvatar, "field 'commIcon' and method 'changeCommunityIcon'");
    target.commIcon = Utils.castView(view, R.id.communityAvatar, "field 'commIcon'", ImageView.class);
    commIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeCommunityIcon();
      }
    });
    target.imagesLayout = Utils.findRequiredViewAsType(source, R.id.imagesLayout, "field 'imagesLayout'", RelativeLayout.class);
    target.userStatus = Utils.findRequiredViewAsType(source, R.id.userStatus, "field 'userStatus'", ImageView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", LinearLayout.class);
    target.communityPostsLayout = Utils.findRequiredViewAsType(source, R.id.communityPostsLayout, "field 'communityPostsLayout'", FrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.postsList = Utils.findRequiredViewAsType(source, R.id.postsList, "field 'postsList'", RecyclerView.class);
    target.loadingPosts = Utils.findRequiredViewAsType(source, R.id.progress, "field 'loadingPosts'", ProgressBar.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.noContentTxt, "field 'noContent'", TextView.class);
    target.btnAddPost = Utils.findRequiredViewAsType(source, R.id.btn_add_post, "field 'btnAddPost'", FloatingActionButton.class);
    target.lnlSendMessage = Utils.findRequiredViewAsType(source, R.id.lnlSendMessage, "field 'lnlSendMessage'", LinearLayout.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", Button.class);
    // The info, forum, videos and photos views get no field on the fragment; only their listener
    // is wired, and the view is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.info_layout, "method 'seeInfo'");
    infoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.forum_layout, "method 'seeGroupChat'");
    forumLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeGroupChat();
      }
    });
    // Ids and handler names differ: videos_layout calls shareVideo and photos_layout calls
    // sharePhoto.
    view = Utils.findRequiredView(source, R.id.videos_layout, "method 'shareVideo'");
    videosLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.photos_layout, "method 'sharePhoto'");
    photosLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sharePhoto();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this check with target already null and throws instead of touching
    // the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding views of a layout it no longer shows.
    target.communityName = null;
    target.communitySubCategory = null;
    target.joinedButton = null;
    target.communityMembersNr = null;
    target.communityVerifiedImg = null;
    target.communityTypeTxt = null;
    target.communityPrivacyImg = null;
    target.communityDesc = null;
    target.commIcon = null;
    target.imagesLayout = null;
    target.userStatus = null;
    target.header = null;
    target.menu = null;
    target.communityPostsLayout = null;
    target.swipeRefreshLayout = null;
    target.postsList = null;
    target.loadingPosts = null;
    target.noContent = null;
    target.btnAddPost = null;
    target.lnlSendMessage = null;
    target.btnShare = null;

    // The anonymous listeners capture the fragment, so removing them lets the views stop referring
    // to it; this runs before the fields are nulled because each field is read here.
    joinedButtonView.setOnClickListener(null);
    joinedButtonView = null;
    commIconView.setOnClickListener(null);
    commIconView = null;
    infoLayoutView.setOnClickListener(null);
    infoLayoutView = null;
    forumLayoutView.setOnClickListener(null);
    forumLayoutView = null;
    videosLayoutView.setOnClickListener(null);
    videosLayoutView = null;
    photosLayoutView.setOnClickListener(null);
    photosLayoutView = null;

    // Cleared last, after all fields and listeners are released, so any later unbind fails at the
    // check above.
    this.target = null;
  }
}
