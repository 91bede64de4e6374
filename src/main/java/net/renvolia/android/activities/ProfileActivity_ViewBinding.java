package net.renvolia.android.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import net.renvolia.android.R;

public class ProfileActivity_ViewBinding<T extends ProfileActivity> implements Unbinder {
  protected T target;

  private View closeButtonView;

  public ProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleBar'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close_video_btn, "field 'closeYTPlayerBtn' and method 'closeYoutubePlayerClick'");
    target.closeYTPlayerBtn = Utils.castView(view, R.id.close_video_btn, "field 'closeYTPlayerBtn'", ImageButton.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeYoutubePlayerClick();
      }
    });
    target.youtubePlayerBox = Utils.findRequiredView(source, R.id.custom_youtube_playerview, "field 'youtubePlayerBox'");
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.bannerLayout, "field 'adContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.titleBar = null;
    target.closeYTPlayerBtn = null;
    target.youtubePlayerBox = null;
    target.mAdView = null;
    target.adContainer = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;

    this.target = null;
  }
}
