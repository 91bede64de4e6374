/*
 * Hosts a two-tab pager titled friends and places with a tab strip, and measures how long the user
 * stays on the first tab. pageStartTime holds a System.nanoTime mark that is reset on resume and
 * whenever tab 0 is selected. Leaving for the other tab, or pausing while
 * SpotActivity.finishOnBack is set, records the elapsed nanoseconds through StatisticsManager and
 * sends the stored usages. Selecting a tab also updates that static flag, tells a hosting
 * SpotActivity whether the spot is shown, and sets the repository input label. The menu wires a
 * notification badge and a bot button.
 */
package net.renvolia.android.fragments.spot;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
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
import net.renvolia.android.activities.BotActivity;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.activities.SpotActivity;
import net.renvolia.android.adapters.HistoryPagerAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.fragments.NotificationsFragment;
import net.renvolia.android.fragments.places.PlacesCategoriesFragment;
import net.renvolia.android.managers.StatisticsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.popups.FloatingButtonHelper;
import net.renvolia.android.popups.NavSection;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.KeyboardUtils;
import net.renvolia.android.utils.Logger;
import net.renvolia.android.views.CircleButton;

import retrofit.Response;
import retrofit.Retrofit;

public class GeneralSpotFragment extends BaseFragment {

    @BindView(R.id.viewpagerSpot)
    ViewPager viewpager;

    @BindView(R.id.tabsSpot)
    PagerSlidingTabStrip tabs;

    /**
     * Start of the current timing interval, from System.nanoTime; elapsed time is
     * System.nanoTime() minus this, in nanoseconds. For example, a start of 1,000,000,000 and a
     * pause at 4,500,000,000 records 3,500,000,000 ns (3.5 s).
     */
    private long pageStartTime;

    /**
     * Fetched lazily on first use in onPause or onPageSelected, then reused.
     */
    private StatisticsManager usageRecorder;

    /**
     * Written by the pager listener on every selection and read only in that same callback.
     */
    private int currentPage;

    private HistoryPagerAdapter pagerAdapter;

