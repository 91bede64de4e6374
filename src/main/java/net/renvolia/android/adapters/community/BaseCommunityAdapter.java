/*
 * Generic RecyclerView adapter base that owns a private item list. Subclasses fill the list
 * through setItems and read it through getItems, getItem and removeItem, and every change redraws
 * the whole list with notifyDataSetChanged. Each ItemViewHolder registers itself for clicks and
 * long clicks on its root view. It forwards its adapter position to fireClick or fireLongClick,
 * which look up the item and pass it to the optional ItemClickListener. onBindViewHolder gives
 * each holder its item and position through bind.
 */
package net.renvolia.android.adapters.community;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.listeners.ItemClickListener;

public abstract class BaseCommunityAdapter<T> extends RecyclerView.Adapter<BaseCommunityAdapter.ItemViewHolder> {
    private ArrayList<T> items;
    protected Context context;

    private ItemClickListener<T> listener;

    public BaseCommunityAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Copies the contents of the given list into the owned list instead of keeping the caller's
     * list, so later changes the caller makes show only after another setItems call.
     */
    public void setItems(List<T> arrayList) {
        this.items.clear();
        this.items.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener<T> listener) {
        this.listener = listener;
    }

    protected List<T> getItems() {
        return this.items;
    }

    protected void removeItem(int index) {
        this.items.remove(index);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return this.items.get(position);

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * With no listener set, clicks and long clicks are dropped silently.
     */
    protected void fireClick(int position) {
        if (this.listener != null)
            this.listener.onItemClick(getItem(position));
    }

    protected void fireLongClick(int position) {
        if (this.listener != null)
            this.listener.onItemLongClick(getItem(position));
    }

    abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            fireClick(getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            fireLongClick(getAdapterPosition());
            // Returning false leaves the long press unconsumed by this handler.
            return false;
        }

        public abstract void bind(T item, int position);

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.bind(getItem(position), position);
    }


}
