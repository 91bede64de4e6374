/*
 * Shows the feeds section as a tab strip over a view pager with two tabs, the friends' feed and
 * the popular feed. onCreateView builds the pager adapter and links the tabs, and the other
 * methods then read it: onActivityResult passes each result on to the tab fragments, and the
 * getters expose the current page and the fragments at fixed positions. The pager and adapter
 * fields are only set in onCreateView, so every other method needs the view to have been created
 * first.
 */
package net.renvolia.android.fragments.feeds;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import java.util.Arrays;

import net.renvolia.android.R;
import net.renvolia.android.adapters.HistoryPagerAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.utils.AppUtils;

/**
 * Feeds section: the friends' timeline and the popular feed, one tab each
 */
public class GeneralFeedsFragment extends BaseFragment {

    private ViewPager viewPager;
    private HistoryPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        // Titles and fragment class names are given in the same order, so position 0 is the
        // friends' feed and position 1 is Popular; this fragment's own arguments are handed to the
        // adapter as well.
        pagerAdapter = new HistoryPagerAdapter(getContext(), getChildFragmentManager(),
                Arrays.asList(getString(R.string.feeds), "Popular"),
                Arrays.asList(MyCliqueFeedsFragment.class.getName(), PopularFeedsFragment.class.getName()),
                getArguments());
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 2, the page next to the shown one is kept built, so both tabs stay alive
        // while the other is on screen.
        viewPager.setOffscreenPageLimit(2);
        AppUtils.styleTabs(tabs, getContext());
        tabs.setViewPager(viewPager);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tabs start their screens through the activity, so results arrive here; without this
        // loop, no tab would see the result of a screen it started.
        for (Fragment tab : pagerAdapter.getFragments()) {   // the tabs start their screens through the activity
            tab.onActivityResult(requestCode, resultCode, data);
        }
    }

    public int getCurrentTab() {
        return viewPager.getCurrentItem();
    }

    public Fragment getFirstTabFragment() {
        return pagerAdapter.getItem(0);
    }

    public Fragment getSecondTabFragment() {
        return pagerAdapter.getItem(1);
    }

    public Fragment getThirdTabFragment() {
        return pagerAdapter.getItem(2);
    }
}