    /**
     * Ignored while the repository is busy; the view's on-screen (x, y) position becomes the
     * toggle's start point, and nothing happens unless the host is a BotActivity.
     */
    private View.OnClickListener botClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!repository.isBusy()) {
                int[] coordinateStart = new int[2];
                view.getLocationOnScreen(coordinateStart);
                FloatingButtonHelper toggler = new FloatingButtonHelper();
                FragmentActivity activity = getActivity();
                if (activity instanceof BotActivity) {
                    toggler.toggleButton(activity, ((BotActivity) activity).botButton, AppUtils.getStatusBarHeight(getContext()), coordinateStart);
                }
            }
        }
    };

    private View.OnClickListener notificationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openNotifications();
        }
    };

    public GeneralSpotFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ButterKnife.bind must run before setupTabs and setupViewPager, since both use the bound
        // viewpager and tabs fields, which are null until then.
        View rootView = inflater.inflate(R.layout.fragment_general_spot, container, false);
        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);

        setupTabs();
        setupViewPager();
        // The pager starts on tab 0, so the spot is reported shown and the input set to the SPOT
        // label without waiting for a selection event.
        notifySpotShown();
        repository.setInput(NavSection.SPOT.getLabel());

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        Context applicationContext = getContext();

        // The tab listener sets this true on tab 0 and false on any other tab, so a pause on the
        // second tab records nothing; that interval was already closed when leaving tab 0.
        if (SpotActivity.finishOnBack) {

            if (usageRecorder == null) {
                usageRecorder = StatisticsManager.getInstance(applicationContext);
            }

            usageRecorder.recordUsage(PenPreferences.getAppAccountId(applicationContext), "SPOT",
                    "SPOT_friends", "", System.nanoTime() - pageStartTime);

            // Usages are cleared only after a successful response; on an unsuccessful response or
            // a failure nothing is cleared, only logged.
            usageRecorder.sendUsages(applicationContext, new AdvancedCallback<Void>(applicationContext) {
                @Override
                public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                    if (response.isSuccess()) {
                        usageRecorder.clearUsages();
                        Logger.e("GeneralSpotFragment", "ScreenUsage records has been sent");
                    }
                    return false;
                }

                @Override
                public void onFailureCallback(Throwable t) {
                    Logger.e("GeneralSpotFragment", "onFailure, details: " + t.toString());
                }
            });

            // Reset page start time
            pageStartTime = System.nanoTime();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarting here leaves the time spent paused out of the next recorded interval.
        pageStartTime = System.nanoTime();
    }

    private void setupViewPager() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The adapter has exactly two tabs, so any position other than 0 is the second
                // tab.
                currentPage = position;

                // System time has to be updated whenever we switch to the spot pager
                if (currentPage == 0) {
                    pageStartTime = System.nanoTime();
                } else { // then the current page is 1, record the amount user stayed on spot pager

                    Context applicationContext = getContext();

                    if (usageRecorder == null) {
                        usageRecorder = StatisticsManager.getInstance(applicationContext);
                    }

                    usageRecorder.recordUsage(PenPreferences.getAppAccountId(applicationContext), "SPOT",
                            "SPOT_friends", "", System.nanoTime() - pageStartTime);

                    usageRecorder.sendUsages(applicationContext, new AdvancedCallback<Void>(applicationContext) {
                        @Override
                        public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                            if (response.isSuccess()) {
                                usageRecorder.clearUsages();
                                Logger.e("GeneralSpotFragment", "ScreenUsage records has been sent");
                            }
                            return false;
                        }

                        @Override
                        public void onFailureCallback(Throwable t) {
                            Logger.e("GeneralSpotFragment", "onFailure, details: " + t.toString());
                        }
                    });

                    // Restart after sending so the next stay on tab 0 is measured from zero.
                    pageStartTime = System.nanoTime();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing unless the host activity is a SpotActivity.
     */
    private void notifySpotShown() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SpotActivity) {
            ((SpotActivity) activity).onSpotShown();
        }
    }

    private void notifySpotHidden() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SpotActivity) {
            ((SpotActivity) activity).onSpotHidden();
        }
    }

    private void setupTabs() {

        // List order fixes the tab order: index 0 is the first fragment, index 1 the second,
        // matching the parallel list of titles.
        ArrayList<String> tabFragmentClassNames = new ArrayList<String>();
        tabFragmentClassNames.add(SpotFriendsFragment.class.getName());
        tabFragmentClassNames.add(PlacesCategoriesFragment.class.getName());

        setPagerAdapter(new HistoryPagerAdapter(getContext(), getChildFragmentManager(), Arrays.asList(getString(R.string.friends), getString(R.string.places)), tabFragmentClassNames, null));
        getPagerAdapter().notifyDataSetChanged();

        // onHistoryChanged only returns the bound pager.
        onHistoryChanged().setAdapter(getPagerAdapter());

        AppUtils.styleTabStrip(tabs, getContext());
        tabs.setTabPaddingLeftRight(0);
        // The tab strip reads its titles from the pager's adapter, so the adapter must be set on
        // the pager before this call.
        tabs.setViewPager(onHistoryChanged());

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // finishOnBack is static, shared with SpotActivity and read by onPause here.
                switch (position) {
                    case 0:
                        SpotActivity.finishOnBack = true;
                        break;
                    default:
                        SpotActivity.finishOnBack = false;
                        break;
                }

                // Check which is the current fragment
                if (position == 0) {
                    // The spot is reported shown only while the repository is enabled; otherwise
                    // it is reported hidden.
                    if (repository.isEnabled()) {
                        notifySpotShown();
                    } else {
                        notifySpotHidden();
                    }
                    repository.setInput(NavSection.SPOT.getLabel());
                } else if (position == 1) {
                    repository.setInput(NavSection.PLACES.getLabel());
                }

                // hide the keyboard if opened
                KeyboardUtils.hideKeyboard(getActivity());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public ViewPager onHistoryChanged() {
        return viewpager;
    }

    public HistoryPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public void setPagerAdapter(HistoryPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clears items added by the host or other fragments so the menu holds only the bell and
        // bot actions.
        menu.clear();

        inflater.inflate(R.menu.menu_bell_and_bot, menu);

        MenuItem actionNotification = menu.findItem(R.id.action_notification);
        // The badge is stored in the inherited titleView field; both the badge and the bell icon
        // get the same listener, so a tap on either opens notifications.
        titleView = (TextView) actionNotification.getActionView().findViewById(R.id.notificationBadge);
        titleView.setOnClickListener(notificationClickListener);
        actionNotification.getActionView().findViewById(R.id.notifications).setOnClickListener(notificationClickListener);

        MenuItem actionBot = menu.findItem(R.id.action_bot);
        CircleButton penSpot = (CircleButton) actionBot.getActionView().findViewById(R.id.peneloppaBot);
        penSpot.setOnClickListener(botClickListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        FragmentActivity activity = getActivity();
        // Only a BotActivity host gets super called and the bar's title and logo set; other hosts
        // leave the bar unchanged.
        if (activity instanceof BotActivity) {
            super.onPrepareOptionsMenu(menu);
            android.support.v7.app.ActionBar actionBar = ((BotActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getString(R.string.PenSpot)); // Set the title
                actionBar.setLogo(R.drawable.spot); // Set the logo
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isConsumed;
        switch (item.getItemId()) {
            case R.id.action_bot:
                // The start coordinates stay at (0, 0) here, unlike the click listener, which
                // measures the view; the host must be a MainActivity for the cast.
                if (!repository.isBusy()) {
                    int[] coordinateStart = new int[2];
                    FloatingButtonHelper toggler = new FloatingButtonHelper();
                    MainActivity activity = (MainActivity) getActivity();
                    toggler.toggleButton(activity, activity.botButton, AppUtils.getStatusBarHeight(getContext()), coordinateStart);
                }

                // Reported as consumed even when the busy check skipped the action.
                isConsumed = true;
                break;
            case R.id.action_notification:
                if (!repository.isBusy()) {
                    openNotifications();
                }
                isConsumed = true;
                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);
                break;
        }
        return isConsumed;
    }

    private void openNotifications() {
        FragmentActivity activity = getActivity();
        // The fragment is added only while the activity is not finishing; it goes onto the back
        // stack, so Back removes it. notifySpotShown runs either way.
        activity.invalidateOptionsMenu();

        if (!activity.isFinishing()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame, new NotificationsFragment())
                    .addToBackStack((String) null)
                    .commit();
        }
        notifySpotShown();
    }
}
