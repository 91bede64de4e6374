/*
 * PostActions instance of PostAdapter, bound to the given adapter and kept.
 */
package net.renvolia.android.adapters.community;

class G2Closure23 extends PostAdapter.PostActions {
    final PostAdapter adapter;

    G2Closure23(PostAdapter adapter) {
        adapter.super();
        this.adapter = adapter;
    }
}
