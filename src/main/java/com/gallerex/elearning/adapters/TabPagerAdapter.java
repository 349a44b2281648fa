/*
 * Serves the fragments of a tabbed pager, with page titles from the constructor's array and pages
 * from addFragment calls made in the same order.
 */
package com.gallerex.elearning.adapters;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private String[] titles;

    public TabPagerAdapter(androidx.fragment.app.FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    public void addFragment(Fragment fragment) {
        this.fragments.add(fragment);
    }

    /**
     * Counted from titles, so a fragment must be added for every title before paging, or getItem
     * throws IndexOutOfBoundsException.
     */
    public int getCount() {
        return this.titles.length;
    }

    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public CharSequence getPageTitle(int position) {
        return this.titles[position];
    }
}
