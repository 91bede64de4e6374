/*
 * Wires a MainActivity's view fields and two click handlers to the views found in a source layout,
 * and undoes that wiring on unbind. The constructor looks up each required view by id and stores
 * it in the target's field. The settings and close-video buttons also get click listeners that
 * call back into the target. Those two clicked views are kept in fields so unbind can detach their
 * listeners, and unbind may be called at most once, after the constructor.
 */
package net.renvolia.android.activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import net.renvolia.android.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View closeVideoView;

  private View settingsView;

  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error message.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mDrawerList = Utils.findRequiredViewAsType(source, R.id.menu_list, "field 'mDrawerList'", ListView.class);
    target.itemsContainer = Utils.findRequiredViewAsType(source, R.id.itemscontainer, "field 'itemsContainer'", RelativeLayout.class);
    target.drawerMenu = Utils.findRequiredViewAsType(source, R.id.left_drawer, "field 'drawerMenu'", FrameLayout.class);
    // The settings button is found as a plain View first so the same reference can be cast for the
    // field and also kept for clearing its listener later.
    view = Utils.findRequiredView(source, R.id.settingsBtn, "field 'settingsBtn' and method 'addBotLayoutListener'");
    target.settingsBtn = Utils.castView(view, R.id.settingsBtn, "field 'settingsBtn'", ImageButton.class);
    settingsView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap calls
    // addBotLayoutListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addBotLayoutListener();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.close_video_btn, "field 'closeYTPlayerBtn' and method 'closeYoutubePlayerClick'");
    target.closeYTPlayerBtn = Utils.castView(view, R.id.close_video_btn, "field 'closeYTPlayerBtn'", ImageButton.class);
    closeVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeYoutubePlayerClick();
      }
    });
    // Looked up without a type check, so youtubePlayerBox is held as a plain View.
    target.youtubePlayerBox = Utils.findRequiredView(source, R.id.custom_youtube_playerview, "field 'youtubePlayerBox'");
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.bannerLayout, "field 'adContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDrawerLayout = null;
    target.mDrawerList = null;
    target.itemsContainer = null;
    target.drawerMenu = null;
    target.settingsBtn = null;
    target.toolbar = null;
    target.avatar = null;
    target.closeYTPlayerBtn = null;
    target.youtubePlayerBox = null;
    target.mAdView = null;
    target.adContainer = null;

    // Listeners are detached so the click handlers, which capture the target, no longer keep the
    // activity reachable through these views.
    closeVideoView.setOnClickListener(null);
    closeVideoView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;

    this.target = null;
  }
}
