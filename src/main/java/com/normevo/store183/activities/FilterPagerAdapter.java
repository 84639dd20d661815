/*
 * Supplies the filter tabs' fragments by position and takes the tab count and titles from the
 * activity's tabTitles list. Titles and fragment order must therefore match index for index.
 */
package com.normevo.store183.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.ah;
import android.support.v4.app.at;

import com.normevo.store183.adapters.ColorFilterFragment;
import com.normevo.store183.adapters.DiscountFilterFragment;
import com.normevo.store183.adapters.FilterFragment;
import com.normevo.store183.adapters.SizeFilterFragment;

public class FilterPagerAdapter extends at {

    final FilterActivity activity;

    public FilterPagerAdapter(FilterActivity activity, ah fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * Positions 0 to 3 give new general, color, size and discount filter fragments. Any other
     * position returns null, so only the first four tabTitles entries have a fragment.
     */
    @Override
    public Fragment a(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new FilterFragment();
                break;
            case 1:
                fragment = new ColorFilterFragment();
                break;
            case 2:
                fragment = new SizeFilterFragment();
                break;
            case 3:
                fragment = new DiscountFilterFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int b() {
        return activity.tabTitles.size();
    }

    @Override
    public CharSequence c(int position) {
        // Indexes tabTitles directly, so a position past the list's end throws
        // IndexOutOfBoundsException.
        return activity.tabTitles.get(position);
    }


}
