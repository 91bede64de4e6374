/*
 * Binds the topic timeline fragment's post list, loading progress bar and add-post button by id
 * and type, failing if any id is missing or of the wrong class, and clears those three fields
 * again on unbind.
 */
package net.renvolia.android.fragments.community.forum;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class CommunityForumTopicTimelineFragment_ViewBinding<T extends CommunityForumTopicTimelineFragment>
    implements Unbinder {
  protected T target;

  public CommunityForumTopicTimelineFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.topicPostsList = Utils.findRequiredViewAsType(source, R.id.topicPostsList, "field 'topicPostsList'", RecyclerView.class);
    target.loadingPosts = Utils.findRequiredViewAsType(source, R.id.loadPosts, "field 'loadingPosts'", ProgressBar.class);
    target.btnAddPost = Utils.findRequiredViewAsType(source, R.id.btn_add_post, "field 'btnAddPost'", FloatingActionButton.class);
  }

  /**
   * No listeners were attached here, so only the fields are cleared; a second call finds target
   * null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topicPostsList = null;
    target.loadingPosts = null;
    target.btnAddPost = null;

    this.target = null;
  }
}
