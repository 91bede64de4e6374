/*
 * Reads a view's bottom stable inset through reflection on non-public View fields.
 */
package net.renvolia.android.utils;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public class ViewUtils {


    public static Point sizeCache = new Point();
    public static int mode = 0;
    public static float density = 1.0F;

    /**
     * Returns 0 for a null view, below API 21, when the view has no attach info, or when any field
     * lookup or cast fails, since every exception is caught.
     */
    public static int getStableInsetBottom(View window) {
        if (window != null && Build.VERSION.SDK_INT >= 21) {
            try {
                Field e = View.class.getDeclaredField("mAttachInfo");
                e.setAccessible(true);
                Object mAttachInfo = e.get(window);
                if (mAttachInfo != null) {
                    Field stableInsets = mAttachInfo.getClass().getDeclaredField("mStableInsets");
                    stableInsets.setAccessible(true);
                    Rect insets = (Rect) stableInsets.get(mAttachInfo);
                    return insets.bottom;
                }
            } catch (Exception e) {

            }
        }

        return 0;
    }

}
