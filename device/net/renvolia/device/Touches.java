// A person's touches on the device's screen, one a line of stdin (Device.TOUCHES lists them).
package net.renvolia.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

final class Touches {

    private final Android android;
    private final Screen screen;
    private final Device device;
    /**
     * Set to true only while a "hold" line runs pick, so that finger keeps the finger down for
     * 1000 ms instead of 50 and the view sees a long press.
     */
    private boolean holding;   // the finger stays down for a long press
    /**
     * Adapters that already carry the drop-down observer from suggest; the weak keys let an
     * adapter the app drops be collected, and the set keeps a field typed into again from getting
     * a second observer.
     */
    private final Set<ListAdapter> suggesting = Collections.newSetFromMap(new WeakHashMap<ListAdapter, Boolean>());

    Touches(Android android, Screen screen, Device device) {
        this.android = android;
        this.screen = screen;
        this.device = device;
    }

    /** Performs one touch; answers how many milliseconds to wait before the next. */
    long perform(String line) throws Exception {
        // Splits at the first run of spaces only, so the rest keeps its inner spaces: "type name
        // Ann Lee" gives the command "type" and the rest "name Ann Lee".
        String[] words = line.split("\\s+", 2);
        String command = words[0];
        String rest = words.length > 1 ? words[1].trim() : "";
        if (command.equals("wait")) {
            // Seconds with a fraction become milliseconds ("wait 1.5" gives 1500); no other
            // command returns a delay. A rest that is not a number throws NumberFormatException to
            // the caller.
            return (long) (Double.parseDouble(rest) * 1000);
        }
        if (command.equals("gps")) {
            // Device.position parses the rest; its first two values are handed to moveTo in that
            // order.
            double[] position = Device.position(rest);
            android.moveTo(position[0], position[1]);
            return 0;
        }
        // Splits at the last space, so a name may have spaces: "contact Ann Lee 555" adds the name
        // "Ann Lee" with "555". The check rejects a rest that has no space, or whose only space is
        // its first character.
        if (command.equals("contact") && rest.lastIndexOf(' ') > 0) {
            AddressBook.add(rest.substring(0, rest.lastIndexOf(' ')), rest.substring(rest.lastIndexOf(' ') + 1));
            return 0;
        }
        // The name gets the platform prefix only when it has no dot: "CAMERA" grants
        // "android.permission.CAMERA", while a name with a dot is granted as written.
        if (command.equals("allow") && !rest.isEmpty()) {
            // the person allows a permission in the phone's settings
            shadowOf(android.app).grantPermissions(rest.contains(".") ? rest : "android.permission." + rest);
            return 0;
        }
        // A "screen" line does nothing here and takes no time.
        if (command.equals("screen")) {
            return 0;
        }
        if (command.equals("open")) {
            // The app is launched only when no activity is on top; otherwise the line only leaves
            // a note.
            if (android.top() == null) {
                android.launch();
            } else {
                Device.note("the app is open already");
            }
            return 0;
        }
        if (command.equals("notification")) {
            notification(rest);
            return 0;
        }
        if (command.equals("network") && (rest.equals("on") || rest.equals("off"))) {
            Network.set(android.app, rest.equals("on"));
            return 0;
        }
        // Splits at the first space: the sender is the first word and the message is everything
        // after it.
        if (command.equals("sms") && rest.indexOf(' ') > 0) {
            android.received(rest.substring(0, rest.indexOf(' ')), rest.substring(rest.indexOf(' ') + 1));
            return 0;
        }
        // The commands above work whatever is shown; from here an open browser takes every other
        // command, then an open picker does, and only after both comes the activity.
        if (android.browser != null) {
            if (command.equals("back")) {
                Device.note("the browser closes");
                android.closeBrowser();
            } else if (!command.equals("tap") || !Browser.tap(android.browser, rest)) {
                Device.note("the browser shows the page: tap <a link's or button's text> | back");
            }
            return 0;
        }
        if (android.picker != null) {
            // The picture is looked up before the command is checked, whatever the command; tap
            // and pick need it to be non-null.
            java.io.File picture = Gallery.picture(command, rest);
            if (command.equals("back")) {
                Device.note("the picker closes: no picture");
                android.picked(null);
            } else if ((command.equals("tap") || command.equals("pick")) && picture != null) {
                Device.note("picked " + picture);
                android.picked(picture);
            } else {
                Device.note("the picker shows the phone's pictures: pick pictures <row> | tap <name> | back");
            }
            return 0;
        }
        if (android.top() == null) {
            Device.note("no activity is shown");
            return 0;
        }
        // The focused window is read before any touch, so back, enter, drawer and menu act on the
        // window that was on top when the line came.
        View window = screen.focused();
        PopupMenu popup = screen.popupMenu();
        // The && binds tighter than the ||, so a shown popup menu takes "back", or "tap" or "menu"
        // with a key; a bare "tap" or "menu" falls through to the branches below.
        if (popup != null && (command.equals("back") || (command.equals("tap") || command.equals("menu")) && !rest.isEmpty())) {
            popupMenu(popup, command.equals("back") ? null : rest);
        } else if (command.equals("tap") && !rest.isEmpty() && screen.find(rest) == null && Browser.tap(screen, rest)) {
            device.settle();   // a button or link of a shown web page took it
        } else if (command.equals("tap") && !rest.isEmpty()) {
            tap(rest);
        } else if (command.equals("type") && !rest.isEmpty()) {
            type(rest);
        } else if (command.equals("enter")) {
            enter(window, rest);
        } else if (command.equals("pick") && !rest.isEmpty()) {
            pick(rest);
        } else if (command.equals("hold") && !rest.isEmpty()) {
            holding = true;
            try {
                pick(rest);
            } finally {
                holding = false;
            }
        } else if (command.equals("back")) {
            back(window);
        } else if (command.equals("drawer")) {
            drawer(window, rest);
        } else if (command.equals("menu")) {
            menu(window, rest);
        } else if (command.equals("map") && !rest.isEmpty()) {
            Maps.touch(screen, rest);
        } else {
            // An unknown command, or one lacking its argument, prints the list of touches.
            System.out.println(Device.TOUCHES);
        }
        return 0;
    }

