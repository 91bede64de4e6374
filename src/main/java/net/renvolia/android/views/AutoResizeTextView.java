/*
 * A single-line text view that shrinks its font until the text fits the width, never going below
 * 12 px or above the size it started with.
 */
package net.renvolia.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE_PX = 12f;

    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size set by attributes becomes the upper limit.
        maxTextSize = getTextSize();
        setSingleLine();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fitText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // New text triggers a layout pass, and that pass refits the text.
        requestLayout();
    }

    private void fitText(int width) {
        if (width <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        float size = maxTextSize;
        getPaint().setTextSize(size);
        // Steps down 1 px at a time, for example from 48 px, until measureText fits the width or
        // 12 px is reached.
        while (size > MIN_TEXT_SIZE_PX && getPaint().measureText(text) > width) {
            size -= 1f;
            getPaint().setTextSize(size);
        }
        // setTextSize requests another layout, so skipping it when the size is unchanged ends the
        // cycle of layout and fit.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
