// Stands in for ViewPagerIndicator's com.viewpagerindicator.PageIndicator: a page change listener
// that is told the ViewPager it follows.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;
import android.support.v4.view.dp;

public interface PageIndicator extends dp {
    void setViewPager(ViewPager view);
}
