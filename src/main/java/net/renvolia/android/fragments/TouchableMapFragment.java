/*
 * Extends the Google Maps support fragment by laying a transparent, full-size layer over the map
 * view. That layer reports touches to a registered listener and still lets each event carry on to
 * the map.
 */
package net.renvolia.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class TouchableMapFragment extends SupportMapFragment {
    private TouchCallback touchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        // Added last, the overlay sits above the map's other children and sees each touch before
        // they do.
        TouchInterceptLayout frameLayout = new TouchInterceptLayout(getContext());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // The overlay is added only when the parent fragment returned a view, which is assumed to
        // be a ViewGroup.
        if (content != null) {
            ((ViewGroup)content).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return content;
    }

    public void setTouchListener(TouchCallback touchListener) {
        this.touchListener = touchListener;
    }

    public interface TouchCallback {
        void onTouch();
    }

    public class TouchInterceptLayout extends FrameLayout {

        public TouchInterceptLayout(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Only down and up call the listener, so one tap calls onTouch twice and moves are
            // ignored. setTouchListener must be called before the first touch.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.onTouch();
                    break;
                case MotionEvent.ACTION_UP:
                    touchListener.onTouch();
                    break;
            }
            // The overlay has no children and no click handling, so this normally returns false,
            // and the parent then offers the event to the map beneath.
            return super.dispatchTouchEvent(ev);
        }
    }
}