    /** The person taps a notification in the status bar: its intent is sent; auto-cancel ones go away. */
    private void notification(String rest) {
        StatusBarNotification[] shown = screen.notifications();
        // Notifications are numbered from 0, and an empty rest means the first. A rest that is not
        // a number throws NumberFormatException.
        int number = rest.isEmpty() ? 0 : Integer.parseInt(rest);
        if (number >= shown.length) {
            Device.note("no notification " + number);
            return;
        }
        Notification notification = shown[number].getNotification();
        // An auto-cancel notification is cancelled by its tag and id before its intent is sent, so
        // it is gone even when it has no intent.
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            ((NotificationManager) android.app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(shown[number].getTag(), shown[number].getId());
        }
        if (notification.contentIntent == null) {
            Device.note("the notification does nothing");
            return;
        }
        // A cancelled PendingIntent only leaves a note, so the script goes on.
        try {
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Device.note("the notification's intent was canceled");
        }
    }

    private void tap(String key) throws InterruptedException {
        // A key that matches no view is tried as the words of a link inside any touchable window;
        // only when none has such a link is the tap noted as missing.
        View view = screen.find(key);
        if (view == null) {
            for (View window : screen.touchable()) {
                TextView text = linked(window, key);
                if (text != null) {
                    // The span is found a second time here because linked returns only the text
                    // view.
                    linkAt(text, key).onClick(text);   // as a finger on its letters: the text's links take touches
                    // About 300 ms of running lets the app handle what the link started before the
                    // next line.
                    run(300);
                    return;
                }
            }
            Device.note("not shown: " + key);
            return;
        }
        touch(view);
    }

