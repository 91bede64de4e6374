package net.renvolia.android.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * A fluent builder for a pulse animation in which the view grows to 115% on both axes and shrinks
 * back.
 */
public class ViewAnimator {

    private View view;
    private int duration = 300;
    /**
     * The default of 0 means a single pulse with no repeats.
     */
    private int repeatCount;

    /**
     * Returns a new builder on each call, not a shared instance.
     */
    public static ViewAnimator getInstance() {
        return new ViewAnimator();
    }

    public ViewAnimator with(View view) {
        this.view = view;
        return this;
    }

    public ViewAnimator setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public void start() {
        if (view == null) {
            return;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.15f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.15f, 1f);
        scaleX.setRepeatCount(repeatCount);
        scaleY.setRepeatCount(repeatCount);
        scaleX.setRepeatMode(ValueAnimator.RESTART);
        scaleY.setRepeatMode(ValueAnimator.RESTART);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        // The set's duration applies to both animators, so each pulse lasts that many
        // milliseconds, 300 by default; a repeatCount of 2 gives three pulses.
        set.setDuration(duration);
        set.start();
    }
}
