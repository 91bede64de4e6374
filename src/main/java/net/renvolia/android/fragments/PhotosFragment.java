/*
 * Builds a two-tab pager of a user's photos inside a sliding tab strip, and forwards activity
 * results to a child fragment when one is showing. newInstance packs the account id under "id" and
 * the type "profile" into the arguments. onCreateView passes those arguments unchanged to the
 * pager adapter for its tab fragments.
 */
package net.renvolia.android.fragments;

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
import net.renvolia.android.utils.AppUtils;

/**
 * A user's photos: the albums tab and the all-photos tab
 */
public class PhotosFragment extends BaseFragment {

    private HistoryPagerAdapter pagerAdapter;

    public static PhotosFragment newInstance(String accountId) {
        PhotosFragment fragment = new PhotosFragment();
        Bundle args = new Bundle();
        args.putString("id", accountId);
        args.putString("type", "profile");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_viewpager, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        // Titles and fragment class names are paired by index: the all_photos title goes with
        // AllPhotosFragment and the photos title with AlbumsFragment, so both lists must keep the
        // same order and length.
        pagerAdapter = new HistoryPagerAdapter(getContext(), getChildFragmentManager(),
                Arrays.asList(getString(R.string.all_photos), getString(R.string.photos)),
                Arrays.asList(AllPhotosFragment.class.getName(), AlbumsFragment.class.getName()), getArguments());
        viewPager.setAdapter(pagerAdapter);
        AppUtils.styleTabs(tabs, getContext());
        tabs.setViewPager(viewPager);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment createAlbum = getChildFragmentManager().findFragmentByTag("Create album");   // shown by the albums tab
        // Results reach a child only when one is registered under the tag "Create album";
        // otherwise handling ends after super.
        if (createAlbum != null) {
            createAlbum.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Null until onCreateView has run.
     */
    public HistoryPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }
}
