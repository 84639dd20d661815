/*
 * Covers checkout from a filled cart under the shopify setup. placeOrder opens the Cart tab, taps
 * Place order and starts the screen that tap asks for; the test then checks the cart URL its web
 * view loads. The tests call the web view's WebViewClient directly with URLs. They check its
 * return value, whether the screen finishes, the next started activity and the stored cart. The
 * thank-you screen is started from the intent that handling the thank_you URL produces.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.normevo.store183.activities.MainActivityContainer;
import com.normevo.store183.activities.ThankYouActivity;
import ecommerce.privaza.shopify.database.ShopDatabaseHelper;

/**
 * Web checkout: Place order in the cart opens the store's cart page in CheckoutWebViewFragment;
 * the WebViewClient is given the URLs a Shopify checkout loads, up to its thank_you page.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private AppHarness harness;

    @After
    public void stop() {
        harness.stopWithoutCaughtErrors();
    }

    @Test
    public void placingTheOrderOpensTheStoresCheckoutAndItsThankYouPageShowsTheThankYouScreen() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        CartTest.add(harness, "1003", "42");
        CartTest.add(harness, "1002", null);
        MainActivityContainer checkout = placeOrder();
        WebView web = checkout.findViewById(R.id.webview_1_webview);
        String host = harness.store.baseUrl().replaceAll("^http://|/$", "");
        // The cart URL lists both added items, each with :1.
        assertEquals("https://" + host + "/cart/2005:1,2003:1", shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        String checkoutPage = "https://" + host + "/183/checkouts/4f1c2a";
        // A plain checkout page is not taken over, so the web view goes on loading it.
        assertFalse(client.shouldOverrideUrlLoading(web, checkoutPage));
        // The return value for the payment step is not checked; only that the screen stays open.
        client.shouldOverrideUrlLoading(web, checkoutPage + "?step=payment_method");
        assertFalse(checkout.isFinishing());
        // A URL ending in thank_you is taken over: the screen finishes and starts the thank-you
        // screen.
        assertTrue(client.shouldOverrideUrlLoading(web, checkoutPage + "/thank_you"));
        assertTrue(checkout.isFinishing());
        Intent thanks = shadowOf(checkout).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        // 94 is the cart's sum: sneakers at 49.00 plus the shirt at 45.00, the prices the cart
        // test's totals give.
        assertEquals(94f, thanks.getFloatExtra("payment_amount", 0), 0.001);

        ThankYouActivity thankYou = harness.start(ThankYouActivity.class, thanks);
        assertEquals("Order Placed Successfully..", ((TextView) thankYou.findViewById(R.id.thank_you_order_placed_textview)).getText().toString());
        // By the time the thank-you screen is up, the stored cart is empty.
        assertEquals(0, new ShopDatabaseHelper(harness.context).loadCart().size());
        thankYou.findViewById(R.id.ok_button).performClick();
        // The OK button goes back to the main tabs.
        assertEquals(MainMenuTypeThree.class.getName(), shadowOf(thankYou).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void phoneAndMailLinksInTheCheckoutGoToTheDialerAndTheMailAppAndCheckoutStaysOpen() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        CartTest.add(harness, "1002", null);
        MainActivityContainer checkout = placeOrder();
        WebView web = checkout.findViewById(R.id.webview_1_webview);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Both tel: and mailto: links are taken over. They start the dialer with ACTION_DIAL and
        // the mail app with ACTION_VIEW on the same URI, and neither one finishes checkout or
        // clears the cart.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+15550100183"));
        Intent dial = shadowOf(checkout).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100183", dial.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:hello@store183.example"));
        Intent mail = shadowOf(checkout).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals("mailto:hello@store183.example", mail.getDataString());
        assertFalse(checkout.isFinishing());
        assertEquals(1, new ShopDatabaseHelper(harness.context).loadCart().size());
    }

    /** Opens the Cart tab, taps Place order and starts the checkout screen it opens. */
    private MainActivityContainer placeOrder() {
        MainMenuTypeThree menu = CartTest.openTab(harness, 3);
        // Finds the cart page by its Place order button, then taps that button.
        CartTest.page(menu, R.id.btn_place_order).findViewById(R.id.btn_place_order).performClick();
        harness.settle();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Fails here unless the tap started MainActivityContainer.
        assertEquals(MainActivityContainer.class.getName(), intent.getComponent().getClassName());
        return harness.start(MainActivityContainer.class, intent);
    }
}
