/*
 * Wires a LocationTagSearchFragment to its inflated layout. It looks up four required views by id
 * and assigns them, type-checked, to the fragment's fields. unbind sets those fields and the
 * target to null, and calling it a second time throws.
 */
package net.renvolia.android.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.renvolia.android.R;

public class LocationTagSearchFragment_ViewBinding<T extends LocationTagSearchFragment> implements
        Unbinder {

    protected T target;

    public LocationTagSearchFragment_ViewBinding(T target, View source) {
        this.target = target;

        // A missing id or a wrong view type fails here with the quoted field name; no listeners
        // are attached, so unbind only has to clear fields.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
        target.feedsList = Utils.findRequiredViewAsType(source, R.id.hashtagPostsList, "field 'feedsList'", RecyclerView.class);
        target.noContent = Utils.findRequiredViewAsType(source, R.id.noContentTxt, "field 'noContent'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.header = null;
        target.feedsList = null;
        target.noContent = null;
        target.progress = null;

        this.target = null;
    }
}
