/*
 * Holds behaviour shared by the app's fragments: it detects the soft keyboard opening and closing,
 * handles the toolbar home button and notification badge, requests runtime permissions, toggles a
 * progress dialog, shows reward ads and opens the notifications screen. createKeyboardListener
 * returns a global-layout listener that measures the visible window frame on each layout pass. It
 * calls onKeyboardVisibilityChanged only when visibility flips, and subclasses override that
 * method. The listener only works once the caller registers it on a view's ViewTreeObserver.
 * savedKeyboardHeight and keyboardHeightSaved are static, so every fragment instance in the
 * process shares them, and onCreate reloads the height from preferences.
 */
package net.renvolia.android.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.NotificationDetailActivity;
import net.renvolia.android.database.models.Contact;
import net.renvolia.android.dialogs.EmojiStickersDialog;
import net.renvolia.android.popups.BotSession;
import net.renvolia.android.popups.BotSessionManager;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.Logger;

/**
 * Fragment base class
 */
public class BaseFragment extends Fragment {

    /**
     * Keyboard height shared by all fragments; onCreate loads it from PenPreferences,
     * ChatInputFragment stores the first measured height here and persists it, and the emoji panel
     * is sized from it.
     */
    protected static int savedKeyboardHeight;
    /**
     * Static flag: once set true, no later fragment in the process records or persists the
     * keyboard height again.
     */
    protected static boolean keyboardHeightSaved;
    protected TextView titleView;
    protected String titleText;
    protected EmojiStickersDialog emojiDialog;
    /**
     * statusBarHeight is looked up lazily on the first layout pass; keyboardHeight holds the most
     * recent measurement from the layout listener.
     */
    protected int statusBarHeight, keyboardHeight;
    protected EditText messageInput;
    private ProgressDialog progressDialog;
    /**
     * Guards against opening a second reward ad while one is up; it is set before show and by the
     * show listener, and cleared by the dismiss listener.
     */
    private boolean kiipAdShown;

    /**
     * Taken from the singleton manager when the fragment object is constructed, not when it is
     * attached.
     */
    protected BotSession repository = BotSessionManager.getInstance().getSession();

    public void logEvent(String category, String action, String label) {
        AnalyticsTracker.getInstance(getContext()).
                trackEvent(category, action, label);
    }

