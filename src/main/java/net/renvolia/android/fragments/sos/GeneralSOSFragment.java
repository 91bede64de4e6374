/*
 * Shows the SOS screen as two swipeable tabs, the user's own SOS page and friends in need, under a
 * toolbar with a notification bell and a bot button. onCreateView binds the views, builds the tabs
 * and attaches the page listener, then shows or hides the host's bot button. Time on the screen is
 * measured with System.nanoTime: onResume sets screenStartTime, and each tab switch or pause
 * records the time since that mark, sends the queued usages and sets the mark again. Several
 * handlers cast the host to BotActivity or SOSActivity, so this fragment assumes one of those
 * hosts.
 */
package net.renvolia.android.fragments.sos;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.SOSActivity;
import net.renvolia.android.adapters.HistoryPagerAdapter;
import net.renvolia.android.maps.MapMarkerHelper;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.fragments.NotificationsFragment;
import net.renvolia.android.managers.StatisticsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.BotSessionManager;
import net.renvolia.android.popups.FloatingButtonHelper;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.views.CircleButton;

import retrofit.Response;
import retrofit.Retrofit;

public class GeneralSOSFragment extends BaseFragment {

    private static final String TAG = "GeneralSOSFragment";


    @BindView(R.id.viewpager) ViewPager viewpager;
    @BindView(R.id.tabs) PagerSlidingTabStrip tabs;

    /**
     * Index of the last selected tab, overwritten by onPageSelected.
     */
    private int currentTab = 1;

