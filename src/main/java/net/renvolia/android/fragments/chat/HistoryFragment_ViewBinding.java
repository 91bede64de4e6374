/*
 * Binds HistoryFragment's chat RecyclerView and search field from the inflated view into its
 * fields, and fails if either id is missing. unbind nulls both fields and throws if it is called a
 * second time. No click listeners are attached here, so there is nothing else to release.
 */
package net.renvolia.android.fragments.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class HistoryFragment_ViewBinding<T extends HistoryFragment> implements Unbinder {
    protected T target;

    public HistoryFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mLstHistory = Utils.findRequiredViewAsType(source, R.id.lstHistory, "field 'mLstHistory'", RecyclerView.class);
        target.searchField = Utils.findRequiredViewAsType(source, R.id.searchField, "field 'searchField'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mLstHistory = null;
        target.searchField = null;
        this.target = null;
    }
}
