/*
 * Generic click and long-click callbacks that receive the tapped item of type T.
 */
package net.renvolia.android.listeners;

public interface ItemClickListener<T> {

    void onItemClick(T item);

    void onItemLongClick(T item);
}
