/*
 * Four-tab pager over the user's social lists: friends, accounts followed, followers and pending
 * invitations. Each page is a bundle with a title, a fragment class name and a list type, handed
 * to HistoryPagerAdapter. AcceptedFriendsFragment serves both the first and the last tab, told
 * apart by the listType "friends" or "invites". After the pager is set up, a request fetches the
 * invite count and rewrites the pending tab's title to include it.
 */
package net.renvolia.android.fragments.profile;

import android.content.Context;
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
import net.renvolia.android.models.AdvancedCallback;
import net.renvolia.android.prefs.PenPreferences;
import net.renvolia.android.restservices.api2.ServiceFactory2;
import net.renvolia.android.utils.AppUtils;

import retrofit.Response;
import retrofit.Retrofit;

/**
 * The user's friends, the accounts they follow, their followers and the pending friend invitations, one tab each
 */
public class FriendsAndFollowersFragment extends BaseFragment {

    /**
     * These indexes must match the order of the pages list below; pendingTab is used to retitle
     * the last page.
     */
    public static final int pendingTab = 3;
    public static final int friendsTab = 0;
    public static final int followeesTab = 1;
    public static final int followersTab = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        // The followee and follower tabs pass a null listType.
        final HistoryPagerAdapter adapter = new HistoryPagerAdapter(getContext(), getChildFragmentManager(), Arrays.asList(
                page(getString(R.string.friends), AcceptedFriendsFragment.class.getName(), "friends"),
                page(getString(R.string.following), FolloweesFragment.class.getName(), null),
                page("Followers", FollowersFragment.class.getName(), null),
                page(getString(R.string.status_pending), AcceptedFriendsFragment.class.getName(), "invites")));
        viewPager.setAdapter(adapter);
        AppUtils.styleTabs(tabs, getContext());
        tabs.setViewPager(viewPager);
        if (getArguments() != null) {
            // The "position" argument picks the starting tab, for example 3 for pending invites; a
            // missing key falls back to friendsTab.
            viewPager.setCurrentItem(getArguments().getInt("position", friendsTab));
        }
        Context context = getContext();
        ServiceFactory2.createFriendService(context).getFriendInviteCount(PenPreferences.getAppAccountId(context),
                new AdvancedCallback<Long>(context) {
                    @Override
                    public boolean onResponseCallback(Response<Long> response, Retrofit retrofit) {
                        if (response.isSuccess() && response.body() != null && isAdded()) {
                            // For a count of 4, the title becomes the pending label followed by "
                            // (4)". notifyDataSetChanged makes the strip read the titles again.
                            adapter.setPageTitle(pendingTab, getString(R.string.status_pending) + " (" + response.body() + ")");
                            tabs.notifyDataSetChanged();
                        }
                        return false;
                    }
                });
        return view;
    }

    /**
     * listType may be null and is stored as given.
     */
    private static Bundle page(String title, String name, String listType) {
        Bundle page = new Bundle();
        page.putString("title", title);
        page.putString("name", name);
        page.putString("listType", listType);
        return page;
    }
}
