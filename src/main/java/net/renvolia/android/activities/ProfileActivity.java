package net.renvolia.android.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubePlayer;

import net.renvolia.android.R;
import net.renvolia.android.popups.chat.BotStep;
import net.renvolia.android.fragments.UserProfileFragment;
import net.renvolia.android.fragments.YouTubePlayerFragment;
import net.renvolia.android.fragments.feeds.UserPostC2CFragment;
import net.renvolia.android.fragments.feeds.UserPostCommentsFragment;
import net.renvolia.android.listeners.AdViewListener;
import net.renvolia.android.listeners.CommentListener;
import net.renvolia.android.managers.AdsManager;
import net.renvolia.android.restservices.models.CommunityPost;
import net.renvolia.android.restservices.models.PostComment;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;

public class ProfileActivity extends BotActivity
  implements YouTubePlayer.OnFullscreenListener, AdViewListener {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.title)
  TextView titleBar;
  @BindView(R.id.close_video_btn)
  ImageButton closeYTPlayerBtn;
  @BindView(R.id.custom_youtube_playerview)
  View youtubePlayerBox;
  @BindView(R.id.adView)
  AdView mAdView;
  @BindView(R.id.bannerLayout)
  RelativeLayout adContainer;
  private boolean playerExpanded;
  private YouTubePlayerFragment videoFragment;
  private AdsManager videoManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_profile);

    ButterKnife.bind(this);

    setupBot(toolbar);

    ActionBar actionBar = getSupportActionBar();

    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    try {
      loadBannerAd();
    } catch (IllegalStateException e) {
      Logger.e("", e.toString() + " " + e.getMessage());
    }

    if (savedInstanceState == null) {
      videoFragment =
        (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.video_fragment_container);

      AppUtils.lockPortrait(playerExpanded, this);

      UserProfileFragment profileFragment = new UserProfileFragment();
      getSupportFragmentManager().beginTransaction()
        .replace(R.id.content_frame, profileFragment, profileFragment.getClass().getName())
        .commit();
    }
    videoManager = AdsManager.getInstance(getBaseContext());
  }

  @Override
  protected void onResume() {
    super.onResume();
    videoManager.registerListener(getBaseContext(), "video", this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    videoManager.unregisterListener("video");
  }

  @Override
  public void showBotQuestion(BotStep botStep, long delay) {
  }

  public void showPostComments(String appAccId, CommunityPost post, CommentListener listener) {
    UserPostCommentsFragment fragment = new UserPostCommentsFragment();
    fragment.setCommentListener(listener);

    Bundle args = new Bundle();
    args.putString("appAccId", appAccId);
    args.putParcelable("post", post);

    fragment.setArguments(args);

    getSupportFragmentManager().beginTransaction()
      .setCustomAnimations(R.anim.card_slide_top_in, R.anim.card_slide_top_out, R.anim.card_slide_top_in,
        R.anim.card_slide_top_out)
      .add(R.id.content_frame, fragment, fragment.getClass().getName())
      .addToBackStack((String) null)
      .commit();
  }

  public void showPostC2C(String authorId, PostComment comment, CommentListener listener) {
    UserPostC2CFragment fragment = new UserPostC2CFragment();
    fragment.setCommentListener(listener);

    Bundle args = new Bundle();
    args.putParcelable("comment", comment);
    args.putString("authorId", authorId);

    fragment.setArguments(args);

    getSupportFragmentManager().beginTransaction()
      .setCustomAnimations(R.anim.card_slide_top_in, R.anim.card_slide_top_out, R.anim.card_slide_top_in,
        R.anim.card_slide_top_out)
      .add(R.id.content_frame, fragment, fragment.getClass().getName())
      .addToBackStack((String) null)
      .commit();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    setResult(resultCode, data);
  }

  @Override
  public void onBackPressed() {
    Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);

    if (youtubePlayerBox.getVisibility() == View.VISIBLE) {
      if (playerExpanded) {
        playerExpanded = false;
        AppUtils.lockPortrait(false, this);
      } else {
        AppUtils.hideVideoPlayer(this, youtubePlayerBox);
      }
    } else {
      if ((f instanceof UserPostCommentsFragment) || (f instanceof UserPostC2CFragment)) {
      }

      super.onBackPressed();

      if (f != null) {
        if (f instanceof UserPostCommentsFragment) {
          Fragment fragment = findFragmentByTag(UserProfileFragment.class.getName());
          if (fragment != null && !(fragment instanceof UserProfileFragment)) {

          }
        } else if (f instanceof UserPostC2CFragment) {
          Fragment fragment = findFragmentByTag(UserPostCommentsFragment.class.getName());
          if (fragment != null && !(fragment instanceof UserPostCommentsFragment)) {

          }
        }
      }
    }
  }

  public void setBarTitle(String title) {
    titleBar.setText(title);
  }

  public Fragment findFragmentByTag(String tag) {
    return getSupportFragmentManager().findFragmentByTag(tag);
  }

  @Override
  public void onFullscreen(boolean isFullScreen) {

    playerExpanded = isFullScreen;

    videoFragment =
      (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.video_fragment_container);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    videoFragment =
      (YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.video_fragment_container);
    AppUtils.lockPortrait(playerExpanded, this);
  }

  @OnClick(R.id.close_video_btn)
  public void closeYoutubePlayerClick() {
    AppUtils.hideVideoPlayer(this, youtubePlayerBox);
  }

  private void loadBannerAd() {
    AdRequest adRequestPost = new AdRequest.Builder().build();
    if (mAdView != null) {
      mAdView.setAdListener(adListener);
      mAdView.loadAd(adRequestPost);
    }
  }

  @Override
  public void onAdViewReady(final AdView adView) {
    if (!isFinishing()) {
      final AdRequest adRequest = new AdRequest.Builder().build();
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          adContainer.removeAllViews();
          adContainer.addView(adView);
          adView.setAdListener(adListener);
          adView.loadAd(adRequest);
        }
      });
    }
  }

  private AdListener adListener = new AdListener() {
    @Override
    public void onAdFailedToLoad(int errorCode) {
      Logger.e(" adView", "onAdFailedToLoad: " + errorCode);
      super.onAdFailedToLoad(errorCode);
    }

    @Override
    public void onAdClosed() {
      super.onAdClosed();
    }

    @Override
    public void onAdLeftApplication() {
      super.onAdLeftApplication();
    }

    @Override
    public void onAdLoaded() {
      super.onAdLoaded();
    }

    @Override
    public void onAdOpened() {
      super.onAdOpened();
    }
  };
}
