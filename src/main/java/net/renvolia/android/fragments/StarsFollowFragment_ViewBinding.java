/*
 * Binds the account list fragment's list, progress bar, empty-state text and refresh layout by id,
 * each one required and cast to its type. unbind nulls all four, so callbacks that arrive later in
 * the fragment can detect a destroyed view through a null field.
 */
package net.renvolia.android.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class StarsFollowFragment_ViewBinding<T extends StarsFollowFragment> implements Unbinder {
    protected T target;

    public StarsFollowFragment_ViewBinding(T target, View view) {
        this.target = target;
        target.list = Utils.findRequiredViewAsType(view, R.id.reports_list, "field 'list'", RecyclerView.class);
        target.progress = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'", ProgressBar.class);
        target.noContent = Utils.findRequiredViewAsType(view, R.id.noContentTxt, "field 'noContent'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(view, R.id.swipe_refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // The target is cleared last, so a repeated unbind finds null and throws instead of
        // passing silently.
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.list = null;
        t.progress = null;
        t.noContent = null;
        t.refreshLayout = null;
        this.target = null;
    }
}
