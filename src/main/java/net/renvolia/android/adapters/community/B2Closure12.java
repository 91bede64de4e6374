/*
 * Comment action handler of CommentsAdapter, created with the given adapter as its enclosing
 * instance and kept here.
 */
package net.renvolia.android.adapters.community;

class B2Closure12 extends CommentsAdapter.CommentActionsHandler {
    final CommentsAdapter adapter;

    B2Closure12(CommentsAdapter adapter) {
        adapter.super();
        this.adapter = adapter;
    }
}