    /**
     * Fetched lazily in onPageSelected or onPause, then reused by the send callbacks to clear the
     * queue once a send succeeds.
     */
    private StatisticsManager analytics;
    /**
     * Mark from System.nanoTime; elapsed time is now minus the mark. For example, a mark of
     * 2_000_000_000 and a reading of 5_000_000_000 records 3_000_000_000 ns, which is 3 s.
     */
    private long screenStartTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_tab_viewpager,
                container, false);
        // Binding must come before setupTabs and setupPageListener, because viewpager and tabs
        // stay null until this call.
        ButterKnife.bind(GeneralSOSFragment.this, v);
        setHasOptionsMenu(true);

        // Horizontal margin on the left, right and bottom, with no top padding.
        int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        v.setPadding(padding, 0, padding, padding);


        setHasOptionsMenu(true);

        new MapMarkerHelper().prepare();
        setupTabs();
        setupPageListener();

        // Only a BotActivity host has a bot button. Flag 6 is read before it is set, so which
        // branch runs depends on the value left by an earlier pass.
        if (getActivity() instanceof BotActivity) {
            BotActivity botActivity = (BotActivity)getActivity();
            if(FloatingButtonHelper.isFlagSet(getContext(), 6)) {
                botActivity.showBotButton();
            } else  {
                botActivity.hideBotButton();
            }

            FloatingButtonHelper.setFlag(getContext(), 6);
        }

        return v;

    }

    /**
     * this function will manipulate the toolbar
     *
     * @param menu     menu
     * @param inflater inflater
     */

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clears items added by the activity or other fragments, so only the bell and bot items
        // from this menu remain.
        menu.clear();
        inflater.inflate(R.menu.menu_bell_and_bot, menu);


        // Both the badge text and the bell icon share notificationClick, so tapping either one
        // opens the notification history.
        MenuItem item = menu.findItem(R.id.action_notification);
        titleView = (TextView) item.getActionView().findViewById(R.id.notificationBadge);
        titleView.setOnClickListener(notificationClick);
        item.getActionView().findViewById(R.id.notifications).setOnClickListener(notificationClick);

        item = menu.findItem(R.id.action_bot);
        // The bot button uses botClick, which passes the button's own screen position to the
        // toggle.
        CircleButton botButton = (CircleButton) item.getActionView().findViewById(R.id.peneloppaBot);

        botButton.setOnClickListener(botClick);




        super.onCreateOptionsMenu(menu, inflater);

        // Precondition: the host is a BotActivity; any other host fails this cast.
        ActionBar actionBar = ((BotActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.PenSOS));
            actionBar.setLogo(R.drawable.sos);
        }


    }

    /**
     * Runs before each display of the menu: it enables the up arrow and sets the "SOS" title and
     * logo. SOSActivity has its own setter, and any other BotActivity gets the generic one.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        FragmentActivity activity = getActivity();
        if(activity instanceof BotActivity) {
            BotActivity botActivity = (BotActivity)activity;
            ActionBar actionBar = botActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            if(botActivity instanceof SOSActivity) {
                ((SOSActivity) botActivity).setTitleAndLogo("SOS", R.drawable.sos);
            } else {
                botActivity.setTitlesWithIcon("SOS", null, R.drawable.sos);
            }
        }
    }
    /**
     * this function will handle all click events on the toolbar.
     *
     * @param item menu item
     * @return true if the onOptionsItemSelected handled the selected menu item
     */


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled ids return true even when the repository is busy. The press is then
        // consumed with no action. Other ids go to the superclass.
        final int i = item.getItemId();
        boolean consumed = false;
        switch (i) {

            case R.id.action_bot:
                if (!repository.isBusy()) {
                    // Here coordinates stays {0, 0}, whereas botClick fills it from the button's
                    // location on screen.
                    int[] coordinates = new int[2];


                    FloatingButtonHelper fabHelper = new FloatingButtonHelper();
                    // Cast assumes the host is SOSActivity, whose botButton field is toggled.
                    SOSActivity activity = (SOSActivity)getActivity();
                    fabHelper.toggleButton(activity, activity.botButton, AppUtils.getStatusBarHeight(getContext()), coordinates);
                }
                consumed = true;
                break;
            case R.id.action_notification:
                if (!repository.isBusy()) {
                    onHistoryChanged();
                }
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    // show Notification History Screen
    private void onHistoryChanged() {

        // Cast assumes an SOSActivity host. The event is logged and the menu is invalidated so the
        // options callbacks run again.
        SOSActivity activity = (SOSActivity) getActivity();
        AnalyticsTracker.getInstance(getContext()).trackEvent("Notifications", "Open", null);

        activity.invalidateOptionsMenu();

        // Uses add, not replace, so this fragment stays beneath NotificationsFragment. The
        // back-stack entry lets Back pop the history screen. No commit is attempted while the
        // activity is finishing.
        if (!activity.isFinishing()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame, new NotificationsFragment())
                    .addToBackStack((String) null)
                    .commit();
        }
        // The bot button is hidden even when the transaction was skipped.
        activity.hideBotButton();
    }


    // Initialize Events
    // Bot Button Event
    private View.OnClickListener botClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This listener checks the bot session's busy state, while the menu and notification
            // handlers check the repository.
            if (!BotSessionManager.getInstance().getSession().isBusy()) {
                int[] coordinates = new int[2];
                // Fills the array with the x and y of the view's top-left corner on screen, for
                // the toggle to use.
                v.getLocationOnScreen(coordinates);

                FloatingButtonHelper fabHelper = new FloatingButtonHelper();
                SOSActivity activity = (SOSActivity)getActivity();
                    fabHelper.toggleButton(activity, activity.botButton, AppUtils.getStatusBarHeight(getContext()), coordinates);

            }
        }
    };


    // Notification Event

    private View.OnClickListener notificationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // show notification screen
            if (!repository.isBusy()) {
                onHistoryChanged();
            }
        }
    };


    private void setupTabs() {
        // Tab order is fixed: index 0 is MySOSFragment and index 1 is FriendsSOSFragment. The
        // title list below must follow the same order.
        ArrayList<String> tabsFragments = new ArrayList<String>();
        tabsFragments.add(MySOSFragment.class.getName());
        tabsFragments.add(FriendsSOSFragment.class.getName());
        HistoryPagerAdapter adapter = new HistoryPagerAdapter(
                getContext(),
                getChildFragmentManager(),
                Arrays.asList(getString(R.string.sos_get_help), getString(R.string.sos_friends_in_need)),
                tabsFragments,
                null
        );

        viewpager.setAdapter(adapter);
        AppUtils.styleTabs(tabs, getContext(), R.color.red);
        // Links the strip to the pager after the adapter is set, so the strip can read the pages
        // and titles.
        tabs.setViewPager(viewpager);

        // With no arguments the log shows "false". Otherwise it shows whether the IncomingSOS key
        // is present.
        Logger.e(TAG, "configuring tabs, contains SOS_ARRIVED key ? "
                + (getArguments() != null ? getArguments().containsKey("IncomingSOS"): "false"));
        // getBoolean gives false for a missing key, so only an explicit true opens index 1, the
        // friends tab, with a smooth scroll.
        if (getArguments() != null && getArguments().getBoolean("IncomingSOS")) {
            Logger.e(TAG, "SosArrived, setting second tab..");
            viewpager.setCurrentItem(1, true);

        }


    }

    private void setupPageListener() {

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is the newly selected index, 0 or 1.
                currentTab = position;

                if (currentTab == 0) {

                }

                final Context context = getContext();
                // string url = "SOS", string title = "SOS_main", string detail = ""
                if (analytics == null) {
                    analytics = StatisticsManager.getInstance(context);
                }

                // Records the time spent before this switch, since the last mark, under the same
                // "SOS"/"SOS_main" labels whichever tab was showing.
                analytics.recordUsage(PenPreferences.getUserId(context),
                        "SOS",
                        "SOS_main",
                        "",
                        System.nanoTime() - screenStartTime);

                // On success the local queue is cleared so those records are not sent again. On
                // failure only a log line is written, and the records stay queued.
                analytics.sendUsages(context, new AdvancedCallback<Void>(context){

                    @Override
                    public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {

                        if (response.isSuccess()) {
                            analytics.clearUsages();
                            Logger.e(TAG, "ScreenUsage records has been sent");
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        Logger.e(TAG, "onFailure, details: " + t.toString());
                    }

                });

                // Resets the mark so the next record covers only the time after this switch.
                screenStartTime = System.nanoTime();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }


    @Override
    public void onPause() {
        super.onPause();
        final Context context = getContext();
        // analytics may still be null if no tab switch has happened yet.
        if (analytics == null) {
            analytics = StatisticsManager.getInstance(context);
        }

        if (currentTab == 0) {

        }

        // string url = "SOS", string title = "SOS_main", string detail = ""
        analytics.recordUsage(PenPreferences.getUserId(context),
                "SOS",
                "SOS_main",
                "",
                System.nanoTime() - screenStartTime);

        analytics.sendUsages(context, new AdvancedCallback<Void>(context){

            @Override
            public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                // Returns true when the response is not a success and false after clearing on
                // success. How that value is used is up to AdvancedCallback.
                boolean retry = true;
                if (!response.isSuccess()) {
                    retry = true;
                }else{
                    retry = false;
                    analytics.clearUsages();
                    Logger.e(TAG, "ScreenUsage records has been sent");
                }
                return retry;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                Logger.e(TAG, "onFailure, details: " + t.toString());
            }

        });

        screenStartTime = System.nanoTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the screen view and starts timing. Every resume starts a fresh interval.
        AnalyticsTracker.getInstance(getContext()).trackScreen("SOS Screen");
        screenStartTime = System.nanoTime();
    }
}
