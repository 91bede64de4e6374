/*
 * Walks Android view hierarchies recursively, always depth-first and children in index order, to
 * produce text dumps, find views by class, class-name prefix or id, hit-test screen points and
 * build a ViewNode snapshot tree. Every walk recurses only into ViewGroup instances and reads
 * positions with getLocationOnScreen together with measured sizes, so results reflect the last
 * layout pass. The helpers keep no state; the public finders create a fresh list and hand it to a
 * private collector, which fills that one list throughout the recursion.
 */
package com.lanviza.view;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.InputType;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ViewTreeUtils {

    /**
     * Dumps a view and all of its descendants as text, one line per view,
     * indented by four spaces per level.
     */
    private static String dumpView(View view, int indent) {

        StringBuilder b = new StringBuilder(32);


        // Pads with one space per indent unit, so depth 2 (indent 8) gives eight leading spaces.
        while (b.length() < indent) {
            b.append(' ');
        }

        // Class.toString() prefixes the name with "class ".
        b.append(view.getClass().toString());
        b.append(" #" + view.getId() + ' ');

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        // Flags go into opts so they print after the position and size block, while surface
        // markers are appended straight to b ahead of it.
        String opts = "";

        if (view instanceof TextView) {
            opts += " TextView.text='" + ((TextView) view).getText() + "'";
        }
        if (view.willNotCacheDrawing()) {
            opts += " willNotCacheDrawing";
        }
        if (view.willNotDraw()) {
            opts += " willNotDraw";
        }
        if (view.getVisibility() != View.VISIBLE) {
            opts += " visibility=" + view.getVisibility();
        }
        if (!view.isShown()) {
            opts += " !isShown";
        }
        // GLSurfaceView extends SurfaceView, so a GL view gets both the GLSurfaceView and
        // SurfaceView markers.
        if (view instanceof GLSurfaceView) {
            b.append(" GLSurfaceView");
        }
        if (view instanceof SurfaceView) {
            b.append(" SurfaceView");
            // Views whose class name starts with "maps." get an extra marker.
            if (view.getClass().getName().startsWith("maps.")) {
                b.append(" GoogleMaps");
            }
        }
        // TextureView exists only from API 14, so the check is guarded.
        if (Build.VERSION.SDK_INT >= 14) {
            if (view instanceof TextureView) {
                b.append(" TextureView");
            }
        }
        b.append(" (" + loc[0] + "," + loc[1] + " " + view.getMeasuredWidth() + "x" +
                view.getMeasuredHeight() + ")" + opts);


        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            b.append(" url: ");
            b.append(webView.getUrl());
        }

        b.append("\n");

        // Each child is dumped at indent + 4 and appended right after its parent's line, giving
        // pre-order output.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;

            for (int i = 0; i < vg.getChildCount(); ++i) {
                b.append(dumpView(vg.getChildAt(i), indent + 4));
            }
        }

        return b.toString();
    }

    public static String dumpViewTree(View root) {
        return dumpView(root, 0);
    }

    /**
     * Lists the class name of a shown view and, for a view group, a nested list
     * of its shown children: class names for plain views, text dumps for groups.
     *
     * @param view the view to inspect
     * @return an empty list if the view is not shown
     */
    public static List getVisibleViewNames(View view) {

        // The raw list mixes Strings with a nested list of child entries.
        ArrayList names = new ArrayList();

        if (!view.isShown()) {
            return names;
        }

        //add class of view
        names.add(view.getClass().getName());


        //check children of view
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            ArrayList slist = new ArrayList();
            for (int i = 0; i < vg.getChildCount(); ++i) {

                View child = vg.getChildAt(i);

                //check visibility of child
                if (!child.isShown()) {
                    continue;
                }

                // A child group is written as a full dumpViewTree text, which includes hidden
                // descendants because dumpView does not filter on visibility.
                if (child instanceof ViewGroup) {
                    String viewTree = dumpViewTree(child);
                    slist.add(viewTree);
                } else {
                    slist.add(child.getClass().getName());
                }
            }
            names.add(slist);
        }
        return names;
    }

    /**
     * Uses isInstance, so subclasses of clazz match too; the same list is filled in pre-order and
     * returned.
     */
    private static List collectViewsByClass(View v, Class clazz, List list) {
        if (clazz.isInstance(v)) {
            list.add(v);
        }

        if (!(v instanceof ViewGroup)) {
            return list;
        }

        ViewGroup vg = (ViewGroup) v;
        int n = vg.getChildCount();
        for (int i = 0; i < n; ++i) {
            collectViewsByClass(vg.getChildAt(i), clazz, list);
        }

        return list;
    }

    public static List findViewsByClass(View v, Class clazz) {
        return collectViewsByClass(v, clazz, new ArrayList());
    }

    private static List collectViewsByClassName(View v, String clazz, List list) {
        // Matches by name prefix, so a package name matches every view class inside that package.
        if (v.getClass().getName().startsWith(clazz)) {
            list.add(v);
        }

        if (!(v instanceof ViewGroup)) {
            return list;
        }

        ViewGroup vg = (ViewGroup) v;
        int n = vg.getChildCount();
        for (int i = 0; i < n; ++i) {
            collectViewsByClassName(vg.getChildAt(i), clazz, list);
        }

        return list;
    }

    public static List findViewsByClassName(View v, String clazz) {
        return collectViewsByClassName(v, clazz, new ArrayList());
    }

    public static int getChildIndex(View v)
    {
        // v must have a ViewGroup parent; a null parent or a non-ViewGroup parent makes this line
        // throw.
        ViewGroup vg = (ViewGroup) v.getParent();

        int n = vg.getChildCount();
        for (int i = 0; i < n; ++i) {
            if (vg.getChildAt(i) == v) {
                return i;
            }
        }

        // Also returns 0 when v is not found among the children, the same value as for the first
        // child.
        return 0;
    }

    public static boolean containsView(View container, View desired) {
        // Compares by identity, not equals, and a view counts as containing itself.
        if (container == desired) {
            return true;
        }

        if (container instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) container;
            int n = vg.getChildCount();
            for (int i = 0; i < n; ++i) {
                if (containsView(vg.getChildAt(i), desired)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static View findRootView(View v) {

        // Follows getRootView until a view is its own root, which then is returned.
        while (v.getRootView() != null && v != v.getRootView()) {
            v = v.getRootView();
        }

        return v;
    }

    public static List findViewsById(View v, int id) {
        return collectViewsById(v, id, new ArrayList());
    }

    private static List collectViewsById(View v, int id, List list) {
        if (v.getId() == id) {
            list.add(v);
        }

        if (!(v instanceof ViewGroup)) {
            return list;
        }

        ViewGroup vg = (ViewGroup) v;

        for (int i = 0; i < vg.getChildCount(); ++i) {
            collectViewsById(vg.getChildAt(i), id, list);
        }

        return list;
    }

    public static ViewNode buildSnapshot(List rootViews, Set sensitiveIds, int screenWidth, int screenHeight) {

        // A synthetic "app" node sized to the screen holds one child per window root.
        ViewNode root = new ViewNode();

        root.setClassName("app");
        root.setWidth(screenWidth);
        root.setHeight(screenHeight);

        for (View rootView : (List<View>) rootViews) {
            // An exception from one root drops only that root's subtree; the remaining roots are
            // still added.
            try {
                root.addChild(buildViewSnapshot(rootView, sensitiveIds));
            } catch (Exception e) {

            }
        }

        return root;
    }

    /**
     * Copies class, visibility, screen position, measured size, content description, id, alpha,
     * focusable and enabled into a ViewNode, then recurses into every child, hidden ones included.
     */
    private static ViewNode buildViewSnapshot(View rootView, Set sensitiveIds) {

        ViewNode root = new ViewNode();

        root.setClassName(rootView.getClass().toString());
        root.setVisibility(rootView.getVisibility());

        // get child location to screen
        int[] loc = new int[2];
        rootView.getLocationOnScreen(loc);

        root.setX(loc[0]);
        root.setY(loc[1]);
        root.setHeight(rootView.getMeasuredHeight());
        root.setWidth(rootView.getMeasuredWidth());

        // set content desc
        String cd = "";
        CharSequence contentDescription = rootView.getContentDescription();
        if (contentDescription != null) {
            cd = rootView.getContentDescription().toString();
        }
        root.setContentDescription(cd);
        root.setId(rootView.getId());
        // getAlpha exists only from API 14; older platforms record full opacity 1.
        root.setAlpha(Build.VERSION.SDK_INT >= 14 ? rootView.getAlpha() : 1f);
        root.setFocusable(rootView.isFocusable());
        root.setEnabled(rootView.isEnabled());

        // mask sensitive and password fields
        if (rootView instanceof TextView) {
            TextView t = (TextView) rootView;
            // The text check passes for any input type containing both the text class bit and the
            // password variation bit, while the number check compares class plus variation exactly
            // against the number-password combination.
            int passwordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            int numberPasswordType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
            // sensitiveIds is checked with the view id autoboxed to Integer, so the set must hold
            // Integer ids.
            if (sensitiveIds.contains(rootView.getId())
                    || (t.getInputType() & passwordType) == passwordType
                    || (t.getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION)) == numberPasswordType) {
                root.setText("*****");
            } else {
                String v = "";
                CharSequence charSequenceValue = t.getText();
                if (charSequenceValue != null) {
                    v = t.getText().toString();
                }
                root.setText(v);
            }
        }
        // process child tree
        if (rootView instanceof ViewGroup) {

            ViewGroup vg = (ViewGroup) rootView;

            for (int i = 0; i < vg.getChildCount(); i++) {

                root.addChild(buildViewSnapshot(vg.getChildAt(i), sensitiveIds));
            }
        }

        return root;
    }

    private static boolean isPointInView(View v, int x, int y) {

        int[] loc = new int[2];
        v.getLocationOnScreen(loc);

        // Ranges are half-open: a view at x 100 with width 50 covers x 100 to 149, so x 150
        // misses.
        return x >= loc[0] && y >= loc[1] && x < v.getMeasuredWidth() + loc[0]
                && y < v.getMeasuredHeight() + loc[1];
    }

    public static View findViewAt(View v, int x, int y) {

        if (!isPointInView(v, x, y)) {
            return null;
        }

        if (!(v instanceof ViewGroup)) {
            return v;
        }

        ViewGroup vg = (ViewGroup) v;
        int n = vg.getChildCount();
        // Children are scanned from last to first, so with default drawing order the child drawn
        // on top wins when siblings overlap.
        for (int i = n - 1; i >= 0; --i) {

            View c = vg.getChildAt(i);
            if (isPointInView(c, x, y)) {
                return findViewAt(c, x, y);
            }
        }

        // A point inside a group but inside none of its children resolves to the group itself.
        return v;
    }

    public static String getViewText(View view) {

        if (view == null) {
            return null;
        }

        CharSequence text = null;

        // Empty text counts as no text, so the content description is used next; null comes back
        // when both are null or empty.
        if (view instanceof TextView) {

            text = ((TextView) view).getText();

            if (text != null && text.length() == 0) {
                text = null;
            }
        }

        if (text == null) {

            text = view.getContentDescription();

            if (text != null && text.length() == 0) {
                text = null;
            }
        }

        return text == null ? null : text.toString();
    }
}
