/*
 * Drives the home tab of MainMenuTypeThree against the local store. It checks the banner pager,
 * the two collection tiles, and the featured product grid as it loads further pages. It also
 * checks where a tile and a banner lead, and the error view shown when the store is stopped.
 * HomeFragment.products is a static list that the fragment fills, and the tests read it directly
 * for the loaded titles.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.normevo.store183.activities.ProductActivity;
import com.normevo.store183.activities.ProductDetailsActivity;
import com.normevo.store183.adapters.HomeFragment;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.util.AppState;

/** Home: HomeFragment's banners, collection tiles and featured products from the Shopify store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private AppHarness harness;

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void theHomeShowsBannersCollectionTilesAndFeaturedProductsAndScrollingLoadsTheNextPage() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);

        ViewPager banners = (ViewPager) menu.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, banners.getVisibility());
        assertEquals(2, banners.getAdapter().b());
        // Each tile is one child of the collections layout, so two children means two tiles.
        assertEquals(2, ((ViewGroup) menu.findViewById(R.id.home_screen_collections_LinearLayout)).getChildCount());
        // The first page; the grid may already have asked for the next one while the screen settled.
        assertEquals(List.of("Classic Tee", "Linen Shirt", "Canvas Sneakers", "Leather Boots"), titles(HomeFragment.products).subList(0, 4));

        RecyclerView grid = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        // Two rounds of calling the grid with its last position and then settling; the six titles
        // asserted next show that the later products arrived.
        for (int i = 0; i < 2; i++) {
            grid.a(grid.getAdapter().getItemCount() - 1);
            harness.settle();
        }

        // Six products in all, and the end-of-list text is shown, so loading stops once the store
        // has nothing more.
        assertEquals(List.of("Classic Tee", "Linen Shirt", "Canvas Sneakers", "Leather Boots", "Summer Hat", "Wool Scarf"),
                titles(HomeFragment.products));
        List<String> texts = AppHarness.texts(menu);
        // The visible texts serve as the failure message, so a failing run shows what was on
        // screen.
        assertTrue(texts.toString(), texts.contains("Wool Scarf"));
        assertTrue(texts.toString(), texts.contains(menu.getString(R.string.product_list_end)));
    }

    @Test
    public void aCollectionTileOpensItsProductListAndAProductBannerItsDetails() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);

        ((ViewGroup) menu.findViewById(R.id.home_screen_collections_LinearLayout)).getChildAt(0).performClick();
        // A tile starts ProductActivity with the collection id under ID and its title under the
        // key named by the title string resource.
        Intent list = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("602", list.getStringExtra("ID"));
        assertEquals("Sale", list.getStringExtra(menu.getString(R.string.title)));

        ViewPager banners = (ViewPager) menu.findViewById(R.id.pager);
        // Moves to the second banner and settles so that its page view exists; pages are found by
        // their position tag.
        banners.setCurrentItem(1);
        harness.settle();
        banners.findViewWithTag(1).performClick();
        Intent details = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The banner passes the whole Product as a serializable extra under TAG, here id 1003.
        assertEquals("1003", ((Product) details.getSerializableExtra("TAG")).getId());
    }

    @Test
    public void withTheStoreDownTheHomeShowsTheErrorView() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        // With the local store stopped, every request the home screen makes fails.
        harness.store.stop();
        // Banners and tiles kept in memory by an earlier screen would be shown instead.
        AppState.getInstance(harness.context).clearViewedPages();
        AppState.getInstance(harness.context).clearClicks();
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);

        assertEquals(View.VISIBLE, menu.findViewById(R.id.error_HomeScreen).getVisibility());
        // Nothing was fetched, so the static product list stays empty.
        assertTrue(HomeFragment.products.isEmpty());
    }

    /**
     * Keeps list order, so the equality checks also check the order in which products were
     * appended.
     */
    private static List<String> titles(List<Product> products) {
        List<String> titles = new ArrayList<>();
        for (Product product : products) {
            titles.add(product.getTitle());
        }
        return titles;
    }
}
