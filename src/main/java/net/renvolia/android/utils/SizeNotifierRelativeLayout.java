/*
 * Relative layout that, after each layout pass, tells its listener how much of the usable root
 * height lies outside the visible window frame.
 */
package net.renvolia.android.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SizeNotifierRelativeLayout extends RelativeLayout {
    private Rect visibleRect = new Rect();
    public SizeChangeListener listener;

    public interface SizeChangeListener {
        public void onSizeChanged(int height);
    }

    public SizeNotifierRelativeLayout(Context context) {
        super(context);
    }

    public SizeNotifierRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeNotifierRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (listener != null) {
            View rootView = this.getRootView();
            // Root height minus ViewUtils.mode and the root's stable bottom inset.
            int usableViewHeight = rootView.getHeight() - ViewUtils.mode - ViewUtils.getStableInsetBottom(rootView);
            this.getWindowVisibleDisplayFrame(visibleRect);
            // E.g. a usable height of 1800 and a visible frame from 75 to 1000, so 925 tall,
            // reports 875.
            listener.onSizeChanged(usableViewHeight - (visibleRect.bottom - visibleRect.top));
        }
    }
}
