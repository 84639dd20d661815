/*
 * Drives the app's Cart tab under Robolectric, with the harness set up for one backend per test
 * (shopify or zepo). Each test first fills the cart by starting the product details screen for a
 * product id and tapping add to cart. It then opens the main tabs, taps the Cart tab and reads the
 * rendered rows, item count and total. Edits and removals go through each row's controls and their
 * dialogs, always followed by harness.settle() before any assertion. Results are checked on screen
 * and in the cart that ShopDatabaseHelper loads. The checkout tests also use add, openTab and
 * page.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.normevo.store183.activities.ProductActivity;
import com.normevo.store183.activities.ProductDetailsActivity;
import com.normevo.store183.view.SlidingTabLayout;
import ecommerce.privaza.shopify.database.ShopDatabaseHelper;
import privaza.android.baselib.model.Product;

/** Cart: the Cart tab of MainMenuTypeThree (ShoppingCartFragment) over items added on the product screen, on Shopify and Zepo. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Assigned at the start of every test; the non-static helpers below read it.
     */
    private AppHarness harness;

    @After
    public void stop() {
        harness.stopWithoutCaughtErrors();
    }

    @Test
    public void theCartListsTheItemsChangesAQuantityAndRemovesAnItem() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        // The sneakers are added with option 42 and the shirt with no option; the rows below list
        // them in the order they were added.
        add(harness, "1003", "42");
        add(harness, "1002", null);
        View cart = openCart();
        assertEquals(List.of("Canvas Sneakers 42 Qty: 1", "Linen Shirt Qty: 1"), rows(cart));
        // The count adds up quantities rather than lines: 1 + 1 = 2 here, and 1 + 3 = 4 after the
        // shirt is changed to 3.
        assertEquals("Items (2)", text(cart, R.id.txtview_item_count));

        // Row 1 is the shirt; changeQuantity turns quantity 3 into spinner position 2.
        changeQuantity(cart, 1, 3);
        assertEquals(harness.context.getString(R.string.product_update_to_cart), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Canvas Sneakers 42 Qty: 1", "Linen Shirt Qty: 3"), rows(cart));
        assertEquals("Items (4)", text(cart, R.id.txtview_item_count));
        // The totals fix the prices: once the sneakers are removed, 135.00 = 3 × 45.00 for the
        // shirts, so the sneakers cost 184.00 − 135.00 = 49.00.
        assertEquals("Total: $184.00", text(cart, R.id.txtview_total));

        row(cart, 0).findViewById(R.id.img_remove_item).performClick();
        // Removal asks for confirmation and only the positive button deletes; settle lets the list
        // redraw before it is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.settle();
        assertEquals(List.of("Linen Shirt Qty: 3"), rows(cart));
        assertEquals("Total: $135.00", text(cart, R.id.txtview_total));
        // The stored cart is checked as well as the screen, so the removal must also reach the
        // database.
        assertEquals(1, new ShopDatabaseHelper(harness.context).loadCart().size());
    }

    @Test
    public void aQuantityAboveTheStockIsRefusedAndKeepsTheOldOne() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        add(harness, "1003", "42");
        View cart = openCart();

        // The only line is the size 42 sneakers, and quantity 3 is above its stock. A no_quantity
        // toast comes back, and both the row and the stored quantity stay at 1.
        changeQuantity(cart, 0, 3);
        assertEquals(harness.context.getString(R.string.no_quantity), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Canvas Sneakers 42 Qty: 1"), rows(cart));
        assertEquals(1, new ShopDatabaseHelper(harness.context).loadCart().get(0).getQuantity());
    }

    @Test
    public void removingTheLastItemShowsTheEmptyCart() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        add(harness, "1002", null);
        View cart = openCart();

        // This removes through the row's text control, where the first test used the image
        // control.
        row(cart, 0).findViewById(R.id.txt_remove_item).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.settle();
        // With the last line gone, the empty-cart layout shows and the place-order layout is
        // hidden.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.shopping_cart_page_empty_RelativeLayout).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.layout_place_order).getVisibility());
        assertEquals(0, new ShopDatabaseHelper(harness.context).loadCart().size());
    }

    @Test
    public void onZepoAProductFromASubCategoryGoesIntoTheCartAndRemoveTakesTheTappedLine() throws Exception {
        harness = AppHarness.behindCheck("zepo");
        // Adding the same option-less product twice gives one line with Qty: 2, not two lines, as
        // the rows assertion below shows.
        add(harness, "101", null);
        add(harness, "101", null);
        add(harness, "102", "S");
        // Tab 1 holds the categories list. The click at position 2 expands a group, which puts its
        // sub-category at position 3 for the second click.
        MainMenuTypeThree menu = openTab(harness, 1);
        ExpandableListView categories = menu.findViewById(R.id.explist_itemCategories);
        categories.performItemClick(categories.getChildAt(2), 2, categories.getItemIdAtPosition(2));
        harness.settle();
        categories.performItemClick(categories.getChildAt(3), 3, categories.getItemIdAtPosition(3));
        ProductActivity tees = harness.start(ProductActivity.class, shadowOf(menu).getNextStartedActivity());
        assertEquals(List.of("Cotton Tee"), CatalogTest.gridTitles(tees.findViewById(R.id.product_recyclerview)));
        assertFalse(tees.findViewById(R.id.linear_layout_buttons).isShown());
        ((RecyclerView) tees.findViewById(R.id.product_recyclerview)).getChildAt(0).performClick();
        ProductDetailsActivity tee = harness.start(ProductDetailsActivity.class, shadowOf(tees).getNextStartedActivity());
        // Picking option L, after S was added earlier, makes the same product appear as two
        // separate lines.
        tee.findViewById(R.id.activity_product_options_LinearLayout).findViewWithTag("L").performClick();
        tee.findViewById(R.id.btn_add_to_cart).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.settle();
        assertEquals(harness.context.getString(R.string.added_to_your_bag), ShadowToast.getTextOfLatestToast());

        View cart = openCart();
        assertEquals(List.of("Canvas Tote Qty: 2", "Cotton Tee S Qty: 1", "Cotton Tee L Qty: 1"), rows(cart));
        // Each tee line costs 450.0, so the 1350.00 total leaves 450.00 for the two totes.
        // Removing the L line below brings the total to 900.00.
        assertEquals("$450.0", text(row(cart, 2), R.id.txt_price_discounted));
        assertFalse(AppHarness.texts(harness.controller.get()).contains("Qty:"));
        assertEquals("Total: $1350.00", text(cart, R.id.txtview_total));

        // Row 2 is the L line, so the tee that stays must be S: the line removed is the one
        // tapped, not another line of the same product.
        row(cart, 2).findViewById(R.id.txt_remove_item).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.settle();
        assertEquals(List.of("Canvas Tote Qty: 2", "Cotton Tee S Qty: 1"), rows(cart));
        assertEquals("Total: $900.00", text(cart, R.id.txtview_total));
    }

    /**
     * Opens the edit dialog for a row, picks a quantity and saves. The spinner starts at quantity
     * 1 in position 0, so quantity 3 is position 2. It reads the latest dialog, so the edit
     * control must have opened one.
     */
    private void changeQuantity(View cart, int position, int quantity) {
        row(cart, position).findViewById(R.id.img_edit_item).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((Spinner) edit.findViewById(R.id.spinner_product_quantity)).setSelection(quantity - 1);
        edit.findViewById(R.id.btn_add_edited_item).performClick();
        harness.settle();
    }

    /** Adds the product (with the option value given, if any) to the cart on its details screen. */
    static void add(AppHarness harness, String id, String option) {
        Product product = new Product();
        // The Product passed under TAG carries only this id.
        product.setId(id);
        ProductDetailsActivity details = harness.start(ProductDetailsActivity.class,
                new Intent(harness.context, ProductDetailsActivity.class).putExtra("TAG", product).putExtra("ID", 0));
        if (option != null) {
            // The option view is found by a tag that must equal the option string passed in, such
            // as 42 or S.
            details.findViewById(R.id.activity_product_options_LinearLayout).findViewWithTag(option).performClick();
        }
        details.findViewById(R.id.btn_add_to_cart).performClick();
        harness.settle();
        // A confirming dialog is answered only when an option was picked; with no option, none is
        // answered.
        if (option != null) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            harness.settle();
        }
        details.finish();
    }

    /** Starts the main tabs and taps the tab at the position given. */
    static MainMenuTypeThree openTab(AppHarness harness, int tab) {
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);
        // The tab strip is SlidingTabLayout's first child and holds one view per tab in order. In
        // these tests 1 is categories, 3 is the cart and 4 is More.
        ViewGroup strip = (ViewGroup) ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getChildAt(0);
        strip.getChildAt(tab).performClick();
        harness.settle();
        return menu;
    }

    /** The page of the main tabs that holds the view given. */
    static View page(MainMenuTypeThree menu, int id) {
        ViewPager pager = menu.findViewById(R.id.mainViewpager);
        // Picks the page by a view it contains, not by its index; if no page in the pager holds
        // that id, the AssertionError is thrown.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(id) != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no such page");
    }

    private View openCart() {
        return page(openTab(harness, 3), R.id.layout_shopping_cart_items);
    }

    private static View row(View cart, int position) {
        // Uses the list's child index, which equals the item position only while the list is laid
        // out from its first item.
        return ((ListView) cart.findViewById(R.id.layout_shopping_cart_items)).getChildAt(position);
    }

    /** Each row's product name, variant and quantity. */
    static List<String> rows(View cart) {
        ListView list = cart.findViewById(R.id.layout_shopping_cart_items);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The variant text is added only when it is visible, which gives Linen Shirt Qty: 1
            // beside Canvas Sneakers 42 Qty: 1.
            String variant = row.findViewById(R.id.shopping_cart_item_variant_option_1).getVisibility() == View.VISIBLE
                    ? " " + text(row, R.id.shopping_cart_item_variant_option_1) : "";
            rows.add(text(row, R.id.txtview_product_name) + variant + " " + text(row, R.id.txt_item_qty_value));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
