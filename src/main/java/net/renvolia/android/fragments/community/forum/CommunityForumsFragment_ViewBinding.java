/*
 * Binds the progress bar, list and create-forum view from the inflated layout to the fragment's
 * fields, and routes clicks on the create-forum view to newForum. unbind nulls those fields,
 * removes the click listener and can run only once.
 */
package net.renvolia.android.fragments.community.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class CommunityForumsFragment_ViewBinding<T extends CommunityForumsFragment> implements Unbinder {
  protected T target;

  private View newForumClickView;

  public CommunityForumsFragment_ViewBinding(final T target, View view) {
    this.target =target;
    target.loadForums = Utils.findRequiredViewAsType(view, R.id.loadForums, "field 'loadForums'", ProgressBar.class);
    target.forumsList = Utils.findRequiredViewAsType(view, R.id.forumsGrid, "field 'forumsList'", RecyclerView.class);
    // One lookup serves both the field and the click handler; view is reassigned to the
    // create-forum view.
    view = Utils.findRequiredView(view, R.id.createNewForum, "field 'newForumView' and method 'newForum'");
    target.newForumView = Utils.castView(view, R.id.createNewForum, "field 'newForumView'", TextView.class);
    newForumClickView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override 
      public void doClick(View clickedView) {
        target.newForum();
      }
    });
  }

  @Override
  public void unbind() {
    final T target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.loadForums = null;
    target.forumsList = null;
    target.newForumView = null;

    newForumClickView.setOnClickListener(null);
    newForumClickView = null;

    this.target = null;
  }
}
