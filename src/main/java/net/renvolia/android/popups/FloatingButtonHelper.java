/*
 * Manages a draggable floating bot button. init reads the screen size and opens the "fab_settings"
 * preferences; the touch methods then move the button within screen bounds and save its position.
 * The toggle and animate methods either shrink the button toward a point and hide it, or show it
 * and send it back to the saved spot. The class also loads the bot list from the server, writes
 * the current navigation section into the shared BotSession, and reads and sets per-index flags in
 * a preference string. init must run before onDrag, restorePosition or the getters, since they use
 * the editor, preferences and screen size it stores.
 */
package net.renvolia.android.popups;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import net.renvolia.android.fragments.DialFragment;
import net.renvolia.android.fragments.HomeFragment;
import net.renvolia.android.fragments.MyProfileFragment;
import net.renvolia.android.fragments.chat.HistoryFragment;
import net.renvolia.android.fragments.community.CommunityMainFragment;
import net.renvolia.android.fragments.contacts.ContactsFragment;
import net.renvolia.android.fragments.feeds.GeneralFeedsFragment;
import net.renvolia.android.fragments.places.PlacesCategoriesFragment;
import net.renvolia.android.fragments.sos.GeneralSOSFragment;
import net.renvolia.android.fragments.spot.SpotMainFragment;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.chat.Bot;
import net.renvolia.android.popups.chat.BotMessage;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.ViewAnimator;
import net.renvolia.android.views.CircleButton;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * A couple of reusable utils related with floating buttons
 */
public class FloatingButtonHelper {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private int screenWidth;
    private int screenHeight;
    private int statusBarHeight;
    private List<Bot> bots;
    /**
     * The last clamped button position, written by onDrag and persisted by savePosition.
     */
    private float x;
    private float y;
    /**
     * Raw screen coordinates of the press, kept so that isTap can compare the release point
     * against them.
     */
    private float touchRawX;
    private float touchRawY;
    /**
     * The gap between the view's position and the finger at touch-down. Keeping it means dragging
     * holds the grab point under the finger instead of snapping the button's corner to it.
     */
    private float offsetX;
    private float offsetY;
    private BotSession session;

    /**
     * Takes the singleton session once, so this helper shares state with every other user of
     * BotSessionManager.
     */
    public FloatingButtonHelper() {
        this.session = BotSessionManager.getInstance().getSession();
    }

    /**
     * Suppresses the lint warning about an editor that is never committed. The editor is kept in a
     * field and applied in savePosition.
     */
    @SuppressLint("CommitPrefEdits")
    public void init(Activity activity) {
        preferences = activity.getSharedPreferences("fab_settings", Context.MODE_PRIVATE);
        editor = preferences.edit();
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        statusBarHeight = AppUtils.getStatusBarHeight(activity);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }


    /**
     * Fetches the bot list asynchronously. bots stays null until a successful response with a
     * non-null body arrives, so getBots can return null until then.
     */
    public void loadBots(Context context) {
        ServiceFactory2.getInstance(context).listBots(new AdvancedCallback<List<Bot>>(context) {
            @Override
            public boolean onResponseCallback(Response<List<Bot>> response, Retrofit retrofit) {
                if (response.isSuccess() && response.body() != null) {
                    bots = response.body();
                    return false;
                }
                return true;
            }
        });
    }

    public void onTouchDown(View view, MotionEvent event) {
        touchRawX = event.getRawX();
        touchRawY = event.getRawY();
        // Worked example: a view at x 100 touched at raw x 130 gives offsetX -30. A later raw x of
        // 200 then places the view at 170.
        offsetX = view.getX() - event.getRawX();
        offsetY = view.getY() - event.getRawY();
    }

    public void onDrag(View view, MotionEvent event, CircleButton fab) {
        // Get the new position of the button
        x = event.getRawX() + offsetX;
        y = event.getRawY() + offsetY;

        // Bounds that keep the button on screen
        int buttonWidth = fab.getWidth();
        int buttonHeight = fab.getHeight();
        int widthBound = screenWidth - buttonWidth;
        // The lowest allowed top edge also leaves room for the status bar. For example, a screen
        // 1920 tall with a 150 px button and a 60 px status bar gives a bound of 1710.
        int heightBound = screenHeight - buttonHeight - statusBarHeight;

        // Make sure new position fits within window
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        if (x > widthBound) x = widthBound;
        if (y > heightBound) y = heightBound;

        // Update the new position with our manageable coordinates
        view.setY(y);
        view.setX(x);
        // Saves on every move event, so the stored position always matches the latest drag step.
        // apply writes to disk asynchronously.
        savePosition();
    }

    private void savePosition() {
        editor.putFloat("fab_x", x);
        editor.putFloat("fab_y", y);
        editor.apply();
    }

    public void restorePosition(CircleButton button) {
        // Falls back to 0,0, the top-left corner, when no position has been saved yet.
        button.setX(preferences.getFloat("fab_x", 0));
        button.setY(preferences.getFloat("fab_y", 0));
    }

    public void animateToSavedPosition(CircleButton button) {
        if (button != null) {
            if (preferences == null) {
                preferences = getPreferences();
            }
            button.animate().y(preferences.getFloat("fab_y", 0)).x(preferences.getFloat("fab_x", 0));
        }
    }

    /**
     * Places the button a quarter of its size up and left of the given point, also subtracting the
     * third argument from y; toggleButton passes its itemHeight there. For example, location
     * (1080, 400), a value of 60 and a 160 px button give y = 400 - 60 - 40 = 300 and x = 1080 -
     * 40 = 1040.
     */
    private void animateNearPoint(CircleButton fab, int[] location, int statusBarHeight) {
        int toY = location[1] - statusBarHeight - fab.getHeight() / 4;
        int toX = location[0] - fab.getWidth() / 4;
        fab.animate().y(toY).x(toX);
    }

