/*
 * Builds a tabbed filter screen: tab titles are read from a string array resource, a
 * FilterPagerAdapter built with this activity and the value of f() supplies the ViewPager, and
 * FilterSlidingTabLayout is attached to that pager. The cancel and apply buttons get listeners
 * that receive this activity.
 */
package com.normevo.store183.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.Button;

import com.normevo.store183.R;
import com.normevo.store183.view.FilterSlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class FilterActivity extends BaseShopifyActivity {

    private ViewPager viewPager;
    private FilterPagerAdapter pagerAdapter;
    private FilterSlidingTabLayout slidingTabs;

    Button cancelButton = null;
    Button applyButton = null;

    ArrayList<String> tabTitles = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        tabTitles = new ArrayList<String>();
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list, and this one
        // stays changeable.
        tabTitles.addAll(Arrays.asList(getResources().getStringArray(R.array.filter_tab_items)));

        viewPager = (ViewPager) findViewById(R.id.filter_pager);
        pagerAdapter = new FilterPagerAdapter(this, f());
        viewPager.setAdapter(pagerAdapter);

        slidingTabs = (FilterSlidingTabLayout) findViewById(R.id.filter_sliding_tabs);
        // Called after setAdapter, so the tab layout is given a pager that already has its
        // adapter.
        slidingTabs.setViewPager(viewPager);
        cancelButton = (Button) findViewById(R.id.btn_filter_cancel);
        applyButton = (Button) findViewById(R.id.btn_filter_apply);
        cancelButton.setOnClickListener(new FilterCloseClickListener(this));
        applyButton.setOnClickListener(new FilterBackClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