    /** A shown text whose links take touches, with a link (a #hashtag, a web address) whose words are the key. */
    private static TextView linked(View view, String key) {
        // A hidden view is skipped together with everything under it.
        if (!view.isShown()) {
            return null;
        }
        // Only a text whose movement method is LinkMovementMethod counts, since that is what hands
        // touches on its letters to the spans.
        if (view instanceof TextView && ((TextView) view).getMovementMethod() instanceof LinkMovementMethod
                && linkAt((TextView) view, key) != null) {
            return (TextView) view;
        }
        // Depth first in child order; the first matching text wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = linked(((ViewGroup) view).getChildAt(i), key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ClickableSpan linkAt(TextView view, String key) {
        if (view.getText() instanceof Spanned) {
            Spanned text = (Spanned) view.getText();
            // The text a span covers must equal the key exactly, case included, and the first
            // matching span is returned. Text that is not Spanned has no links and gives null.
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (key.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                    return span;
                }
            }
        }
        return null;
    }

    /**
     * A finger on the view: down and up at its middle, through its window as the screen sends them, so that
     * what listens for touches (and the lists and parents that intercept them) gets them. Where no finger
     * reaches it (off the screen, or under another view), it is clicked as a finger on a part of it would.
     */
    private void touch(View view) throws InterruptedException {
        // The enabled check is made on the view that would take the click, so a disabled clickable
        // parent blocks the tap. When no view takes clicks, the finger is still tried.
        View taker = clicker(view);
        if (taker != null && !taker.isEnabled()) {
            Device.note("disabled: " + Screen.describe(taker));
        } else if (!finger(view)) {
            click(view);
        }
    }

    /** Down and up at the view's middle; false when the touch could not reach the view (nothing was done). */
    private boolean finger(View view) throws InterruptedException {
        View root = view.getRootView();
        float[] middle = middle(view, root);
        if (middle == null) {
            // When the middle is off the window, the view asks its parents to scroll it into view
            // at once. After settling, the middle is measured again, and only a second miss gives
            // up.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            device.settle();
            middle = middle(view, root);
        }
        if (middle == null) {
            return false;
        }
        long down = SystemClock.uptimeMillis();
        // When nothing takes the down, no up follows and false is returned, so touch falls back to
        // click.
        if (!root.dispatchTouchEvent(event(down, MotionEvent.ACTION_DOWN, middle))) {
            return false;
        }
        // Follows the chain of touch targets that each ViewGroup keeps in the fields
        // mFirstTouchTarget and child, from the root down to the view that took the down.
        View taker = root;
        for (Object target; taker instanceof ViewGroup
                && (target = ReflectionHelpers.getField(taker, "mFirstTouchTarget")) != null; ) {
            taker = ReflectionHelpers.getField(target, "child");
        }
        // When the view that took the down neither lies inside the view nor contains it, another
        // view covers the middle. A cancel lets that view drop its pressed state, and false makes
        // the caller click instead.
        if (!inside(taker, view) && !inside(view, taker)) {
            root.dispatchTouchEvent(event(down, MotionEvent.ACTION_CANCEL, middle));
            return false;
        }
        // The finger stays down 1000 ms for a hold, long enough for a long press, and 50 ms for a
        // tap.
        run(holding ? 1000 : 50);
        root.dispatchTouchEvent(event(down, MotionEvent.ACTION_UP, middle));
        run(300);   // a tap is confirmed once no second one follows (GestureDetector), a pressed row clicks later
        return true;
    }

    /** The view's middle in its window, or null when that is not on the window. */
    private static float[] middle(View view, View root) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The location in the window plus half the size: a view at (100, 200) that is 80 by 40
        // gives (140, 220). A view of zero size, or one whose middle falls outside the root's
        // bounds, gives null.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        return view.getWidth() > 0 && view.getHeight() > 0 && x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight()
                ? new float[]{x, y} : null;
    }

    private static MotionEvent event(long down, int action, float[] at) {
        // Every event of one touch shares the same down time, while the event time is now, so the
        // up comes later than the down by the time that was run.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0], at[1], 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        return event;
    }

    private static boolean inside(View view, View ancestor) {
        // Climbs parents while they are Views, so the view counts as inside itself.
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Runs the device (the app's looper) for some real time. */
    private void run(long millis) throws InterruptedException {
        // Measured in wall-clock time. It settles once even for 0 ms, then again every 20 ms until
        // the end.
        long end = System.currentTimeMillis() + millis;
        device.settle();
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            device.settle();
        }
    }

    /** The first clickable view from it up takes the click; a list takes its row. */
    private static void click(View view) {
        // A view that is not clickable is returned by clicker only as the row of an AdapterView,
        // so its parent is that list and the row is clicked through it with its position and id.
        View at = clicker(view);
        if (at == null) {
            Device.note("nothing there takes a tap: " + Screen.describe(view));
        } else if (at.isClickable()) {
            at.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) at.getParent();
            int position = list.getPositionForView(at);
            list.performItemClick(at, position, list.getItemIdAtPosition(position));
        }
    }

    /** The view that a click on the view goes to: the first clickable from it up, or a row of a list. */
    private static View clicker(View view) {
        for (View at = view; at != null; ) {
            ViewParent parent = at.getParent();
            // A spinner's children do not count as rows, so the climb passes over the spinner's
            // child to the spinner, or to whatever is clickable above it.
            if (at.isClickable() || parent instanceof AdapterView && !(parent instanceof AbsSpinner)) {
                return at;
            }
            at = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    private void type(String rest) {
        // The first word names the field and the rest is the text; "type name" with no text
        // empties the field.
        String[] parts = rest.split("\\s+", 2);
        View view = screen.find(parts[0]);
        if (!(view instanceof TextView) || !view.isEnabled()) {
            Device.note("no field to type in: " + parts[0]);
            return;
        }
        String text = parts.length > 1 ? parts[1] : "";
        // Focus comes first, and suggest hooks the adapter before the text changes, so the filter
        // results from this typing can drop the list down.
        view.requestFocus();
        if (view instanceof AutoCompleteTextView) {
            suggest((AutoCompleteTextView) view);
        }
        if (view instanceof EditText) {
            // the person clears the field and types: the keyboard inserts at the cursor, which moves along
            ((EditText) view).setText("");
            ((EditText) view).getText().append(text);
        } else {
            ((TextView) view).setText(text);
        }
    }

    /**
     * The field's suggestions drop down when they come, as over a phone's shown window (the app's windows stay
     * hidden to it under Robolectric, so the field does not show them itself).
     */
    private void suggest(final AutoCompleteTextView field) {
        ListAdapter adapter = field.getAdapter();
        // add returns false for an adapter already in the set, so each adapter gets only one
        // observer.
        if (adapter == null || !suggesting.add(adapter)) {
            return;
        }
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The list drops down only while the field is attached, focused and holds enough
                // letters to filter, and only when there is at least one suggestion.
                if (field.isAttachedToWindow() && field.hasFocus() && field.enoughToFilter() && field.getAdapter().getCount() > 0) {
                    field.showDropDown();
                }
            }
        });
    }

    /**
     * The keyboard's action key (Search, Send, Next, Done...) on the field, or on the focused one: the field's
     * editor action, as the keyboard performs it; or the Enter key where the field has no action (multi-line).
     */
    private void enter(View window, String key) {
        // An empty key means the view that has focus in the window; otherwise the key is looked up
        // on the screen.
        View view = key.isEmpty() ? window.findFocus() : screen.find(key);
        if (view instanceof ViewGroup) {
            // For a group, such as a search box, the field is its focused child, or failing that
            // its child whose id is search_src_text.
            view = view.findFocus() != null ? view.findFocus() : Screen.find(view, "search_src_text");
        }
        if (!(view instanceof TextView) || !((TextView) view).onCheckIsTextEditor() || !view.isEnabled()) {
            Device.note(key.isEmpty() ? "no field has the keyboard" : "no field to enter: " + key);
            return;
        }
        view.requestFocus();
        EditorInfo info = new EditorInfo();
        // Creating the input connection fills info with the field's imeOptions and any custom
        // action label and id.
        InputConnection connection = view.onCreateInputConnection(info);
        int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
        if (connection != null && (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED) {
            // A field with its own action label sends its own action id; otherwise the action from
            // its imeOptions is sent.
            connection.performEditorAction(info.actionLabel != null ? info.actionId : action);
        } else {
            // With no connection, with no-enter-action set, or with no action at all, an Enter key
            // down and up goes through the root as if from the on-screen keyboard.
            long now = SystemClock.uptimeMillis();
            int flags = KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE;
            view.getRootView().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, 0,
                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0, flags));
            view.getRootView().dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER, 0, 0,
                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0, flags));
        }
    }

    private void pick(String rest) throws InterruptedException {
        // Only the form "<key> <row>" with a number of 0 or more picks a row. Anything else, such
        // as "pick Save" or "pick list x", is tapped as a whole: tap("Save").
        String[] parts = rest.split("\\s+");
        View view = parts.length == 2 ? screen.find(parts[0]) : null;
        int row;
        try {
            row = parts.length == 2 ? Integer.parseInt(parts[1]) : -1;
        } catch (NumberFormatException e) {
            row = -1;
        }
        if (row < 0 || view == null) {
            tap(rest);
        } else if (view instanceof AbsSpinner) {
            // The spinner's selection is set directly; its drop-down is never opened.
            if (row >= ((AbsSpinner) view).getCount()) {
                Device.note("no row " + row + " in " + parts[0]);
            } else {
                ((AbsSpinner) view).setSelection(row);
            }
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            if (row >= list.getCount()) {
                Device.note("no row " + row + " in " + parts[0]);
                return;
            }
            // The selection scrolls the row into view, and settling lays it out. The child index
            // counts from the first visible row: row 12 with row 10 first gives child 2.
            list.setSelection(row);
            device.settle();
            int index = row - list.getFirstVisiblePosition();
            View child = index >= 0 && index < list.getChildCount() ? list.getChildAt(index) : null;
            if (child == null || !finger(child)) {
                // When the row has no laid-out child, or no finger can reach it, the list is told
                // its row was clicked, possibly with a null view.
                list.performItemClick(child, row, list.getItemIdAtPosition(row));
            }
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            if (list.getAdapter() == null || row >= list.getAdapter().getItemCount()) {
                Device.note("no row " + row + " in " + parts[0]);
                return;
            }
            // Scrolling and settling come first, so the holder exists if the row could be laid
            // out.
            list.scrollToPosition(row);
            device.settle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
            if (holder == null) {
                Device.note("row " + row + " of " + parts[0] + " is not laid out");
            } else {
                touch(holder.itemView);
            }
        } else if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            if (pager.getAdapter() == null || row >= pager.getAdapter().getCount()) {
                Device.note("no page " + row + " in " + parts[0]);
            } else {
                pager.setCurrentItem(row, false);   // the swipe ends with the page in place (no frames draw a smooth scroll here)
            }
        } else {
            List<View> same = screen.findAll(parts[0]);   // the row-th of the shown views with that id or text
            // Rows of other views count from 0 among the views with that id or text that are
            // shown.
            if (row < same.size()) {
                touch(same.get(row));
            } else {
                Device.note("no " + parts[0] + " " + row + ": " + same.size() + " shown");
            }
        }
    }

    /** A touch on the shown popup menu: the item (by title or id) acts as the real popup makes it act, and the menu closes; back closes it. */
    private static void popupMenu(PopupMenu popup, String key) {
        MenuItem item = null;
        // For back the key is null and no item is sought. Matching is on the trimmed title,
        // ignoring case, or on the exact id name; a visible item later in the menu overrides an
        // earlier match.
        for (int i = 0; key != null && i < popup.getMenu().size(); i++) {
            MenuItem at = popup.getMenu().getItem(i);
            if (at.isVisible() && (key.equalsIgnoreCase(String.valueOf(at.getTitle()).trim()) || key.equals(Screen.idName(at.getItemId())))) {
                item = at;
            }
        }
        // A key that names no visible item, or names a disabled one, leaves a note, and the menu
        // stays open.
        if (key != null && (item == null || !item.isEnabled())) {
            Device.note(item == null ? "not in the popup menu: " + key : "disabled: " + item.getTitle());
            return;
        }
        if (item != null) {
            // Robolectric's PopupMenu keeps the listener in its shadow; the menu hands the item to the popup's own
            ReflectionHelpers.setField(popup, "mMenuItemClickListener", shadowOf(popup).getOnMenuItemClickListener());
            ((MenuBuilder) popup.getMenu()).performItemAction(item, 0);
        }
        // Back, with no item, reaches here and only closes the menu. The dismiss listener is read
        // from the popup's own field and called after dismiss.
        popup.dismiss();
        PopupMenu.OnDismissListener dismissed = ReflectionHelpers.getField(popup, "mOnDismissListener");
        if (dismissed != null) {
            dismissed.onDismiss(popup);
        }
    }

    private void back(View window) {
        Android.Shown top = android.top();
        // When another window, such as a dialog or a menu, has focus, the back key goes down and
        // up in that window. Only the activity's own window gets the drawer and onBackPressed
        // handling.
        if (window != top.activity.getWindow().getDecorView()) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        DrawerLayout drawer = drawerOf(window);
        // An open start drawer is closed at once without animation, and the activity's back is not
        // called.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START, false);
            return;
        }
        top.activity.onBackPressed();
    }

    private static DrawerLayout drawerOf(View view) {
        // Depth first; the first DrawerLayout found wins.
        if (view instanceof DrawerLayout) {
            return (DrawerLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DrawerLayout found = drawerOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void drawer(View window, String item) throws InterruptedException {
        DrawerLayout drawer = drawerOf(window);
        if (drawer == null || !Screen.shown(drawer)) {
            Device.note("no drawer on this screen");
            return;
        }
        // The drawer opens without animation, and the settle lays out its content before the item
        // is sought in it.
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.openDrawer(GravityCompat.START, false);
            device.settle();
        }
        if (item.isEmpty()) {
            return;
        }
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View child = drawer.getChildAt(i);
            // Only children with a gravity are drawers, so the main content, which has gravity 0,
            // is never searched for the item.
            if (((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity != 0) {
                View view = Screen.find(child, item);
                if (view != null) {
                    touch(view);
                    return;
                }
            }
        }
        Device.note("not in the drawer: " + item);
    }

    private void menu(View window, String item) throws InterruptedException {
        if (!item.isEmpty()) {
            // An item shown on the bar itself, as an icon or text, is touched directly, and no
            // menu is opened.
            View action = Screen.find(window, item);
            if (action != null) {
                touch(action);
                return;
            }
        }
        // the overflow ("More options") of a toolbar on the screen, else the activity's options menu
        int more = android.app.getResources().getIdentifier("abc_action_menu_overflow_description", "string",
                android.app.getPackageName());
        // The overflow button's description string is found by name in the app's resources. When
        // the app has no such string the id is 0 and no overflow is sought, so the activity's
        // options menu opens.
        View overflow = more == 0 ? null : Screen.find(window, android.app.getString(more));
        if (overflow != null) {
            touch(overflow);
        } else {
            android.top().activity.openOptionsMenu();
        }
        device.settle();
        if (item.isEmpty()) {
            return;
        }
        View popup = screen.focused();
        // After settling, a menu that opened has focus; when the focused window is still the same
        // one, no menu opened and nothing is searched.
        View view = popup == window ? null : Screen.find(popup, item);
        if (view != null) {
            touch(view);
        } else {
            Device.note("not in the menu: " + item);
            // An item that is missing closes the menu that opened, with a back on its window.
            if (popup != window) {
                back(popup);
            }
        }
    }
}
