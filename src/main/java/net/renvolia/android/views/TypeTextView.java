/*
 * Reveals text one character at a time on the main thread: animateText resets the state and
 * schedules typer, which shows a growing prefix of fullText and reposts itself every
 * characterDelay milliseconds until all of it shows; detaching from the window cancels the pending
 * step.
 */
package net.renvolia.android.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypeTextView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence fullText = "";
    private int index;
    private long characterDelay = 50;

    private final Runnable typer = new Runnable() {
        @Override
        public void run() {
            // For "abc" the steps show "", "a", "ab", "abc"; index is then 4, so no further step
            // is posted.
            setText(fullText.subSequence(0, index++));
            if (index <= fullText.length()) {
                handler.postDelayed(typer, characterDelay);
            }
        }
    };

    public TypeTextView(Context context) {
        super(context);
    }

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        fullText = text != null ? text : "";
        index = 0;
        // Dropping the pending step keeps a restart from running two chains at once.
        handler.removeCallbacks(typer);
        setText("");
        handler.postDelayed(typer, characterDelay);
    }

    public void setCharacterDelay(long millis) {
        characterDelay = millis;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(typer);
        super.onDetachedFromWindow();
    }
}
