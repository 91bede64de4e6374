/*
 * Reads the app's window roots and windows through reflection on hidden platform fields. A static
 * initializer picks the window-manager class and the name of its singleton field by API level;
 * getAllRootViews later reads that singleton's mViews field, accepting it as an ArrayList or a
 * View array. getWindowForView returns an Activity's window directly and otherwise reads an
 * mPhoneWindow field from the context. Reflective failures in both methods turn into an empty
 * array or null instead of an exception.
 */
package com.lanviza.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Utility class to access undocumented API.
 *
 */
public class WindowUtils {

    private static Class windowManagerClass;
    private static String windowManagerFieldName;

    static {
        try {

            // From API 17 the global manager class is used, otherwise the impl class.
            windowManagerClass = Class
                    .forName(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                            "android.view.WindowManagerGlobal" : "android.view.WindowManagerImpl");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManagerFieldName = "sDefaultWindowManager";
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                windowManagerFieldName = "sWindowManager";
            } else {
                windowManagerFieldName = "mWindowManager";
            }

        } catch (ClassNotFoundException e) {
            // Rethrowing makes the class fail to initialize, so every later use of WindowUtils
            // fails too.
            throw new RuntimeException(e);
        } catch (SecurityException e) {
            // Leaves the fields null; getAllRootViews then throws internally and returns an empty
            // array.
            e.printStackTrace();
        }
    }

    /**
     * Enumerate all app windows.
     *
     * @return the root views, or an empty array if they cannot be read
     */
    public static View[] getAllRootViews() {
        try {
            Field fldViews = windowManagerClass.getDeclaredField("mViews");
            Field fldDefaultWindowManager = windowManagerClass.getDeclaredField(windowManagerFieldName);

            fldViews.setAccessible(true);
            fldDefaultWindowManager.setAccessible(true);

            // The singleton field is static, so it is read with a null target.
            Object windowManager = fldDefaultWindowManager.get(null);
            Object viewsObj = fldViews.get(windowManager);

            View[] res;

            // mViews may be an ArrayList or a View array, so both forms are handled.
            if (viewsObj instanceof ArrayList) {

                // mViews is ArrayList
                ArrayList list = (ArrayList) viewsObj;
                res = new View[list.size()];

                for (int i = 0; i < res.length; i++) {
                    res[i] = (View) list.get(i);
                }

            } else {

                // View[] mViews
                res = (View[]) fldViews.get(windowManager);
            }

            return res;

        } catch (Throwable e) {
            return new View[0];
        }
    }

    /**
     * Resolve app window by view object.
     *
     * @param v the view whose window is wanted
     * @return the window, or null if it cannot be resolved
     */
    public static Window getWindowForView(View v) {

        Context ctx = v.getContext();
        if (ctx == null) {
            return null;
        }

        if (ctx instanceof Activity) {
            return ((Activity) ctx).getWindow();
        }

        Window res = null;

        try {
            // getDeclaredField looks only at the context's exact class, not its superclasses, so a
            // context subclass yields null here.
            Field window = ctx.getClass().getDeclaredField("mPhoneWindow");
            window.setAccessible(true);
            Object windowObj = window.get(ctx);
            res = (Window) windowObj;
        } catch (Throwable t) {

        }

        return res;
    }
}
