/*
 * Holder type from CommunityCommentAdapter, created with the given adapter as its enclosing
 * instance and kept in a final field.
 */
package net.renvolia.android.adapters.community;

class A2Closure11 extends CommunityCommentAdapter.CommentHolder {
    final CommunityCommentAdapter adapter;

    A2Closure11(CommunityCommentAdapter adapter) {
        adapter.super();
        this.adapter = adapter;
    }
}
