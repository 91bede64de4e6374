/*
 * Binds the rock-paper-scissors fragment's fourteen view fields to views found under a root view,
 * and later clears them. The constructor looks up each id in source and casts the view to the
 * field's type, so construction fails if the layout lacks an id or the view has another type.
 * unbind nulls the same fields and then the target reference, so it succeeds once per binding and
 * a second call throws.
 */
package net.renvolia.android.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import net.renvolia.android.R;

public class RockPaperScissorsFragment_ViewBinding<T extends RockPaperScissorsFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is what marks the binding as cleared.
   */
  protected T target;

  /**
   * source must be the inflated root that contains every id below; fields are filled in the order
   * written, and a lookup error stops at the first missing view.
   */
  public RockPaperScissorsFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text only names the field in the error raised for a missing or mistyped view.
    target.countdown = Utils.findRequiredViewAsType(source, R.id.countdown, "field 'countdown'", TextView.class);
    target.rockImage = Utils.findRequiredViewAsType(source, R.id.rock, "field 'rockImage'", ImageView.class);
    target.scissorsImage = Utils.findRequiredViewAsType(source, R.id.scissors, "field 'scissorsImage'", ImageView.class);
    target.paperImage = Utils.findRequiredViewAsType(source, R.id.paper, "field 'paperImage'", ImageView.class);
    target.imagePlayer = Utils.findRequiredViewAsType(source, R.id.imagePlayer, "field 'imagePlayer'", ImageView.class);
    target.imageAI = Utils.findRequiredViewAsType(source, R.id.imageAI, "field 'imageAI'", ImageView.class);
    target.loseCounter = Utils.findRequiredViewAsType(source, R.id.lose_counter, "field 'loseCounter'", TextView.class);
    target.winCounter = Utils.findRequiredViewAsType(source, R.id.win_counter, "field 'winCounter'", TextView.class);
    target.drawCounter = Utils.findRequiredViewAsType(source, R.id.draw_counter, "field 'drawCounter'", TextView.class);
    target.sessionBalanceCounter = Utils.findRequiredViewAsType(source, R.id.textSessionBalance, "field 'sessionBalanceCounter'", TextView.class);
    target.gameInfoButton = Utils.findRequiredViewAsType(source, R.id.game_info_button, "field 'gameInfoButton'", ImageView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.bannerLayout, "field 'adContainer'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Turns a second unbind into a clear exception rather than a NullPointerException on the first
    // field write.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.countdown = null;
    target.rockImage = null;
    target.scissorsImage = null;
    target.paperImage = null;
    target.imagePlayer = null;
    target.imageAI = null;
    target.loseCounter = null;
    target.winCounter = null;
    target.drawCounter = null;
    target.sessionBalanceCounter = null;
    target.gameInfoButton = null;
    target.mAdView = null;
    target.adContainer = null;
    target.progressBar = null;

    // Cleared last, after the fields, so the binder no longer holds the fragment once unbinding
    // has finished.
    this.target = null;
  }
}
