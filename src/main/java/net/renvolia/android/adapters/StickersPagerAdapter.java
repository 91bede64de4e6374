/*
 * Pages sticker fragments in a ViewPager, built up one fragment and tab title at a time through
 * addFragment.
 */
package net.renvolia.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickersPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public StickersPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        // The two lists grow together, so one position indexes both; notifyDataSetChanged lets an
        // attached pager pick up the new page.
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every position below getCount has a title, because addFragment appends exactly one per
        // fragment.
        return titles.get(position);
    }
}
