/*
 * Connects the view fields of CommunitySearchFragment to an inflated layout: the constructor finds
 * each id in source and assigns the view with a type check, and unbind sets the same fields back
 * to null.
 */
package net.renvolia.android.fragments.community;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.paging.listview.PagingListView;

import net.renvolia.android.R;

public class CommunitySearchFragment_ViewBinding<T extends CommunitySearchFragment> implements Unbinder {
    protected T target;

    /**
     * findRequiredViewAsType throws when an id is missing or its view has another type; the quoted
     * field name goes into that error message.
     */
    public CommunitySearchFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.search = Utils.findRequiredViewAsType(source, R.id.searchEdText, "field 'search'", EditText.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.noContent = Utils.findRequiredViewAsType(source, R.id.noContentTxt, "field 'noContent'", TextView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.communitiesLV = Utils.findRequiredViewAsType(source, R.id.communities, "field 'communitiesLV'", PagingListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Allowed only once: target is cleared at the end, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.search = null;
        target.progress = null;
        target.noContent = null;
        target.mSwipeRefreshLayout = null;
        target.communitiesLV = null;

        // Dropping the target lets the fragment be garbage collected and marks this binding as
        // already cleared.
        this.target = null;
    }
}
