/*
 * Base for RecyclerView adapters that keep their items in an internal list and report its size as
 * the item count.
 */
package net.renvolia.android.adapters;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Object lock = new Object();
    private final List<T> items = new ArrayList<T>();

    @Override
    public int getItemCount() {
        return items.size();
    }
}
