/*
 * Listens to page changes of the tabbed menu's ViewPager for MainMenuTypeThree, which creates it
 * in onCreate. On selection it maps the page's feature_id to a tab label and logs a screen view.
 * It then makes the page's cached fragment the activity's current one, so a cart page reloads. The
 * other PageIndicator callbacks and setViewPager do nothing.
 */
package com.normevo.store183;

import android.support.v4.view.ViewPager;

import com.viewpagerindicator.PageIndicator;

import org.json.JSONObject;

import privaza.android.baselib.util.ExceptionTask;

class TabPageListener implements PageIndicator {
    final MainMenuTypeThree activity;

    TabPageListener(MainMenuTypeThree menuActivity) {
        activity = menuActivity;
    }

    // Called when a tab page is selected
    @Override
    public void a(int position) {
        try {
            // position indexes tabItems directly, so pages and tab entries share one order; an
            // index past the list throws and is reported.
            JSONObject tabItem = activity.tabItems.getJSONObject(position);

            System.out.println("menuJsonArray Detail-" + tabItem.getString("feature_name"));
            String name = tabItem.getString("feature_id");
            String label = name.equalsIgnoreCase(activity.getString(R.string.config_shop_home)) ? activity.getString(R.string.home_tab)
                    : (name.equalsIgnoreCase(activity.getString(R.string.config_shop_categories)) ? activity.getString(R.string.category_tab)
                    : (name.equalsIgnoreCase(activity.getString(R.string.config_shop_profile)) ? activity.getString(R.string.favorite_tab)
                    : (name.equalsIgnoreCase(activity.getString(R.string.config_shop_cart)) ? activity.getString(R.string.cart_tab)
                    : activity.getString(R.string.more_tab))));
            activity.appTheme.sendScreenView(label, tabItem.getString("feature_name"));

            // Refreshing fragment on tab change
            if (!MainMenuTypeThree.featureId.equalsIgnoreCase(activity.getApplicationContext().getResources()
                    .getString(R.string.config_shop_cart))) {
                // When the launching feature was the cart, currentFragment is not updated at all;
                // otherwise the cached page becomes current, and only a ShoppingCartFragment gets
                // fetchCart.
                if (activity.pagerAdapter != null) {
                    activity.currentFragment = activity.pagerAdapter.getCachedFragment(position);
                    // Refresh current fragment (cart)
                    activity.refreshCurrentFragment();
                }
            }
        } catch (Exception e) {
            new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

    /**
     * The scroll and state callbacks carry no behavior.
     */
    @Override
    public void a(int i, float f, int j) {
    }

    @Override
    public void b(int i) {
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
    }
}
