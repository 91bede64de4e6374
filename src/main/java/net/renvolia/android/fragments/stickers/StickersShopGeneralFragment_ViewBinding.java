/*
 * Binds and clears StickersShopGeneralFragment's webView field for ButterKnife. The constructor
 * finds the WebView by id in the given root view, and unbind sets the field back to null.
 */
package net.renvolia.android.fragments.stickers;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class StickersShopGeneralFragment_ViewBinding<T extends StickersShopGeneralFragment> implements Unbinder {
  protected T target;

  public StickersShopGeneralFragment_ViewBinding(T target, View source) {
    this.target = target;

    // ButterKnife throws when the root has no R.id.webView view of type WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
