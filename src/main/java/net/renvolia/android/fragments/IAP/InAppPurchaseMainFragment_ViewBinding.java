/*
 * Connects InAppPurchaseMainFragment's view fields and tap handlers to the inflated layout, and
 * later detaches them. The constructor finds each view by resource id inside the source view,
 * checks its type and stores it on the target fragment. Six of the views also get a click listener
 * that calls the matching fragment method. Those six are kept in private fields so unbind can
 * remove their listeners. Construction must come before unbind, and unbind may run only once per
 * binder.
 */
package net.renvolia.android.fragments.IAP;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import net.renvolia.android.R;

/**
 * T may be any subclass of the fragment, and the field assignments below still type-check against
 * it because they use the fields InAppPurchaseMainFragment declares.
 */
public class InAppPurchaseMainFragment_ViewBinding<T extends InAppPurchaseMainFragment> implements Unbinder {
  /**
   * Set to null at the end of unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can clear this view's click listener; the fragment field holds the same
   * view.
   */
  private View purchaseCreditsView;

  private View peer2peerView;

  private View luckyDrawView;

  private View specialOffersView;

  private View creditGameView;

  private View redeemPenneyView;

  public InAppPurchaseMainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, with a message naming this
    // field and method. A missing view therefore fails at bind time instead of showing up later as
    // a null.
    view = Utils.findRequiredView(source, R.id.purchase_credits_imageview, "field 'purchase_credits' and method 'purchase_credits'");
    target.purchase_credits = Utils.castView(view, R.id.purchase_credits_imageview, "field 'purchase_credits'", ImageView.class);
    purchaseCreditsView = view;
    // The debouncing listener filters out rapid repeat taps before calling the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchase_credits();
      }
    });
    // Views that need no listener are looked up and type-checked in a single call.
    target.iapCategories = Utils.findRequiredViewAsType(source, R.id.iapCategories, "field 'iapCategories'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.iap_product_list, "field 'listView'", ListView.class);
    target.product_items = Utils.findRequiredViewAsType(source, R.id.product_items, "field 'product_items'", RelativeLayout.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.bannerLayout, "field 'adContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.peer2peer, "field 'peer2peer' and method 'penneygram'");
    target.peer2peer = Utils.castView(view, R.id.peer2peer, "field 'peer2peer'", ImageView.class);
    peer2peerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.penneygram();
      }
    });
    view = Utils.findRequiredView(source, R.id.lucky_draw_imageview, "field 'lucky_draw_imageview' and method 'lucky_draw'");
    target.lucky_draw_imageview = Utils.castView(view, R.id.lucky_draw_imageview, "field 'lucky_draw_imageview'", ImageView.class);
    luckyDrawView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lucky_draw();
      }
    });
    target.milestones_textview = Utils.findRequiredViewAsType(source, R.id.milestones_textview, "field 'milestones_textview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.special_offers_imageview, "field 'special_offers_imageview' and method 'showOfferWall'");
    target.special_offers_imageview = Utils.castView(view, R.id.special_offers_imageview, "field 'special_offers_imageview'", ImageView.class);
    specialOffersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOfferWall();
      }
    });
    target.special_offers_textview = Utils.findRequiredViewAsType(source, R.id.special_offers_textview, "field 'special_offers_textview'", TextView.class);
    target.penney_amount = Utils.findRequiredViewAsType(source, R.id.penney_amount, "field 'penney_amount'", TextView.class);
    // The credit game and redeem images are bound only for their taps: the fragment gets no field
    // for them, just the click callbacks.
    view = Utils.findRequiredView(source, R.id.credit_game_imageview, "method 'milestones'");
    creditGameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.milestones();
      }
    });
    view = Utils.findRequiredView(source, R.id.redeem_penney_imageview, "method 'redeemPenney'");
    redeemPenneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.redeemPenney();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first one nulled target at its end.
    if (target == null)  throw new IllegalStateException("Bindings already cleared.");

    // Drops the fragment's references to every bound view, so the fragment no longer holds the old
    // view hierarchy.
    target.purchase_credits = null;
    target.iapCategories = null;
    target.listView = null;
    target.product_items = null;
    target.mAdView = null;
    target.adContainer = null;
    target.peer2peer = null;
    target.lucky_draw_imageview = null;
    target.milestones_textview = null;
    target.special_offers_imageview = null;
    target.special_offers_textview = null;
    target.penney_amount = null;

    // Each anonymous listener captures target, so listeners are removed before the views are
    // dropped; after this, the views no longer link back to the fragment.
    purchaseCreditsView.setOnClickListener(null);
    purchaseCreditsView = null;
    peer2peerView.setOnClickListener(null);
    peer2peerView = null;
    luckyDrawView.setOnClickListener(null);
    luckyDrawView = null;
    specialOffersView.setOnClickListener(null);
    specialOffersView = null;
    creditGameView.setOnClickListener(null);
    creditGameView = null;
    redeemPenneyView.setOnClickListener(null);
    redeemPenneyView = null;

    this.target = null;
  }
}
