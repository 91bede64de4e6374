/*
 * Serves a fixed set of fragments to a ViewPager, all created up front in the constructor, and
 * keeps their tab titles in a parallel list.
 */
package net.renvolia.android.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryPagerAdapter extends FragmentStatePagerAdapter {

    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public HistoryPagerAdapter(Context context, FragmentManager fm, List<String> titles, List<String> classNames, Bundle args) {
        super(fm);
        // With this constructor, titles and classNames may differ in length; getPageTitle
        // tolerates fewer titles than pages.
        this.titles.addAll(titles);
        for (String className : classNames) {
            // Every fragment built here receives the same args bundle.
            fragments.add(Fragment.instantiate(context, className, args));
        }
    }

    public HistoryPagerAdapter(Context context, FragmentManager fm, List<Bundle> pages) {
        super(fm);
        for (Bundle page : pages) {
            titles.add(page.getString("title"));
            // Each page bundle holds its title under "title" and its fragment class under "name",
            // and the whole bundle also becomes that fragment's arguments.
            fragments.add(Fragment.instantiate(context, page.getString("name"), page));
        }
    }

    public void setPageTitle(int position, String title) {
        // List.set throws IndexOutOfBoundsException when position is not an existing title index.
        titles.set(position, title);
    }

    public List<Fragment> getFragments() {
        return fragments;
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
        // Returns null for pages beyond the title list instead of throwing.
        return position < titles.size() ? titles.get(position) : null;
    }
}
