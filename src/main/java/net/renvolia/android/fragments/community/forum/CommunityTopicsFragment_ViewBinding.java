/*
 * Connects CommunityTopicsFragment's view fields to its layout and sends clicks on the
 * create-topic view to newTopic. The constructor requires each view by id with the expected type,
 * and unbind undoes the wiring and may run only once.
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

public class CommunityTopicsFragment_ViewBinding<T extends CommunityTopicsFragment> implements Unbinder {
  protected T target;

  private View newTopicClickView;

  public CommunityTopicsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.loadTopics = Utils.findRequiredViewAsType(source, R.id.loadTopics, "field 'loadTopics'", ProgressBar.class);
    target.topicsList = Utils.findRequiredViewAsType(source, R.id.topicsGrid, "field 'topicsList'", RecyclerView.class);
    View view;
    // One lookup serves both the newTopicView field and the click handler; the view is kept so
    // that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.createNewTopic, "field 'newTopicView' and method 'newTopic'");
    target.newTopicView = Utils.castView(view, R.id.createNewTopic, "field 'newTopicView'", TextView.class);
    newTopicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.newTopic();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadTopics = null;
    target.topicsList = null;
    target.newTopicView = null;

    newTopicClickView.setOnClickListener(null);
    newTopicClickView = null;

    this.target = null;
  }
}