    /**
     * Create global keyboard event listener
     *
     * @param layout The view layout
     * @return globalLayout
     */
    protected ViewTreeObserver.OnGlobalLayoutListener createKeyboardListener(
            final View layout) {
        // Each call builds a new listener with its own visible/lastVisible pair, so separate
        // listeners do not share debounce state.
        return new ViewTreeObserver.OnGlobalLayoutListener() {

            // lastVisible starts false, so a first layout with no keyboard produces no callback,
            // and the first callback is always a show.
            boolean visible, lastVisible;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // r will be populated with the coordinates of your view
                // that area still visible.
                layout.getWindowVisibleDisplayFrame(r);

                // The root view's height spans the whole window, while r covers only the part not
                // hidden by the keyboard or system bars.
                int selfHeight = layout.getRootView().getHeight();

                // getNavigationBarHeight dereferences getActivity() and AppUtils needs a context,
                // so the measurement is skipped while the fragment is detached.
                if (isAdded()) { // fragment must be attached to host
                    if (statusBarHeight == 0) {
                        statusBarHeight = AppUtils.getStatusBarHeight(getContext());
                    }
                    // Example: a 1920 px root, a visible frame from 72 to 1100, a 72 px status bar
                    // and no navigation bar give 1920 - 1028 - 72 - 0 = 820. Any positive result
                    // counts as shown, and zero or less counts as hidden.
                    keyboardHeight = selfHeight - (r.bottom - r.top)
                            - statusBarHeight - getNavigationBarHeight();
                    visible = keyboardHeight > 0;
                    // Global layout fires on every layout pass, so only a change between shown and
                    // hidden reaches onKeyboardVisibilityChanged.
                    if (visible == lastVisible) {
                        Logger.debug("onGlobalLayout", "onLayoutListener, ignoring onKeyboardStateChanged: " + visible);
                    } else {
                        lastVisible = visible;
                        onKeyboardVisibilityChanged(visible, keyboardHeight);
                    }
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without this the fragment receives neither onPrepareOptionsMenu nor
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        // Overwrites the shared static each time any fragment is created, so a persisted value
        // replaces whatever was in memory.
        savedKeyboardHeight = PenPreferences.getKeyboardHeight(getContext());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // The notification item and its action view are optional in a menu; the badge is updated
        // only when both exist.
        MenuItem notificationMenu = menu.findItem(R.id.action_notification);
        View actionView = (notificationMenu != null) ? notificationMenu.getActionView() : null;
        if (actionView != null) {
            final TextView badgeNotification = (TextView) actionView.findViewById(R.id.notificationBadge);
            // The badge text is static state on NotificationsFragment; a null value hides the
            // badge, while any non-null value, even an empty one, shows it.
            badgeNotification.setText(NotificationsFragment.unreadBadgeText);
            badgeNotification.setVisibility(NotificationsFragment.unreadBadgeText != null ? View.VISIBLE
                    : View.GONE);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Starts as true, so the home case reports the event as consumed even when the fragment is
        // detached and nothing else happens.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Hide emoji dialog and soft keyboard if visible
                if (emojiDialog != null && emojiDialog.getView() != null) {
                    // The emoji panel is closed first so it is not left open over the screen that
                    // back navigation returns to.
                    emojiDialog.dismiss();
                }
                final FragmentActivity activity = getActivity();
                if (isAdded() && activity != null) {
                    // The keyboard is hidden before back navigation runs, while this activity's
                    // window still holds focus.
                    KeyboardUtils.hideKeyboard(activity);
                    activity.onBackPressed();
                    result = true;
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
        } // end switch

        return result;
    }

    /**
     * Get the remaining navigation bar height. This attempts to calculate the
     * pixel height of the navigation bar once the devices dimensions have been
     * substracted
     *
     * @return int
     */
    private int getNavigationBarHeight() {
        // check SDK version
        int pixelHeight = 0;
        // getRealMetrics exists only from API 17, so older devices always report a navigation bar
        // height of 0.
        if (Build.VERSION.SDK_INT >= 17) {

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = getActivity().getWindowManager();
            // Gets the display size from a default display instance
            windowManager.getDefaultDisplay().getMetrics(metrics);

            // The usable height excludes system decorations such as the navigation bar, while the
            // real height that follows includes them.
            int usableHeight = metrics.heightPixels;
            // Get the real display metrics if we are using API 17 or higher
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            // Example: a real height of 1920 and a usable height of 1794 give 126. Equal heights
            // (bar hidden or overlaid) give 0, and a negative difference is never returned.
            if (realHeight > usableHeight) {
                pixelHeight = realHeight - usableHeight;
            } else {
                pixelHeight = 0;
            }
        }

        return pixelHeight;
    }

    /***
     * Requests multiple permissions in the manifest for the UI
     *
     * @param permissions
     */
    public boolean requestPermissionsIfNeeded(final String[] permissions, final int request, String message) {

        // Returns true when a request was started, possibly after a delay, and false when every
        // permission is already held or the fragment is detached, so callers should wait for the
        // permission result only on true.
        boolean flag = false;
        // Check on permissions
        if (isAdded() &&
                !AppUtils.hasPermissions(getContext(), permissions)) {
            requestPermissionsWithRationale(permissions, request, message);
            flag = true;
        }

        return flag;
    }

    /***
     * Display permissions request rationale
     *
     * @param permissions
     * @param request
     * @param message
     */
    private void requestPermissionsWithRationale(final String[] permissions, final int request, String message) {

        // Only the first permission in the array decides whether the rationale toast is shown; the
        // array must not be empty.
        if (shouldShowRequestPermissionRationale(permissions[0])) {
            // Ask for permissions
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            // The handler binds to the calling thread's Looper. The 3000 ms delay leaves the toast
            // readable before the system prompt covers it, and isAdded is checked again because
            // the fragment may detach during the wait.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (isAdded()) {
                        requestPermissions(permissions, request);
                    }
                }
            }, 3000);
        } else {
            // Ask for permissions
            requestPermissions(permissions, request);
        }
    }

    /***
     * Notify user on permission rejection
     *
     * @param context
     */
    protected void showPermissionDeniedDialog(final Context context, String permission) {

        // The dialog uses the context passed in rather than the fragment's own, so callers must
        // pass a context that can host a dialog window.
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle(R.string.permissions)
                .setMessage(getString(R.string.permission_not_granted, permission))
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the user to the app's system settings, where the permission can be
                        // granted by hand.
                        AppUtils.openAppSettings(context);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        final android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // The dialog is always built, but it is shown only while the fragment is attached to a
        // live activity.
        if (isAdded() && getActivity() != null) {
            alertDialog.show();
        }
    }

    /***
     * Show the progress dialog, or dismiss it if it is already showing
     *
     * @param text
     */
    public void showProgress(String text) {

        // Works as a toggle: if the dialog is showing, any call dismisses it whatever the text;
        // otherwise it shows with text, or with the fallback string when text is null or empty.
        // Example: showProgress("Saving") then showProgress(null) opens and then closes it.
        final FragmentActivity activity = getActivity();
        if (isAdded() && activity != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            } else if (activity != null && !activity.isFinishing()
                    && !(progressDialog != null && progressDialog.isShowing())) {
                // A single dialog is created once and reused. It cannot be cancelled by the user,
                // so only another call here or onDestroy closes it.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(activity);
                    progressDialog.setIndeterminate(true);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(false);
                }
                String message = TextUtils.isEmpty(text) ? getString(R.string.changing_profile_picture) : text;
                progressDialog.setMessage(message);
                // Show progress dialog
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }

    /***
     * Show Kiip view advert. Resource R.bool.show_reward_ads should be enabled
     * to view adverts
     *
     * @param momentTag
     * @param userId
     */
    protected void showKiipAd(final String momentTag, String userId) {

        // Reward ads run only when the show_reward_ads boolean resource is enabled.
        if (getResources().getBoolean(R.bool.show_reward_ads)) {
            me.lorlato.sdk.Kiip.getInstance().setUserId(userId);
            // The SDK reports back asynchronously, so the callback checks isAdded again before
            // touching the fragment.
            me.lorlato.sdk.Kiip.getInstance().saveMoment(momentTag, new me.lorlato.sdk.Kiip.Callback() {
                @Override
                public void onFinished(me.lorlato.sdk.Kiip kiipSdk, final me.lorlato.sdk.Poptart kiipAd) {
                    if (kiipAd != null && isAdded()) {
                        kiipAd.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                kiipAdShown = true;
                                AnalyticsTracker.getInstance(getContext()).trackEvent(
                                        "Advertisement", "Show",
                                        "Kiip Ad MyClique");
                            }
                        });
                        kiipAd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                kiipAdShown = false;
                            }
                        });

                        // The flag is set before show() so a second onFinished arriving before the
                        // show listener fires cannot open another ad.
                        if (!kiipAdShown) {
                            kiipAdShown = true;
                            kiipAd.show(getContext());
                        }
                    }
                }

                @Override
                public void onFailed(me.lorlato.sdk.Kiip kiipSdk, Exception e) {
                    // No reward ad is available
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A dialog still showing when the fragment is destroyed is closed here so it does not
        // outlive the fragment.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Opens the notifications over this screen, as its bell or badge in the toolbar does. */
    protected void showNotifications() {
        // Both known host types get the new fragment as currentFragment, and MainActivity also
        // hides its bot button. The options menu is invalidated so the badge is prepared again.
        // The fragment is added over content_frame on the back stack, so Back removes it;
        // getActivity() must be non-null here.
        NotificationsFragment fragment = new NotificationsFragment();
        if (getActivity() instanceof NotificationDetailActivity) {
            ((NotificationDetailActivity) getActivity()).currentFragment = fragment;
        } else if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity)getActivity();
            mainActivity.currentFragment = fragment;
            mainActivity.hideBotButton();
        }
        AnalyticsTracker.getInstance(getContext()).trackEvent("Notifications", "Open", null);
        getActivity().invalidateOptionsMenu();
        // The transaction is skipped while the activity is finishing, but the analytics event and
        // menu refresh above still run.
        if (!getActivity().isFinishing())
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment).addToBackStack((String) null).commit();
    }

    /**
     * Base reaction to the keyboard closing: the emoji panel is dismissed. Overrides should call
     * super to keep this.
     */
    public void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight) {

        if (!visible && emojiDialog != null && emojiDialog.getView() != null) {
            emojiDialog.dismiss();
        }
    }

    /**
     * @return the titleView
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Fragment selection callback
     */
    public interface SelectionCallback {

        /**
         * Receivers report through the boolean return whether they handled the selection.
         */
        boolean onNameSelected(String name);

        boolean onContactSelected(Contact contact, boolean selectState, String extra);
    }

}
