/*
 * Tests the Profile tab's favourites under Robolectric by acting as a user would. like opens a
 * product's details screen and taps its wish-list icon, openProfile opens tab 2 through CartTest's
 * helpers, and rows reads each listed favourite as name and price. Results are checked on screen
 * and in the wish list and cart that ShopDatabaseHelper stores. With the "shopify" config rows
 * show an Add to Cart button; with "zepo" they show remove and share icons. tap refuses views that
 * are not shown, so a test cannot press a hidden button.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

import com.normevo.store183.activities.ProductDetailsActivity;
import ecommerce.privaza.shopify.database.ShopDatabaseHelper;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.WishItem;
import privaza.android.baselib.util.AppState;

/** Wish list: the favourites of the Profile tab (ProfilePageFragment, WishListAdapter) over products liked on the product screen; taps go only to views on screen. */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {

    private AppHarness harness;

    @After
    public void stop() {
        harness.stopWithoutCaughtErrors();
    }

    @Test
    public void theFavouritesListTheLikedProductsEachWithItsAddToCart() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        like("1003");
        like("1006");
        View profile = openProfile();
        // Newest like first: 1006 was liked last, so its Wool Scarf heads the list.
        assertEquals(List.of("Wool Scarf $29.0", "Canvas Sneakers $49.0"), rows(profile));
        assertTrue(row(profile, 0).findViewById(R.id.btn_add_to_cart).isShown());
        assertFalse(row(profile, 0).findViewById(R.id.imgView_remove_product).isShown());
        assertEquals(2, new ShopDatabaseHelper(harness.context).loadWishList().size());
    }

    @Test
    public void theRefreshDropsAFavouriteTheStoreNoLongerSells() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        like("1003");
        like("1006");
        // Removed from the store after being liked, so only the refresh when the profile opens can
        // drop it, both from the screen and from the database.
        harness.store.remove("1006");
        View profile = openProfile();
        assertEquals(List.of("Canvas Sneakers $49.0"), rows(profile));
        assertEquals(1, new ShopDatabaseHelper(harness.context).loadWishList().size());
    }

    @Test
    public void unlikingTheLastFavouriteShowsTheEmptyList() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        like("1002");
        // A second like of the same product undoes the first.
        like("1002");
        View profile = openProfile();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_page_fav_empty_RelativeLayout).getVisibility());
        assertEquals(List.of(), rows(profile));
    }

    @Test
    public void aFavouriteWithOnlyTheDefaultTitleMovesStraightToTheCart() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        like("1002");
        View profile = openProfile();
        // Product 1002 has only the default title, so the tap adds it with no chooser; the
        // favourite then leaves both the screen and the database.
        tap(row(profile, 0).findViewById(R.id.btn_add_to_cart));
        assertEquals(harness.context.getString(R.string.added_to_your_bag), ShadowToast.getTextOfLatestToast());
        assertEquals("1002", new ShopDatabaseHelper(harness.context).loadCart().get(0).getProduct().getId());
        assertEquals(List.of(), rows(profile));
        assertEquals(0, new ShopDatabaseHelper(harness.context).loadWishList().size());
    }

    @Test
    public void aFavouriteWithVariantsIsChosenInTheDialogAndAVariantOutOfStockIsRefused() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        like("1001");
        View profile = openProfile();
        // Option M is out of stock: a no_quantity toast, an empty cart, and the favourite stays.
        addThroughTheChooser(profile, "M");
        assertEquals(harness.context.getString(R.string.no_quantity), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new ShopDatabaseHelper(harness.context).loadCart().size());
        assertEquals(List.of("Classic Tee $19.0"), rows(profile));

        // Option S succeeds: its variant 2001 goes to the cart and the favourite is removed.
        addThroughTheChooser(profile, "S");
        assertEquals(harness.context.getString(R.string.added_to_your_bag), ShadowToast.getTextOfLatestToast());
        assertEquals("2001", new ShopDatabaseHelper(harness.context).loadCart().get(0).getVariantId());
        assertEquals(List.of(), rows(profile));
    }

    @Test
    public void onZepoALikedProductIsListedWithItsRemoveAndShareIconsAndItsWishIconUnlikesIt() throws Exception {
        harness = AppHarness.behindCheck("zepo");
        like("102");
        like("101");
        View profile = openProfile();
        // 101 is the Canvas Tote; it was liked last, so it is listed first.
        assertEquals(List.of("Canvas Tote $250.0", "Cotton Tee $400.0"), rows(profile));
        assertFalse(row(profile, 0).findViewById(R.id.btn_add_to_cart).isShown());
        tap(row(profile, 0).findViewById(R.id.imageview_share_icon));
        // The share chooser is started from the harness context, so its intent is read there
        // rather than from an activity.
        Intent chooser = shadowOf(harness.context).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Canvas Tote"));

        tap(row(profile, 0).findViewById(R.id.imgView_remove_product));
        // Confirms the removal in its alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.settle();
        assertEquals(List.of("Cotton Tee $400.0"), rows(profile));
        // Liking 102, the remaining Cotton Tee, a second time unlikes it, so the reopened profile
        // is empty.
        like("102");
        assertEquals(List.of(), rows(openProfile()));
    }

    @Test
    public void onZepoARestartBringsBackTheCartLinesAndTheFavouritesKeptOnTheDevice() throws Exception {
        harness = AppHarness.behindCheck("zepo");
        like("102");
        CartTest.add(harness, "101", null);
        // Emptying AppState's CartItem and WishItem lists leaves only what the device stored to
        // bring back the cart line and the favourite.
        AppState state = AppState.getInstance(harness.context);
        state.setNavItems(new ArrayList<CartItem>());
        state.setHistory(new ArrayList<WishItem>());
        // Sends service request 14 from a fresh MainMenuTypeThree, with a Messenger on the main
        // looper to take the replies; after settling, the cart tab (3) and the profile show what
        // was stored.
        harness.start(MainMenuTypeThree.class).sendToService(14, null, new Messenger(new Handler(Looper.getMainLooper())));
        harness.settle();
        assertEquals(List.of("Canvas Tote Qty: 1"), CartTest.rows(CartTest.page(CartTest.openTab(harness, 3), R.id.layout_shopping_cart_items)));
        assertEquals(List.of("Cotton Tee $400.0"), rows(openProfile()));
    }

    /** Taps the first row's Add to Cart, the option value given in the variant chooser, and its add button. */
    private void addThroughTheChooser(View profile, String option) {
        tap(row(profile, 0).findViewById(R.id.btn_add_to_cart));
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The option is found by its view tag, such as "M" or "S", inside the chooser's options
        // layout.
        tap(chooser.findViewById(R.id.activity_product_options_LinearLayout).findViewWithTag(option));
        tap(chooser.findViewById(R.id.btn_add_edited_item));
    }

    /** Taps a view as a user would: only one that is on screen. */
    private void tap(View view) {
        // isShown needs the view and every ancestor to be visible and attached, so a hidden button
        // fails here with "not on screen".
        assertTrue("not on screen", view.isShown());
        view.performClick();
        harness.settle();
    }

    /** Taps the wish-list icon on the product's details screen. */
    private void like(String id) {
        Product product = new Product();
        product.setId(id);
        // The details screen gets a Product holding only the id, under "TAG", and "ID" 0.
        ProductDetailsActivity details = harness.start(ProductDetailsActivity.class,
                new Intent(harness.context, ProductDetailsActivity.class).putExtra("TAG", product).putExtra("ID", 0));
        details.findViewById(R.id.img_wishlist).performClick();
        harness.settle();
        // Finished so that each like uses a new details screen.
        details.finish();
    }

    private View openProfile() {
        return CartTest.page(CartTest.openTab(harness, 2), R.id.recyclelist_layout_favorite);
    }

    private static View row(View profile, int position) {
        // getChildAt indexes the rows currently attached to the RecyclerView, not adapter
        // positions.
        return ((RecyclerView) profile.findViewById(R.id.recyclelist_layout_favorite)).getChildAt(position);
    }

    /** Each favourite's name and price. */
    private static List<String> rows(View profile) {
        RecyclerView list = profile.findViewById(R.id.recyclelist_layout_favorite);
        List<String> rows = new ArrayList<>();
        // A hidden list counts as no rows, whatever children it still holds.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // For example "Wool Scarf $29.0": the name, a space, then the discounted price text.
            rows.add(text(row, R.id.txtView_product_name) + " " + text(row, R.id.txt_price_discounted));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
