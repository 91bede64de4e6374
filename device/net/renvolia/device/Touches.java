// A person's touches on the device's screen, one a line of stdin (Device.TOUCHES lists them).
package net.renvolia.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

final class Touches {

    private final Android android;
    private final Screen screen;
    private final Device device;

    Touches(Android android, Screen screen, Device device) {
        this.android = android;
        this.screen = screen;
        this.device = device;
    }

    /** Performs one touch; answers how many milliseconds to wait before the next. */
    long perform(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String command = words[0];
        String rest = words.length > 1 ? words[1].trim() : "";
        if (command.equals("wait")) {
            return (long) (Double.parseDouble(rest) * 1000);
        }
        if (command.equals("gps")) {
            double[] position = Device.position(rest);
            android.moveTo(position[0], position[1]);
            return 0;
        }
        if (command.equals("contact") && rest.lastIndexOf(' ') > 0) {
            AddressBook.add(rest.substring(0, rest.lastIndexOf(' ')), rest.substring(rest.lastIndexOf(' ') + 1));
            return 0;
        }
        if (command.equals("allow") && !rest.isEmpty()) {
            // the person allows a permission in the phone's settings
            shadowOf(android.app).grantPermissions(rest.contains(".") ? rest : "android.permission." + rest);
            return 0;
        }
        if (command.equals("screen")) {
            return 0;
        }
        if (command.equals("open")) {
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
        if (android.top() == null) {
            Device.note("no activity is shown");
            return 0;
        }
        View window = screen.focused();
        if (command.equals("tap") && !rest.isEmpty()) {
            tap(rest);
        } else if (command.equals("type") && !rest.isEmpty()) {
            type(rest);
        } else if (command.equals("pick") && !rest.isEmpty()) {
            pick(rest);
        } else if (command.equals("back")) {
            back(window);
        } else if (command.equals("drawer")) {
            drawer(window, rest);
        } else if (command.equals("menu")) {
            menu(window, rest);
        } else {
            System.out.println(Device.TOUCHES);
        }
        return 0;
    }

    /** The person taps a notification in the status bar: its intent is sent; auto-cancel ones go away. */
    private void notification(String rest) {
        StatusBarNotification[] shown = screen.notifications();
        int number = rest.isEmpty() ? 0 : Integer.parseInt(rest);
        if (number >= shown.length) {
            Device.note("no notification " + number);
            return;
        }
        Notification notification = shown[number].getNotification();
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            ((NotificationManager) android.app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(shown[number].getTag(), shown[number].getId());
        }
        if (notification.contentIntent == null) {
            Device.note("the notification does nothing");
            return;
        }
        try {
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Device.note("the notification's intent was canceled");
        }
    }

    private void tap(String key) {
        View view = screen.find(key);
        if (view == null) {
            Device.note("not shown: " + key);
            return;
        }
        touch(view);
    }

    /** A finger on the view: the first clickable view from it up takes the click; a list takes its row. */
    private static void touch(View view) {
        for (View at = view; at != null; ) {
            ViewParent parent = at.getParent();
            boolean row = parent instanceof AdapterView && !(parent instanceof AbsSpinner);
            if ((at.isClickable() || row) && !at.isEnabled()) {
                Device.note("disabled: " + Screen.describe(at));
                return;
            }
            if (at.isClickable()) {
                at.performClick();
                return;
            }
            if (row) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                return;
            }
            at = parent instanceof View ? (View) parent : null;
        }
        Device.note("nothing there takes a tap: " + Screen.describe(view));
    }

    private void type(String rest) {
        String[] parts = rest.split("\\s+", 2);
        View view = screen.find(parts[0]);
        if (!(view instanceof TextView) || !view.isEnabled()) {
            Device.note("no field to type in: " + parts[0]);
            return;
        }
        String text = parts.length > 1 ? parts[1] : "";
        view.requestFocus();
        ((TextView) view).setText(text);
        if (view instanceof EditText) {
            ((EditText) view).setSelection(((EditText) view).getText().length());
        }
    }

    private void pick(String rest) {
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
            list.setSelection(row);
            device.settle();
            int index = row - list.getFirstVisiblePosition();
            View child = index >= 0 && index < list.getChildCount() ? list.getChildAt(index) : null;
            list.performItemClick(child, row, list.getItemIdAtPosition(row));
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            if (list.getAdapter() == null || row >= list.getAdapter().getItemCount()) {
                Device.note("no row " + row + " in " + parts[0]);
                return;
            }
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
                pager.setCurrentItem(row);
            }
        } else {
            Device.note("not a list: " + parts[0]);
        }
    }

    private void back(View window) {
        Android.Shown top = android.top();
        if (window != top.activity.getWindow().getDecorView()) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        DrawerLayout drawer = drawerOf(window);
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START, false);
            return;
        }
        top.activity.onBackPressed();
    }

    private static DrawerLayout drawerOf(View view) {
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

    private void drawer(View window, String item) {
        DrawerLayout drawer = drawerOf(window);
        if (drawer == null || !Screen.shown(drawer)) {
            Device.note("no drawer on this screen");
            return;
        }
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.openDrawer(GravityCompat.START, false);
            device.settle();
        }
        if (item.isEmpty()) {
            return;
        }
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View child = drawer.getChildAt(i);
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

    private void menu(View window, String item) {
        if (!item.isEmpty()) {
            View action = Screen.find(window, item);
            if (action != null) {
                touch(action);
                return;
            }
        }
        android.top().activity.openOptionsMenu();
        device.settle();
        if (item.isEmpty()) {
            return;
        }
        View popup = screen.focused();
        View view = popup == window ? null : Screen.find(popup, item);
        if (view != null) {
            touch(view);
        } else {
            Device.note("not in the menu: " + item);
            if (popup != window) {
                back(popup);
            }
        }
    }
}
