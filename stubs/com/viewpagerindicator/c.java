// Stands in for ViewPagerIndicator's PageIndicator under its obfuscated name com.viewpagerindicator.c
// (same shape as com.viewpagerindicator.PageIndicator).
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;
import android.support.v4.view.dp;

public interface c extends dp {
    void setViewPager(ViewPager view);
}
