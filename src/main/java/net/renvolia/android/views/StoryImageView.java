/*
 * An image view that turns touches into story navigation for a StoryListener. A short tap goes to
 * the previous story in the left third and to the next story elsewhere. Holding past the
 * long-press timeout pauses the story, and lifting or cancelling then resumes it.
 */
package net.renvolia.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import net.renvolia.android.listeners.StoryListener;

public class StoryImageView extends ImageView {

    private StoryListener listener;
    private long downTime;
    private boolean paused;

    /**
     * Posted on touch down, so it runs only if the finger stays down for the full long-press
     * timeout.
     */
    private final Runnable pause = new Runnable() {
        @Override
        public void run() {
            paused = true;
            if (listener != null) {
                listener.onStoryPaused();
            }
        }
    };

    public StoryImageView(Context context) {
        super(context);
    }

    public StoryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(StoryListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downTime = event.getEventTime();
                paused = false;
                postDelayed(pause, ViewConfiguration.getLongPressTimeout());
                // Returning true claims the gesture, so UP and CANCEL arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                // Removes any pending pause, so a quick tap never pauses.
                removeCallbacks(pause);
                if (listener == null) {
                    return true;
                }
                if (paused) {
                    listener.onStoryResumed();
                } else if (event.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    // Example: with a width of 900, x below 300 goes back.
                    if (event.getX() < getWidth() / 3f) {
                        listener.onPreviousStory();
                    } else {
                        listener.onNextStory();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(pause);
                // Cancel only resumes; it never navigates.
                if (paused && listener != null) {
                    listener.onStoryResumed();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