    public void animateScale(CircleButton fab, boolean show) {
        if (show) {
            fab.animate().scaleY(1).scaleX(1);
        } else {
            fab.animate().scaleY(0.5f).scaleX(0.5f);
        }
    }

    /**
     * Determine whether the touch was a tap rather than a drag
     *
     * @param event touch event
     * @return true if it is a tap, false otherwise
     */
    public boolean isTap(MotionEvent event) {
        // Movement under 3 px on both axes since onTouchDown counts as a tap. For example, a move
        // of 2 px right and 5 px down is a drag, because the y difference is 3 or more.
        final float clickThreshold = 3.0f;
        float diffX = event.getRawX() - touchRawX;
        float diffY = event.getRawY() - touchRawY;
        return Math.abs(diffX) < clickThreshold && Math.abs(diffY) < clickThreshold;
    }

    /**
     * Cancel timer object if it exists
     */
    public void cancelTimer() {
        // Cancelling stops future runs of the shared session timer. Setting the field back to null
        // lets later callers see that no timer is scheduled.
        if (session.getTimer() != null) {
            session.getTimer().cancel();
            session.setTimer(null);
        }
    }

    /**
     * determine in which section the user is in
     */
    public void selectNavSection(Fragment fragment) {
        // Fragments not listed here leave the session input unchanged. The checks use instanceof,
        // so a subclass of a listed fragment gets that section's label.
        if (fragment instanceof HomeFragment) {
            session.setInput(NavSection.HOME.getLabel());
        } else if (fragment instanceof HistoryFragment) {
            session.setInput(NavSection.CHATS.getLabel());
        } else if (fragment instanceof DialFragment) {
            session.setInput(NavSection.CALLS.getLabel());
        } else if (fragment instanceof ContactsFragment) {
            session.setInput(NavSection.CONTACTS.getLabel());
        } else if (fragment instanceof GeneralFeedsFragment) {
            session.setInput(NavSection.TIMELINE.getLabel());
        } else if (fragment instanceof SpotMainFragment) {
            session.setInput(NavSection.SPOT.getLabel());
        } else if (fragment instanceof GeneralSOSFragment) {
            session.setInput(NavSection.SOS.getLabel());
        } else if (fragment instanceof PlacesCategoriesFragment) {
            session.setInput(NavSection.PLACES.getLabel());
        } else if (fragment instanceof CommunityMainFragment) {
            session.setInput(NavSection.COMMUNITY.getLabel());
        } else if (fragment instanceof MyProfileFragment) {
            session.setInput(NavSection.MY_ACCOUNT.getLabel());
        }
    }

    /**
     * toggle animation for the passed button
     *
     * @param activity     context of the current activity
     * @param fab          reference to the button to animate
     * @param itemHeight   offset subtracted from the Y position when the button is hidden
     * @param fabLocation  position the button moves to when it is hidden
     */
    public void toggleButton(Activity activity, final CircleButton fab, int itemHeight, int[] fabLocation) {
        // Opens the preferences here as well, so toggling works even if init has not stored them.
        if (getPreferences() == null) {
            setPreferences(activity.getSharedPreferences("fab_settings", Context.MODE_PRIVATE));
        }
        // A location of (0,0) means no target was given. Only x is replaced with the screen width,
        // so the button travels toward the top right of the screen.
        if (fabLocation[0] == 0 && fabLocation[1] == 0) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            fabLocation[0] = size.x; // Update X position
        }
        if (fab != null) {
            if (fab.getVisibility() == View.VISIBLE) {
                animateScale(fab, false);
                animateNearPoint(fab, fabLocation, itemHeight);
                // Hiding waits 300 ms so the shrink and move animations can play before the view
                // becomes GONE. new Handler() binds to the calling thread's looper, so
                // toggleButton must be called on a thread that has one, such as the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fab.setVisibility(View.GONE);
                    }
                }, 300);
            } else {
                // The view is made visible first so that the grow and return animations can be
                // seen.
                fab.setVisibility(View.VISIBLE);
                animateScale(fab, true);
                animateToSavedPosition(fab);
            }
        }
    }

    public List<Bot> getBots() {
        return bots;
    }

    /**
     * Treats the support-bot completion string as one character per index and writes '1' at the
     * given index. The index must be less than the string's length, or the array access throws.
     */
    public static void setFlag(Context context, int index) {
        char[] flag = PenPreferences.getSupportBotCompleted(context).toCharArray();
        flag[index] = '1';
        PenPreferences.setSupportBotCompleted(context, String.valueOf(flag));
    }

    /**
     * Returns true only when the character at index is '0'. An index already marked '1' by setFlag
     * therefore yields false.
     */
    public static boolean isFlagSet(Context context, int index) {
        char value = PenPreferences.getSupportBotCompleted(context).charAt(index);
        return value == '0';
    }

    private SharedPreferences getPreferences() {
        return preferences;
    }

    private void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Runs the shared ViewAnimator on the view with a repeat count of 5 and a duration of one
     * third of the message delay. For example, a delay of 1500 gives 500 per cycle.
     */
    public void animateMessage(View view, BotMessage botMessage) {
        if (view != null) {
            ViewAnimator.getInstance()
                    .with(view)
                    .setDuration((int) (botMessage.getDelay() / 3L))
                    .setRepeatCount(5)
                    .start();
        }
    }

    /**
     * Returns the first element of the message, so the elements list must be non-null and
     * non-empty.
     */
    public String getFirstElement(BotMessage message) {
        return message.getElements().get(0);
    }

}
