/*
 * PostActions instance of PostAdapter, bound to the given adapter and kept.
 */
package net.renvolia.android.adapters.community;

class G2Closure28 extends PostAdapter.PostActions {
    final PostAdapter adapter;

    G2Closure28(PostAdapter adapter) {
        adapter.super();
        this.adapter = adapter;
    }
}
