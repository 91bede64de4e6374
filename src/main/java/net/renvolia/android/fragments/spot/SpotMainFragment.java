/*
 * Hosts two tabs in a ViewPager with a styled tab strip, one page for each fragment class named in
 * setupTabs, and records how long each page is viewed. onResume sets the time base lastResumeTime.
 * A page change or onPause records the nanoseconds elapsed since then under a page label through
 * StatisticsManager, tries at once to send every recorded usage, and resets the time base. Usages
 * are cleared only after a successful response. The class is marked deprecated.
 */
package net.renvolia.android.fragments.spot;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.activities.AnalyticsTracker;
import net.renvolia.android.activities.MainActivity;
import net.renvolia.android.adapters.HistoryPagerAdapter;
import net.renvolia.android.managers.StatisticsManager;
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Logger;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * A simple {@link Fragment} subclass.
 */
@Deprecated
public class SpotMainFragment extends Fragment {

    @BindView(R.id.viewpager) ViewPager viewpager;
    @BindView(R.id.tabs) PagerSlidingTabStrip tabs;

    /**
     * Only onPageSelected updates this value, so before any page change onPause uses 1 and labels
     * the time "SPOT_jot".
     */
    private int currentPage = 1;
    /**
     * Holds a System.nanoTime timestamp. Both elapsed-time calculations unbox it, so onResume must
     * have set it before either runs.
     */
    private Long lastResumeTime;
    /**
     * StatisticsManager.getInstance supplies this lazily, the first time a usage is recorded.
     */
    private StatisticsManager screenUsageTracker;

    public SpotMainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        ButterKnife.bind(this, rootView);

        setHasOptionsMenu(true);
        // setupTabs installs the adapter and attaches the tab strip; the page-change listener is
        // added after that.
        setupTabs();
        setupViewPager();
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MainActivity mainActivity = null;
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
        if (mainActivity != null) {
            // The two literals never match, so the title is always the PenSpot string.
            mainActivity.setTitleAndLogo("pen".equalsIgnoreCase("simon") ? "SIMon Spot" : getString(R.string.PenSpot), R.drawable.spot);
        }

    }

    private void setupViewPager(){
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position){
                // currentPage is updated before the label is chosen, so the elapsed time is stored
                // under the label of the newly selected position: 0 gives "SPOT_friends", any
                // other position gives "SPOT_jot".
                currentPage = position;
                String pageName = currentPage == 0 ? "SPOT_friends" : "SPOT_jot";

                Context context = getContext();
                if(screenUsageTracker == null) {
                    screenUsageTracker = StatisticsManager.getInstance(context);
                }

                // Example: a lastResumeTime of 2_000_000_000 and a nanoTime of 5_500_000_000 give
                // 3_500_000_000 ns, which is 3.5 s. The fourth argument is an empty string.
                screenUsageTracker.recordUsage(PenPreferences.getAppAccountId(context),
                        "SPOT", pageName, "",
                        System.nanoTime() - lastResumeTime);
                // Each page change sends the usages immediately. They are cleared only when the
                // response succeeds, and the callback always returns false.
                screenUsageTracker.sendUsages(context, new AdvancedCallback<Void>(context) {
                    @Override
                    public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                        if (response.isSuccess()) {
                            screenUsageTracker.clearUsages();
                            Logger.e("SpotMainFragment", "ScreenUsage records has been sent");
                        }
                        return false;
                    }

                    @Override
                    public void onFailureCallback(Throwable t) {
                        t.printStackTrace();
                        Logger.e("SpotMainFragment", "onFailure, details: " + t.toString());
                    }
                });

                // Restarting the timer means the next record covers only the time since this
                // change.
                lastResumeTime = System.nanoTime();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

        });
    }

    private void setupTabs() {
        List<String> classNames = new ArrayList<>();
        // The list order fixes the tab positions: position 0 is SpotJotLocationFragment and
        // position 1 is SpotFriendsFragment.
        classNames.add(SpotJotLocationFragment.class.getName());
        classNames.add(SpotFriendsFragment.class.getName());


        // The adapter pairs the two titles with classNames by index; its last argument is null.
        HistoryPagerAdapter adapter = new HistoryPagerAdapter(getContext(), getChildFragmentManager(),
                Arrays.asList(
                        getString(R.string.pen_spot_jot_location),
                        getString(R.string.PenSpot)), classNames, null);
        viewpager.setAdapter(adapter);
        AppUtils.styleTabStrip(tabs, getContext());
        tabs.setViewPager(viewpager);
    }

    @Override
    public void onPause() {
        super.onPause();

        Context context = getContext();
        if(screenUsageTracker == null) {
            screenUsageTracker = StatisticsManager.getInstance(context);
        }
        // Uses the same labels as onPageSelected, taken from the last selected position.
        String pageName = currentPage == 0 ? "SPOT_friends" : "SPOT_jot";

        screenUsageTracker.recordUsage(PenPreferences.getAppAccountId(context),
                "SPOT", pageName, "",
                System.nanoTime() - lastResumeTime);
        screenUsageTracker.sendUsages(context, new AdvancedCallback<Void>(context) {
            @Override
            public boolean onResponseCallback(Response<Void> response, Retrofit retrofit) {
                if (response.isSuccess()) {
                    screenUsageTracker.clearUsages();
                    Logger.e("SpotMainFragment", "ScreenUsage records has been sent");
                }
                return false;
            }

            @Override
            public void onFailureCallback(Throwable t) {
                Logger.e("SpotMainFragment", "onFailure, details: " + t.toString());
            }
        });

        // The timer is reset here too, and onResume sets it again before the next measurement.
        lastResumeTime = System.nanoTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance(getContext()).trackScreen("Pen Spot Screen");

        lastResumeTime = System.nanoTime();
    }
}
