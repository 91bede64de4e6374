// What the device's screen shows: the current activity's window and the dialogs or popups over it,
// each shown view with its id name and text, hint or checked state; a popup menu's items; and the toasts.
package net.renvolia.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

final class Screen {

    /**
     * Holds the state read here: top(), the back stack, the open picker or browser, and the
     * application.
     */
    private final Android android;
    /**
     * These two lists run in parallel: toastTimes.get(i) is the time toastsSeen.get(i) first
     * appeared in a render. Both only grow.
     */
    private final List<Toast> toastsSeen = new ArrayList<Toast>();
    private final List<Long> toastTimes = new ArrayList<Long>();

    Screen(Android android) {
        this.android = android;
    }

    /** The windows shown for the current activity, the top one last. */
    List<View> windows() {
        List<View> windows = new ArrayList<View>();
        Android.Shown top = android.top();
        // With no activity on top there are no windows, and touchable, find and findAll find
        // nothing.
        if (top == null) {
            return windows;
        }
        View decor = top.activity.getWindow().getDecorView();
        // WindowManagerGlobal's private "mViews" list holds the root view of each window added
        // through the window manager; it is read by reflection and walked over a copy.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        windows.add(decor);
        for (View root : new ArrayList<View>(roots)) {
            // A root counts only when it is visible, attached and belongs to the top activity
            // through its context. The order of mViews is kept, so later windows come after the
            // decor view and the top window is last.
            if (root != decor && root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()
                    && activityOf(root.getContext()) == top.activity) {
                windows.add(root);
            }
        }
        return windows;
    }

    /** The windows a touch can reach, the top one first: popups that take no focus let touches through. */
    List<View> touchable() {
        List<View> windows = windows();
        List<View> reached = new ArrayList<View>();
        // Walks down from the top window and stops after the first focusable one: for [decor,
        // dialog, non-focusable popup] the result is [popup, dialog], and the decor view is not
        // reached.
        for (int i = windows.size() - 1; i >= 0; i--) {
            reached.add(windows.get(i));
            if (focusable(windows.get(i))) {
                break;
            }
        }
        return reached;
    }

    /** The window that keys (back) go to: the top one that takes focus. */
    View focused() {
        // The last window touchable reaches is the first focusable one from the top, or the decor
        // view when none above it takes focus. This needs a shown activity, because touchable is
        // empty without one.
        return touchable().get(touchable().size() - 1);
    }

