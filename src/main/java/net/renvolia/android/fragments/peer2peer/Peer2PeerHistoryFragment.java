/*
 * Two-tab pager for PeNNeYgram history, with incoming first and outgoing second. Each tab is
 * described by a bundle naming Peer2PeerTabFragment, with a title and a fragmentType of 0 or 1,
 * and HistoryPagerAdapter receives these bundles. An optional argument chooses the starting tab.
 */
package net.renvolia.android.fragments.peer2peer;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import net.renvolia.android.R;
import net.renvolia.android.adapters.HistoryPagerAdapter;
import net.renvolia.android.fragments.BaseFragment;
import net.renvolia.android.utils.AppUtils;
import net.renvolia.android.utils.Constants2;

/**
 * PeNNeYgram history: received and sent transfers, one tab each
 */
public class Peer2PeerHistoryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        List<Bundle> pages = new ArrayList<>();
        pages.add(page(getString(R.string.incoming), 0));
        pages.add(page(getString(R.string.outgoing), 1));
        viewPager.setAdapter(new HistoryPagerAdapter(getContext(), getChildFragmentManager(), pages));
        AppUtils.styleTabs(tabs, getContext());
        // The tab strip is bound after the adapter is set, so it can read the page titles.
        tabs.setViewPager(viewPager);
        if (getArguments() != null) {
            // Falls back to 0, the incoming tab, when the key is missing; 1 opens the outgoing
            // tab.
            viewPager.setCurrentItem(getArguments().getInt(Constants2.peerHistoryItemKey, 0));
        }
        return view;
    }

    /**
     * Puts the keys "name", "title" and "fragmentType" for each page; fragmentType 0 pairs with
     * incoming and 1 with outgoing above.
     */
    private static Bundle page(String title, int fragmentType) {
        Bundle page = new Bundle();
        page.putString("name", Peer2PeerTabFragment.class.getName());
        page.putString("title", title);
        page.putInt("fragmentType", fragmentType);
        return page;
    }
}
