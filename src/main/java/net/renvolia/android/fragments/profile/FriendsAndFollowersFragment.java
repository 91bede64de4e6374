package net.renvolia.android.fragments.profile;

import android.os.Bundle;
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
 * The user's friends (with pending invites), the accounts they follow and their followers, one tab each
 */
public class FriendsAndFollowersFragment extends BaseFragment {

    public static final int pendingTab = 0;
    public static final int friendsTab = 0;
    public static final int followeesTab = 1;
    public static final int followersTab = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        viewPager.setAdapter(new HistoryPagerAdapter(getContext(), getChildFragmentManager(),
                Arrays.asList(getString(R.string.friends), getString(R.string.following), "Followers"),
                Arrays.asList(AcceptedFriendsFragment.class.getName(), FolloweesFragment.class.getName(),
                        FollowersFragment.class.getName()), null));
        AppUtils.styleTabs(tabs, getContext());
        tabs.setViewPager(viewPager);
        if (getArguments() != null) {
            viewPager.setCurrentItem(getArguments().getInt("position", friendsTab));
        }
        return view;
    }
}
