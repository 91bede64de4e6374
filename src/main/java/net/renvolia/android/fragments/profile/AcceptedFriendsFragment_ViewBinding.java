/*
 * Connects AcceptedFriendsFragment to its inflated layout. The constructor looks up the swipe
 * layout, the list, the progress bar and the empty-text view by id and stores them in the
 * fragment's package-visible fields, and unbind clears them. Each lookup fails if the view is
 * missing or is of another type.
 */
package net.renvolia.android.fragments.profile;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;
import net.renvolia.android.utils.CustomPagingListView;

public class AcceptedFriendsFragment_ViewBinding<T extends AcceptedFriendsFragment> implements Unbinder {
  protected T target;

  public AcceptedFriendsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", CustomPagingListView.class);
    target.loadBar = Utils.findRequiredViewAsType(source, R.id.loadFriends, "field 'loadBar'", ProgressBar.class);
    target.noContacts = Utils.findRequiredViewAsType(source, R.id.noContacts, "field 'noContacts'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeRefreshLayout = null;
    target.list = null;
    target.loadBar = null;
    target.noContacts = null;

    this.target = null;
  }
}
