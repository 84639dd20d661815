/*
 * Drives the product search screen under Robolectric. Each test opens SearchProductActivity,
 * either from the toolbar's search item or directly, then types into its box through type. It then
 * reads the results grid, the top title and the category list. A search only starts after the main
 * looper has advanced 600 ms, so type idles the looper that long before settling the harness. Each
 * test builds its own harness, and stop shuts it down afterwards.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.normevo.store183.activities.SearchProductActivity;

/** Search: the toolbar's search action, SearchProductActivity and its title search on the Shopify store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set by each test before anything else; stop uses it once the test is over.
     */
    private AppHarness harness;

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void searchFromTheToolbarListsTheMatchingProductsAndTheirNextPage() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);
        shadowOf(menu).clickMenuItem(R.id.action_search);
        // Robolectric records a started activity's intent without launching it, so the test checks
        // the intent's target class and then starts the activity through the harness.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(SearchProductActivity.class.getName(), intent.getComponent().getClassName());
        SearchProductActivity search = harness.start(SearchProductActivity.class, intent);

        type(search, "a");
        RecyclerView grid = (RecyclerView) search.findViewById(R.id.search_product_productlist_listview);
        // Two rounds of passing the last adapter position to a and settling; after them the grid
        // holds all five matches and the list-end text.
        for (int i = 0; i < 2; i++) {
            grid.a(grid.getAdapter().getItemCount() - 1);
            harness.settle();
        }

        assertEquals("Results for \"a\"", title(search));
        assertEquals(List.of("Classic Tee", "Canvas Sneakers", "Leather Boots", "Summer Hat", "Wool Scarf"), CatalogTest.gridTitles(grid));
        assertTrue(AppHarness.texts(search).contains(search.getString(R.string.product_list_end)));
    }

    @Test
    public void aQueryWithNoMatchSaysSoAndClearingTheBoxBringsBackTheCategories() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        SearchProductActivity search = harness.start(SearchProductActivity.class);
        View categories = search.findViewById(R.id.search_categories_ExpandableListView);
        // Before any query the category list is visible, and the back arrow carries the
        // button_search_back colour in SRC_ATOP mode.
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(new PorterDuffColorFilter(search.getResources().getColor(R.color.button_search_back), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) search.findViewById(R.id.search_product_backarrow_imageview)).getColorFilter());

        type(search, "zzz");
        assertEquals("No results for \"zzz\"", title(search));
        // With no match the grid is set to GONE rather than shown empty.
        assertEquals(View.GONE, search.findViewById(R.id.search_product_productlist_listview).getVisibility());

        // The close icon empties the box; after settling, the category list, its title and a
        // category such as Shirts are back.
        search.findViewById(R.id.search_product_closeicon_imageview).performClick();
        harness.settle();
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(search.getString(R.string.select_from_category), title(search));
        assertTrue(AppHarness.texts(search).contains("Shirts"));

        // Cleared before the 600 ms are up, the box sends no search (one for no words would fail).
        ((EditText) search.findViewById(R.id.search_product_search_edittext)).setText("zzz");
        type(search, "");
        // An empty list of posts received at "exception" means clearing the box led to no failing
        // request.
        assertEquals("[]", harness.backend.received("exception").toString());
        assertEquals(View.VISIBLE, categories.getVisibility());
    }

    /** Types the text and waits out the 600 ms before the screen searches. */
    private void type(SearchProductActivity search, String text) {
        ((EditText) search.findViewById(R.id.search_product_search_edittext)).setText(text);
        // Moves the main looper's clock forward by the 600 ms delay so the delayed search runs;
        // settle then lets its replies finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        harness.settle();
    }

    private static String title(SearchProductActivity search) {
        return ((TextView) search.findViewById(R.id.search_top_title_TextView)).getText().toString();
    }
}