    private static boolean focusable(View window) {
        // A window whose params are not WindowManager.LayoutParams counts as focusable.
        ViewGroup.LayoutParams params = window.getLayoutParams();
        return !(params instanceof WindowManager.LayoutParams)
                || (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
    }

    /** The shown view that a touch reaches (the topmost of a window) whose id name, text, hint or description is the key. */
    View find(String key) {
        // The first window from the top that has any match wins, and within it the topmost view as
        // find(View, String) decides.
        for (View window : touchable()) {
            View found = find(window, key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown views of the topmost window that has any whose id name, text, hint or description is the key, in printed order. */
    List<View> findAll(String key) {
        List<View> found = new ArrayList<View>();
        // Collects only from the first window, top down, that yields any match, in tree order.
        for (View window : touchable()) {
            collect(window, key, found);
            if (!found.isEmpty()) {
                break;
            }
        }
        return found;
    }

    static Activity activityOf(Context context) {
        // Unwraps ContextWrappers until it meets an Activity; a context that is no wrapper ends
        // the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    String render() {
        StringBuilder out = new StringBuilder();
        Android.Shown top = android.top();
        // Only one main screen is printed, in this order of precedence: the picker, then the
        // browser, then "no activity", then the top activity's windows. Notifications and toasts
        // follow in every case.
        if (android.picker != null) {
            try {
                out.append(android.picker.render());
            } catch (Exception e) {
                // render declares no checked exception, so the picker's failure is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
        } else if (android.browser != null) {
            out.append("=== the phone's browser: ").append(android.browser.getUrl())
                    .append(android.browsed == null ? "" : " (over " + android.browsed.activity.getClass().getName() + ")").append('\n');
            Browser.print(android.browser, 1, out);
        } else if (top == null) {
            out.append("=== no activity shown (the app is closed)\n");
        } else {
            out.append("=== ").append(top.activity.getClass().getName());
            // With three activities on the stack the header ends "(over 2 more on the back
            // stack)".
            if (android.stack.size() > 1) {
                out.append("  (over ").append(android.stack.size() - 1).append(" more on the back stack)");
            }
            out.append('\n');
            for (View window : windows()) {
                // The decor view gets no header. A TYPE_APPLICATION window is labelled a dialog;
                // any other type, or null params, a popup.
                if (window != top.activity.getWindow().getDecorView()) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                    out.append(params != null && params.type == WindowManager.LayoutParams.TYPE_APPLICATION
                            ? "--- dialog\n" : "--- popup\n");
                }
                print(window, 1, out);
            }
            // Only visible items are listed, with their id name when the id has one and
            // "(disabled)" when they are disabled.
            PopupMenu popup = popupMenu();
            if (popup != null) {
                out.append("--- popup menu\n");
                for (int i = 0; i < popup.getMenu().size(); i++) {
                    MenuItem item = popup.getMenu().getItem(i);
                    if (item.isVisible()) {
                        String id = idName(item.getItemId());
                        indent(1, out).append("MenuItem").append(id == null ? "" : " #" + id).append(" \"")
                                .append(clip(item.getTitle())).append(item.isEnabled() ? "\"\n" : "\" (disabled)\n");
                    }
                }
            }
        }
        // Notifications are numbered from 0 in the order the notification manager returns them.
        int number = 0;
        for (StatusBarNotification shown : notifications()) {
            Bundle extras = shown.getNotification().extras;
            out.append("--- notification ").append(number++).append(" \"")
                    .append(clip(extras.getCharSequence(Notification.EXTRA_TITLE))).append("\" \"")
                    .append(clip(extras.getCharSequence(Notification.EXTRA_TEXT))).append("\"\n");
        }
        // A toast's time starts when a render first sees it, not when the app showed it.
        List<Toast> toasts = shadowOf(android.app).getShownToasts();
        long now = System.currentTimeMillis();
        for (int i = 0; i < toasts.size(); i++) {
            if (!toastsSeen.contains(toasts.get(i))) {
                toastsSeen.add(toasts.get(i));
                toastTimes.add(now);
            }
        }
        for (int i = 0; i < toastsSeen.size(); i++) {
            Toast toast = toastsSeen.get(i);
            // A long toast lasts 3500 ms, any other 2000 ms: a short toast first seen at t is
            // still printed at t+1900 and gone at t+2500, as is a cancelled one.
            long shownFor = toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000;
            if (now - toastTimes.get(i) < shownFor && !shadowOf(toast).isCancelled()) {
                String text = ReflectionHelpers.getField(shadowOf(toast), "text");
                // A toast with a custom view and no text field shows the text of that view's
                // "message" TextView, else "(a view)".
                if (text == null && toast.getView() != null) {
                    View message = Screen.find(toast.getView(), "message");
                    text = message instanceof TextView ? String.valueOf(((TextView) message).getText()) : "(a view)";
                }
                out.append("--- toast \"").append(clip(text)).append("\"\n");
            }
        }
        return out.toString();
    }

    /** The app's notifications in the status bar. */
    StatusBarNotification[] notifications() {
        NotificationManager manager = (NotificationManager) android.app.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.getActiveNotifications();
    }

    /**
     * Hidden views drop their whole subtree. A view that describe returns null for adds no line,
     * and its children print at the same depth.
     */
    private static void print(View view, int depth, StringBuilder out) {
        if (!shown(view)) {
            return;
        }
        String line = describe(view);
        if (line != null) {
            indent(depth, out).append(line).append('\n');
            depth++;
        }
        if (view instanceof WebView) {
            Browser.print((WebView) view, depth, out);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // A labelled child prints its label, then itself one level deeper; a labelled
                // child that is not shown is skipped, label and all.
                String row = row(group, child, i);
                if (row != null && shown(child)) {
                    indent(depth, out).append(row).append('\n');
                    print(child, depth + 1, out);
                } else if (row == null) {
                    print(child, depth, out);
                }
            }
        }
    }

    private static StringBuilder indent(int depth, StringBuilder out) {
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        return out;
    }

    /** "[row N]" for a row of a list, "[page N]" for a pager's page; null for other children. */
    static String row(ViewGroup group, View child, int index) {
        // Spinners are excluded. The row is the adapter position: with first visible position 10,
        // child index 2 prints "[row 12]".
        if (group instanceof AdapterView && !(group instanceof android.widget.AbsSpinner)) {
            return "[row " + (((AdapterView) group).getFirstVisiblePosition() + index) + "]";
        }
        if (group instanceof RecyclerView) {
            return "[row " + ((RecyclerView) group).getChildAdapterPosition(child) + "]";
        }
        // A pager's decor children get no label and print like any other child.
        if (group instanceof ViewPager && !(Boolean) ReflectionHelpers.getField(child.getLayoutParams(), "isDecor")) {
            return "[page " + ReflectionHelpers.getField(child.getLayoutParams(), "position") + "]";
        }
        return null;
    }

    /** Shown: visible, and inside its parent (a pager's other pages, a closed drawer are not). */
    static boolean shown(View view) {
        // Only the view's own visibility is tested; print and collect stop at a hidden ancestor
        // before they reach its children.
        if (view.getVisibility() != View.VISIBLE || covered(view)) {
            return false;
        }
        if (view.getParent() instanceof ViewPager) {
            ViewPager pager = (ViewPager) view.getParent();
            Object decor = ReflectionHelpers.getField(view.getLayoutParams(), "isDecor");
            // A pager's decor view is always shown, and a page only while it is the current item.
            return (Boolean) decor
                    || (Integer) ReflectionHelpers.getField(view.getLayoutParams(), "position") == pager.getCurrentItem();
        }
        // In a DrawerLayout a child with a gravity is a drawer and shows only while open; a
        // gravity of 0 marks the content, which falls through to true.
        if (view.getParent() instanceof DrawerLayout && ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity != 0) {
            return ((DrawerLayout) view.getParent()).isDrawerOpen(view);
        }
        return true;
    }

    /** The popup menu shown over the current activity (Robolectric's PopupMenu.show() only notes it), or null. */
    PopupMenu popupMenu() {
        // Only the most recent popup menu is considered, and only while it is showing and its
        // anchor is attached within the top activity.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Android.Shown top = android.top();
        if (popup == null || top == null || !shadowOf(popup).isShowing()) {
            return null;
        }
        View anchor = ReflectionHelpers.getField(popup, "mAnchor");
        return anchor.isAttachedToWindow() && activityOf(anchor.getContext()) == top.activity ? popup : null;
    }

    static String idName(View view) {
        return idName(view.getId());
    }

    static String idName(int id) {
        // A generated id (View.generateViewId stays below 0x01000000) has no package byte and so
        // no resource name; 0x7f0a0012 has 0x7f on top and is looked up.
        if (id == View.NO_ID || (id >>> 24) == 0) {
            return null;
        }
        try {
            // An id with no entry throws Resources.NotFoundException, a RuntimeException, so it
            // reads as unnamed.
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String describe(View view) {
        StringBuilder line = new StringBuilder();
        String id = idName(view);
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text wins over hint. An empty selectable or editable field still prints "" so that
            // it can be seen and targeted.
            if (!TextUtils.isEmpty(text.getText())) {
                line.append(" \"").append(clip(text.getText())).append('"');
            } else if (!TextUtils.isEmpty(text.getHint())) {
                line.append(" hint=\"").append(clip(text.getHint())).append('"');
            } else if (text.isTextSelectable() || text.onCheckIsTextEditor()) {
                line.append(" \"\"");
            }
            if (text.getError() != null) {
                line.append(" error=\"").append(clip(text.getError())).append('"');
            }
        }
        if (view instanceof WebView && ((WebView) view).getUrl() != null) {
            line.append(" url=\"").append(clip(((WebView) view).getUrl())).append('"');
        }
        if (view instanceof Checkable) {
            line.append(((Checkable) view).isChecked() ? " [x]" : " [ ]");
        }
        if (!TextUtils.isEmpty(view.getContentDescription())) {
            line.append(" desc=\"").append(clip(view.getContentDescription())).append('"');
        }
        // "(a picture)" is added in two cases: an id-less ImageView with a drawable that has
        // nothing else to print, or any ImageView whose BitmapDrawable was not decoded from the
        // app's resources.
        if (id == null && line.length() == 0 && view instanceof ImageView && ((ImageView) view).getDrawable() != null
                || view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                && !appArt((BitmapDrawable) ((ImageView) view).getDrawable())) {
            line.append(" (a picture)");   // an image the app put there, as an attached or posted picture
        }
        line.append(Maps.describe(view));
        // A view with no id and nothing to print returns null, so print gives it no line but still
        // prints its children.
        if (id == null && line.length() == 0) {
            return null;
        }
        if (!view.isEnabled()) {
            line.append(" (disabled)");
        }
        Class<?> type = view.getClass();
        // Anonymous classes have an empty simple name; an anonymous subclass of Button prints as
        // "Button".
        while (type.getSimpleName().isEmpty()) {
            type = type.getSuperclass();
        }
        return type.getSimpleName() + (id == null ? "" : " #" + id) + line;
    }

    /** The app's own art (a default avatar, an icon): a bitmap decoded from its resources, not one it loaded or was given. */
    static boolean appArt(BitmapDrawable drawable) {
        // Robolectric records the resource id a bitmap was decoded from; a positive value means it
        // came from the app's resources.
        return drawable.getBitmap() != null && shadowOf(drawable.getBitmap()).getCreatedFromResId() > 0;
    }

    static String clip(CharSequence text) {
        if (text instanceof Spanned) {   // a picture in the text (a tagged person) as its alt text
            SpannableStringBuilder shown = new SpannableStringBuilder(text);
            // Each ImageSpan with a source is replaced by that source text, so an inline picture
            // reads as its alt text.
            for (ImageSpan span : shown.getSpans(0, shown.length(), ImageSpan.class)) {
                if (span.getSource() != null) {
                    shown.replace(shown.getSpanStart(span), shown.getSpanEnd(span), span.getSource());
                }
            }
            text = shown;
        }
        String s = String.valueOf(text).replace("\n", "\\n");
        // Newlines become the two characters \n to keep one view per line, and anything over 200
        // characters is cut to 200 followed by "...".
        return s.length() > 200 ? s.substring(0, 200) + "..." : s;
    }

    /**
     * The shown view under root whose id name, text, hint or description is the key: the first, unless a
     * later one is drawn over it (a fragment added over another in the same container).
     */
    static View find(View root, String key) {
        List<View> found = new ArrayList<View>();
        collect(root, key, found);
        // Begins with the first match in tree order; a later match replaces it only when over says
        // it is drawn on top of the current choice.
        View top = found.isEmpty() ? null : found.get(0);
        for (View view : found) {
            if (over(view, top)) {
                top = view;
            }
        }
        return top;
    }

    private static void collect(View view, String key, List<View> found) {
        if (!shown(view)) {
            return;
        }
        // A view is matched before its children, so found is in pre-order, the same order print
        // uses.
        if (matches(view, key)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), key, found);
            }
        }
    }

    /** Whether the later view is drawn over the earlier: their ancestors under the one they share overlap. */
    private static boolean over(View later, View earlier) {
        List<View> path = new ArrayList<View>();
        // Collects earlier and all its ancestors up to the root.
        for (View view = earlier; view != null; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            path.add(view);
        }
        View child = later;
        // Climbs from later until its parent lies on earlier's path; child is then later's
        // ancestor directly under the ancestor the two share.
        while (child.getParent() instanceof View && !path.contains((View) child.getParent())) {
            child = (View) child.getParent();
        }
        int shared = path.indexOf(child.getParent());
        // shared is -1 when the views share no ancestor, and 0 when that ancestor is earlier
        // itself (later lies inside it); neither counts as drawn over.
        if (later == earlier || shared < 1) {
            return false;
        }
        View sibling = path.get(shared - 1);
        // sibling is earlier's ancestor under the same parent as child, so both rectangles are in
        // that parent's coordinates. Rect.intersects needs a real overlap, so bounds that only
        // touch at an edge do not count.
        return Rect.intersects(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()),
                new Rect(sibling.getLeft(), sibling.getTop(), sibling.getRight(), sibling.getBottom()));
    }

