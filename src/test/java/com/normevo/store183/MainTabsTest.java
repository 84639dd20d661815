/*
 * Checks MainMenuTypeThree's tab strip over its ViewPager. The first four features become tabs
 * plus More, and a tapped tab gets its page fragment. Back walks the visited tabs before
 * finishing, and a feature_json extra with menu_position selects a tab. Each tap sends screen
 * views to analytics trackers, and the cart badge starts empty. Taps go through the strip's child
 * views, and each tap is followed by a settle so that fragments and tracking complete before the
 * assertions.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.normevo.store183.adapters.CategoriesPage;
import com.normevo.store183.adapters.HomeFragment;
import com.normevo.store183.adapters.ShoppingCartFragment;
import com.normevo.store183.adapters2.FeaturePagerAdapter;
import com.normevo.store183.view.SlidingTabLayout;

/** Main tabs: MainMenuTypeThree's tab strip over its pager, and back through the tab history. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private AppHarness harness;

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void theTabsShowTheFirstFourFeaturesAndMoreAndBackReturnsThroughTheVisitedTabs() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);
        ViewPager pager = (ViewPager) menu.findViewById(R.id.mainViewpager);

        // Five tabs: four features plus More, in this order.
        assertEquals(List.of("Home", "Categories", "Profile", "Cart", "More"), tabTitles(menu));
        assertTrue(((FeaturePagerAdapter) pager.getAdapter()).a(0) instanceof HomeFragment);

        tap(menu, 1);
        // After the tap the adapter has a cached Categories page at position 1.
        assertTrue(((FeaturePagerAdapter) pager.getAdapter()).getCachedFragment(1) instanceof CategoriesPage);
        tap(menu, 3);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((FeaturePagerAdapter) pager.getAdapter()).getCachedFragment(3) instanceof ShoppingCartFragment);

        // The history is 0, 1, 3; back goes 3 to 1, then 1 to 0, and only a third back, with the
        // history spent, finishes the activity.
        menu.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        menu.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aTabTappedAgainLeavesItsOlderPlaceInTheHistory() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);
        ViewPager pager = (ViewPager) menu.findViewById(R.id.mainViewpager);

        // Tapping 1 then 0 again gives 0, 1, 0; the repeated 0 drops its older entry, leaving 1,
        // 0, so one back reaches 1 and the next finishes.
        tap(menu, 1);
        tap(menu, 0);
        menu.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aFeatureJsonWithAMenuPositionOpensThatTabAndAPositionPastTheTabsIsIgnored() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        Intent intent = new Intent(harness.context, MainMenuTypeThree.class)
                .putExtra("feature_json", "{\"menu_position\": 3, \"feature_id\": \"config_shop_cart\"}");
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class, intent);
        ViewPager pager = (ViewPager) menu.findViewById(R.id.mainViewpager);
        assertEquals(3, pager.getCurrentItem());

        // Position 7 is past the five tabs (0 to 4), so the pager stays on 3 instead of moving.
        menu.onNewIntent(new Intent().putExtra("feature_json", "{\"menu_position\": 7}"));
        harness.settle();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void aTappedTabSendsOneScreenViewToEachTrackerThatSwitchesItsScreenOn() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);
        // app-analytics.json: UA-00000183-1 switches the categories and cart screens on, UA-00000183-2 the cart off.
        Tracker all = GoogleAnalytics.getInstance(menu).newTracker("UA-00000183-1");
        Tracker noCart = GoogleAnalytics.getInstance(menu).newTracker("UA-00000183-2");
        // Hit counts are taken before tapping, so hits from the start-up screen are excluded and
        // only the later sublist is compared.
        int allBefore = all.getHits().size();
        int noCartBefore = noCart.getHits().size();

        tap(menu, 1);
        tap(menu, 3);
        // One hit per tap per tracker; a duplicate or missing hit would change these lists.
        assertEquals(List.of("Categories", "Cart"), screens(all.getHits().subList(allBefore, all.getHits().size())));
        assertEquals(List.of("Categories"), screens(noCart.getHits().subList(noCartBefore, noCart.getHits().size())));
    }

    @Test
    public void theMainScreensCartBadgeShowsNoCountOfItsOwn() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);
        // The badge text is empty rather than "0", so the main screen sets no count of its own.
        assertEquals("", ((TextView) menu.findViewById(R.id.cart_custom_menu_textView)).getText().toString());
    }

    private static List<String> screens(List<Map<String, String>> hits) {
        List<String> screens = new ArrayList<>();
        for (Map<String, String> hit : hits) {
            // &cd is the screen-name parameter of an analytics hit.
            screens.add(hit.get("&cd"));
        }
        return screens;
    }

    private static List<String> tabTitles(MainMenuTypeThree menu) {
        // The SlidingTabLayout's first child is the strip holding one TextView per tab, in tab
        // order.
        ViewGroup strip = (ViewGroup) ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private void tap(MainMenuTypeThree menu, int tab) {
        ViewGroup strip = (ViewGroup) ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getChildAt(0);
        strip.getChildAt(tab).performClick();
        // Settles so that the page change, fragment creation and tracking finish before the caller
        // asserts.
        harness.settle();
    }
}
