/*
 * PostActions instance of PostAdapter, bound to the given adapter and kept.
 */
package net.renvolia.android.adapters.community;

class G2Closure27 extends PostAdapter.PostActions {
    final PostAdapter adapter;

    G2Closure27(PostAdapter adapter) {
        adapter.super();
        this.adapter = adapter;
    }
}
