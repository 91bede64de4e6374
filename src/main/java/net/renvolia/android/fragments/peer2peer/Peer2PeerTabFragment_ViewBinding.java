/*
 * Fills and clears the fragment's eight annotated view fields for ButterKnife. The constructor
 * looks up each id in the source view and assigns it to the target, and ButterKnife's Utils throws
 * if a required view is missing or of the wrong type. unbind nulls every field and then the stored
 * target, so the fragment holds no views after its layout is discarded.
 */
package net.renvolia.android.fragments.peer2peer;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class Peer2PeerTabFragment_ViewBinding<T extends Peer2PeerTabFragment> implements Unbinder {
  /**
   * The target becomes null after unbind, which marks the binding as cleared.
   */
  protected T target;

  public Peer2PeerTabFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.transactionsList = Utils.findRequiredViewAsType(source, R.id.transactionsList, "field 'transactionsList'", RecyclerView.class);
    target.noContent = Utils.findRequiredViewAsType(source, R.id.noContentTxt, "field 'noContent'", TextView.class);
    target.transactionStatus = Utils.findRequiredViewAsType(source, R.id.status_transaction, "field 'transactionStatus'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    // The border field is a plain View, so no type check is needed.
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    target.userType = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userType'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.transactionsList = null;
    target.noContent = null;
    target.transactionStatus = null;
    target.progress = null;
    target.header = null;
    target.border = null;
    target.userType = null;

    this.target = null;
  }
}