    /** Covered: a later shown sibling in a FrameLayout, opaque, takes all of the view's place. */
    private static boolean covered(View view) {
        // Only a FrameLayout parent stacks its children, so a view in any other parent is never
        // covered.
        if (!(view.getParent() instanceof FrameLayout)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // Only later siblings are drawn over the view. To cover it, one must be visible, laid out
        // (width above 0), have an opaque background and contain the view's bounds entirely.
        for (int i = parent.indexOfChild(view) + 1; i < parent.getChildCount(); i++) {
            View over = parent.getChildAt(i);
            if (over.getVisibility() == View.VISIBLE && over.getBackground() != null
                    && over.getBackground().getOpacity() == PixelFormat.OPAQUE && over.getWidth() > 0
                    && over.getLeft() <= view.getLeft() && over.getTop() <= view.getTop()
                    && over.getRight() >= view.getRight() && over.getBottom() >= view.getBottom()) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(View view, String key) {
        // An id name must match exactly and a description ignores case; a view with no id name
        // also matches its class's simple name, as printed.
        if (key.equals(idName(view)) || key.equalsIgnoreCase(String.valueOf(view.getContentDescription()))
                || idName(view) == null && key.equals(view.getClass().getSimpleName())) {   // an id-less view by its printed kind
            return true;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text is trimmed and compared ignoring case; the hint is tried only while the text is
            // empty.
            return key.equalsIgnoreCase(text.getText().toString().trim())
                    || (TextUtils.isEmpty(text.getText()) && text.getHint() != null
                    && key.equalsIgnoreCase(text.getHint().toString().trim()));
        }
        return false;
    }
}
