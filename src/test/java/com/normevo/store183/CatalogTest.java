/*
 * Checks the catalog screens under Robolectric with the shopify setup. On the categories tab, a
 * tap starts an intent for a product list or for a product's details; the test captures that
 * intent and starts the screen itself through the harness. The product list loads further pages,
 * sorts through a dialog of the sort options and reacts to a filter result. The filter screen's
 * list must keep a tick with its row position when views are reused. Every tap is followed by
 * harness.settle() before views are read. CartTest also uses gridTitles.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.normevo.store183.activities.FilterActivity;
import com.normevo.store183.activities.ProductActivity;
import com.normevo.store183.activities.ProductDetailsActivity;
import com.normevo.store183.view.SlidingTabLayout;
import privaza.android.baselib.model.Product;

/** Categories to a product list (CategoriesPage, ProductActivity) and the list's sort, filter and paging. */
@RunWith(RobolectricTestRunner.class)
public class CatalogTest {

    /**
     * Set by each test; stop() releases it once the test ends.
     */
    private AppHarness harness;

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void aCategoryTappedOnTheCategoriesTabOpensItsProductList() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);
        ((ViewGroup) ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(1).performClick();
        harness.settle();
        ExpandableListView categories = (ExpandableListView) menu.findViewById(R.id.explist_itemCategories);
        List<String> texts = AppHarness.texts(menu);
        // The failure message carries every text on screen, so a failure shows what was actually
        // rendered.
        assertTrue(texts.toString(), texts.containsAll(List.of("Shirts", "Shoes", "Accessories")));

        // Position 0 is the banner header.
        categories.performItemClick(categories.getChildAt(1), 1, categories.getItemIdAtPosition(1));
        // The intent is captured now and started only after the expand below, which checks that a
        // redraw keeps the category names.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The list redrawn (a group expanded) still names the category opened.
        categories.expandGroup(1);
        harness.settle();
        assertTrue(AppHarness.texts(menu).contains("Shirts"));
        // ProductActivity takes its title and its collection from this intent, giving Shirts and
        // its two products.
        ProductActivity products = harness.start(ProductActivity.class, intent);

        assertEquals("Shirts", products.getTitle().toString());
        assertEquals(List.of("Classic Tee", "Linen Shirt"), gridTitles(products.findViewById(R.id.product_recyclerview)));
    }

    @Test
    public void aCategoryWithSubCategoriesExpandsAndASubCollectionOpensItsListAndASubProductItsDetails() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);
        ((ViewGroup) ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(1).performClick();
        harness.settle();
        ExpandableListView categories = (ExpandableListView) menu.findViewById(R.id.explist_itemCategories);

        // Position 2 comes after the header and Shirts, so it is the Shoes group, group index 1.
        // Tapping it expands the group instead of opening a list.
        categories.performItemClick(categories.getChildAt(2), 2, categories.getItemIdAtPosition(2));
        harness.settle();
        assertTrue(categories.isGroupExpanded(1));
        List<String> texts = AppHarness.texts(menu);
        // Once expanded, Shoes is followed by its two children, a product and a sub-collection,
        // and then by the next group.
        assertEquals(List.of("Shirts", "Shoes", "Canvas Sneakers", "Sale", "Accessories"),
                texts.subList(texts.indexOf("Shirts"), texts.indexOf("Accessories") + 1));

        // Position 4 is Sale, a sub-collection. It opens ProductActivity with the collection id as
        // a String under ID and the name under the key read from R.string.title.
        categories.performItemClick(categories.getChildAt(4), 4, categories.getItemIdAtPosition(4));
        Intent list = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("602", list.getStringExtra("ID"));
        assertEquals("Sale", list.getStringExtra(menu.getString(R.string.title)));

        // Position 3 is Canvas Sneakers, a product. It opens the details screen with the Product
        // under TAG.
        categories.performItemClick(categories.getChildAt(3), 3, categories.getItemIdAtPosition(3));
        Intent details = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1003", ((Product) details.getSerializableExtra("TAG")).getId());
    }

    @Test
    public void theProductListPagesToTheEndAndSortsByTheChosenOptionWithNoFilterOnShopify() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        // newArrivals opens collection 601 under its title.
        ProductActivity products = harness.start(ProductActivity.class, newArrivals());
        RecyclerView grid = (RecyclerView) products.findViewById(R.id.product_recyclerview);

        // Two rounds, each followed by settle, load the rest of the list: five titles and then the
        // end text.
        for (int i = 0; i < 2; i++) {
            grid.a(grid.getAdapter().getItemCount() - 1);
            harness.settle();
        }
        assertEquals(List.of("Classic Tee", "Linen Shirt", "Canvas Sneakers", "Summer Hat", "Wool Scarf"), gridTitles(grid));
        assertTrue(AppHarness.texts(products).contains(products.getString(R.string.product_list_end)));
        // On shopify the filter control is gone, while the sort control stays shown.
        assertEquals(View.GONE, products.findViewById(R.id.linear_layout_filter).getVisibility());

        assertTrue(products.findViewById(R.id.linear_layout_sort).isShown());
        products.findViewById(R.id.linear_layout_sort).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog lists the sort_option_items array in order. Choosing item 0 closes the dialog
        // and reorders the grid.
        assertEquals(List.of(products.getResources().getStringArray(R.array.sort_option_items)), items(dialog));
        shadowOf(dialog).clickOnItem(0);
        harness.settle();

        assertFalse(dialog.isShowing());
        assertEquals(List.of("Canvas Sneakers", "Linen Shirt", "Wool Scarf", "Classic Tee", "Summer Hat"), gridTitles(grid));
    }

    @Test
    public void aFilterAppliedWithNoNetworkEmptiesTheListAndLetsItLoadAgain() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        ProductActivity products = harness.start(ProductActivity.class, newArrivals());
        // With no active network, the app sees no connection.
        shadowOf((ConnectivityManager) harness.context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The filter screen's answer (request 100) comes back.
        shadowOf(products).callOnActivityResult(100, Activity.RESULT_OK,
                new Intent().putExtra(products.getString(R.string.list), new ArrayList<>()));
        harness.settle();
        // A filter result holding an empty list clears the grid.
        assertEquals(List.of(), gridTitles(products.findViewById(R.id.product_recyclerview)));
        // No request went out, so the emptied list may load again: it tries and asks for the network.
        assertEquals(products.getString(R.string.check_internet), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds an intent for collection 601 titled New arrivals; the ID here is a String.
     */
    private Intent newArrivals() {
        return new Intent(harness.context, ProductActivity.class).putExtra("ID", "601")
                .putExtra(harness.context.getString(R.string.title), "New arrivals");
    }

    private static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        // Reads every adapter item of the dialog's list as a string, in adapter order.
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            items.add(dialog.getListView().getAdapter().getItem(i).toString());
        }
        return items;
    }

    @Test
    public void aTickedFilterStaysWithItsLabelWhenItsRowIsRedrawnForAnother() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        FilterActivity filters = harness.start(FilterActivity.class);
        ViewPager pager = filters.findViewById(R.id.filter_pager);
        // Only pages 0, 2 and 3 are checked. Each page's fragment is found by the tag
        // FragmentPagerAdapter gives it, android:switcher:<pager id>:<position>.
        for (int page : new int[]{0, 2, 3}) {
            pager.setCurrentItem(page);
            ListView list = filters.getFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page)
                    .getView().findViewById(R.id.listView_filter);
            // Builds row 0 without a recycled view and ticks it, then reuses the same view for row
            // 1 and again for row 0. The tick must follow position 0, not the view.
            View row = list.getAdapter().getView(0, null, list);
            row.findViewById(R.id.checkBox_filter).performClick();
            row = list.getAdapter().getView(1, row, list);
            assertFalse(((CheckBox) row.findViewById(R.id.checkBox_filter)).isChecked());
            row = list.getAdapter().getView(0, row, list);
            assertTrue(((CheckBox) row.findViewById(R.id.checkBox_filter)).isChecked());
        }
    }

    /** The product titles of a product grid, in the order it shows them. */
    static List<String> gridTitles(View grid) {
        List<String> titles = new ArrayList<>();
        ViewGroup group = (ViewGroup) grid;
        // Children without a txt_product_title view are skipped, so only product cards count, in
        // child order.
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView title = (TextView) group.getChildAt(i).findViewById(R.id.txt_product_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
