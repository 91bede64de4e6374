/*
 * Connects the reply-list fragment's list, progress bar and add button to its layout by id,
 * failing at construction if any view is missing or of another type. unbind clears the three
 * fields and drops the target, so a second call throws IllegalStateException.
 */
package net.renvolia.android.fragments.community.forum;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class CommunityTopicPostC2CFragment_ViewBinding<T extends CommunityTopicPostC2CFragment> implements Unbinder {

    protected T target;

    public CommunityTopicPostC2CFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.commentsList = Utils.findRequiredViewAsType(source, R.id.commentsList, "field 'commentsList'", RecyclerView.class);
        target.loadingComments = Utils.findRequiredViewAsType(source, R.id.loadComments, "field 'loadingComments'", ProgressBar.class);
        target.btnAddComment = Utils.findRequiredViewAsType(source, R.id.btn_add_post, "field 'btnAddComment'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commentsList = null;
        target.loadingComments = null;
        target.btnAddComment = null;

        this.target = null;
    }

}
