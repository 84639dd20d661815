/*
 * Exercises ProductDetailsActivity with product details loaded from the local store. It covers
 * choosing a variant, confirming it and adding it to the cart kept by ShopDatabaseHelper, the wish
 * list, and the image gallery. It also covers stock rules for tracked and untracked variants, a
 * product with only its default option, no variant chosen, and a product the store lacks. Options
 * are tapped by their view tag inside the options layout, and every click is followed by a settle.
 * The cart and wish list are then read back from the database to check what was stored.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.normevo.store183.activities.ProductDetailsActivity;
import com.normevo.store183.activities.ProductFullScreenActivity;
import ecommerce.privaza.shopify.database.ShopDatabaseHelper;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;

/**
 * Product details: ProductDetailsActivity opened as a banner or menu link opens it (a product by id
 * and title, variant 0), its details loaded from the Shopify store stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    private AppHarness harness;

    @After
    public void stop() {
        harness.stopWithoutCaughtErrors();
    }

    @Test
    public void choosingAVariantAddsItToTheCartAndTheWishListAndOpensTheImagesFullScreen() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        ProductDetailsActivity details = open("1003", "Canvas Sneakers");
        assertTrue(AppHarness.texts(details).contains("$49.0"));

        // Choosing size 42 selects that variant, and the product code then shows that variant's
        // code.
        tap(details, "42");
        assertEquals("Product code: SNK-42", text(details, R.id.txt_product_code));
        click(details, R.id.btn_add_to_cart);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation dialog's message ends with the chosen option, as "\nSize : 42".
        assertTrue(shadowOf(confirm).getMessage().toString().endsWith("\nSize : 42"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.settle();
        assertEquals(details.getString(R.string.added_to_your_bag), ShadowToast.getTextOfLatestToast());
        ArrayList<CartItem> cart = new ShopDatabaseHelper(harness.context).loadCart();
        assertEquals(1, cart.size());
        assertEquals("1003", cart.get(0).getProduct().getId());
        // Index 1 is stored for the 42 variant, so it is the product's second variant.
        assertEquals(1, cart.get(0).getVariantIndex());

        // The top icon adds the product, and the database then holds it as the first wish-list
        // entry.
        click(details, R.id.img_wishlist);
        assertEquals(details.getString(R.string.adding_to_wishlist), ShadowToast.getTextOfLatestToast());
        assertEquals("1003", new ShopDatabaseHelper(harness.context).loadWishList().get(0).getProduct().getId());

        ViewPager pager = details.findViewById(R.id.viewpager_product_images);
        // The second image is page 1; its view is found by its position tag once the pager has
        // settled.
        pager.setCurrentItem(1);
        harness.settle();
        pager.findViewWithTag(1).performClick();
        Intent full = shadowOf(details).getNextStartedActivity();
        // Both image URLs go to the full-screen screen, which opens on the tapped page.
        assertEquals(2, full.getStringArrayListExtra("imageUrls").size());
        ProductFullScreenActivity gallery = harness.start(ProductFullScreenActivity.class, full);
        ViewPager galleryPager = gallery.findViewById(R.id.product_fullscreen_pager);
        assertEquals(2, galleryPager.getAdapter().getCount());
        assertEquals(1, galleryPager.getCurrentItem());
    }

    @Test
    public void aTrackedVariantOutOfStockCannotBeAddedAnUntrackedOneCan() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        ProductDetailsActivity tee = open("1001", "Classic Tee");
        // M is a tracked variant without stock, so the button is disabled and shows the
        // out-of-stock text; tapping S enables it again.
        tap(tee, "M");
        Button add = tee.findViewById(R.id.btn_add_to_cart);
        assertFalse(add.isEnabled());
        assertEquals(tee.getString(R.string.outOfStock), add.getText().toString());
        tap(tee, "S");
        assertTrue(add.isEnabled());

        // Linen Shirt opens with the button already enabled, as the untracked case.
        ProductDetailsActivity linen = open("1002", "Linen Shirt");
        assertTrue(((Button) linen.findViewById(R.id.btn_add_to_cart)).isEnabled());
    }

    @Test
    public void aProductWithOnlyTheDefaultTitleGoesToTheCartWithoutAskingAndStopsAtItsStock() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        ProductDetailsActivity linen = open("1002", "Linen Shirt");
        // With only the default option, the options row is hidden and the add goes straight to the
        // cart with no dialog.
        assertEquals(View.GONE, linen.findViewById(R.id.activity_product_options_LinearLayout).getVisibility());
        click(linen, R.id.btn_add_to_cart);
        assertEquals(linen.getString(R.string.added_to_your_bag), ShadowToast.getTextOfLatestToast());

        ProductDetailsActivity sneakers = open("1003", "Canvas Sneakers");
        tap(sneakers, "42");
        // Three confirmed adds of the 42 sneaker: the third goes past its stock and is refused
        // with the no-quantity toast, so the cart keeps two lines, the shirt and the sneaker at
        // quantity 2.
        for (int i = 0; i < 3; i++) {
            click(sneakers, R.id.btn_add_to_cart);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            harness.settle();
        }
        assertEquals(sneakers.getString(R.string.no_quantity), ShadowToast.getTextOfLatestToast());
        ArrayList<CartItem> cart = new ShopDatabaseHelper(harness.context).loadCart();
        assertEquals(2, cart.size());
        assertEquals(2, cart.get(1).getQuantity());
    }

    @Test
    public void withNoVariantChosenItAsksForTheOptionAndSendsNothing() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        // A product carrying only an id, opened with variant index -1, leaves no variant chosen.
        Product product = new Product();
        product.setId("1006");
        ProductDetailsActivity scarf = harness.start(ProductDetailsActivity.class,
                new Intent(harness.context, ProductDetailsActivity.class).putExtra("TAG", product).putExtra("ID", -1));
        click(scarf, R.id.btn_add_to_cart);
        // The toast asks for the missing option by name, no confirmation dialog is left open, and
        // nothing reaches the cart.
        assertEquals("Please Select Color", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, new ShopDatabaseHelper(harness.context).loadCart().size());
    }

    @Test
    public void theWishListIconTakesTheProductOutAgain() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        ProductDetailsActivity scarf = open("1006", "Wool Scarf");
        click(scarf, R.id.img_wishlist);
        // The bottom icon takes out what the top icon just added, leaving the wish list empty.
        click(scarf, R.id.img_bottom_wishlist);
        assertEquals(scarf.getString(R.string.remove_from_wishlist), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new ShopDatabaseHelper(harness.context).loadWishList().size());
    }

    @Test
    public void aProductTheStoreDoesNotHaveOffersToTryAgain() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        // Id 1999 is not in the store, so the fetch fails and a dialog with the fetch-failure text
        // stays open.
        ProductDetailsActivity missing = open("1999", "Gone");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppHarness.texts(missing).contains(missing.getString(R.string.product_fetch_fail)));
    }

    /** Opens the product as a banner or a menu link does: by id and title, variant 0. */
    private ProductDetailsActivity open(String id, String title) {
        Product product = new Product();
        product.setId(id);
        product.setTitle(title);
        // The Product goes under TAG and the variant index under ID.
        Intent intent = new Intent(harness.context, ProductDetailsActivity.class).putExtra("TAG", product).putExtra("ID", 0);
        return harness.start(ProductDetailsActivity.class, intent);
    }

    private void tap(ProductDetailsActivity details, String option) {
        // Each option view is tagged with its option text, such as "42" or "M".
        details.findViewById(R.id.activity_product_options_LinearLayout).findViewWithTag(option).performClick();
        harness.settle();
    }

    private void click(ProductDetailsActivity details, int id) {
        details.findViewById(id).performClick();
        harness.settle();
    }

    private static String text(ProductDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }
}
