/*
 * Turns touches on a RecyclerView into item click and long-click callbacks. onInterceptTouchEvent
 * finds the child under the touch and, when the GestureDetector reports a completed single tap,
 * calls onItemClick. The detector's own onLongPress resolves the child and calls onItemLongClick.
 * The detector only receives events passed to it from onInterceptTouchEvent.
 */
package net.renvolia.android.popups.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;


    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Resolves the child again from the press coordinates. A position of -1 or no
                // child means the press was outside any bound item, so nothing is reported.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                int position = recyclerView.getChildAdapterPosition(child);
                if (position != -1 && child != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onItemLongClick(child, position);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        int position = rv.getChildAdapterPosition(child);
        boolean tap = false;
        // The detector is called last in the condition, so it only sees events that land over a
        // bound child while a listener is set. Returning true intercepts the event, so child views
        // do not receive it.
        if (position != -1 && child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(child, position);
            tap = true;
        }

        return tap;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

}
