package com.normevo.store183.view;

import android.content.Context;
import android.util.AttributeSet;

import com.normevo.store183.R;

/**
 * The tab strip over the filter screen's pager: one tab per filter page title.
 */
public class FilterSlidingTabLayout extends SlidingTabLayout {

    public FilterSlidingTabLayout(Context context) {
        // Delegates to the two-argument constructor, so the background is set however the view is
        // created.
        this(context, null);
    }

    public FilterSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tabs are drawn in white, so the strip takes the title bar's colour.
        setBackgroundColor(getResources().getColor(R.color.title_background_color));
    }
}
