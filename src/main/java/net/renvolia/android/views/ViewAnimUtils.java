/*
 * Static helpers that set a view's alpha and read its x position; the class cannot be
 * instantiated.
 */
package net.renvolia.android.views;

import android.view.View;

public final class ViewAnimUtils {

    private ViewAnimUtils() {
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static float getX(View view) {
        return view.getX();
    }
}
