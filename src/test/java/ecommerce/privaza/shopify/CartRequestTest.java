/*
 * Tests the shop's request handling directly, without screens, through ShopRequestBase's reply and
 * send helpers. Request 6 fetches a product by id, request 9 carries cart operations chosen by
 * TAG, and request 10 carries wish-list operations. Request 16 answers checkout queries chosen by
 * ID, and request 27 returns the order summary. Tests build products and cart items from the
 * store's answers and send them. They then check the reply bundles, AppState, and what
 * ShopDatabaseHelper stored.
 */
package ecommerce.privaza.shopify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import ecommerce.privaza.shopify.data.ProductParser;
import ecommerce.privaza.shopify.database.ShopDatabaseHelper;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.OrderSummaryItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.WishItem;
import privaza.android.baselib.util.AppState;

public class CartRequestTest extends ShopRequestBase {

    private Product product(String id) throws Exception {
        Product asked = new Product();
        asked.setId(id);
        // Asks with a Product holding only the id and reads the full product back under the list
        // string key.
        return (Product) reply(6, bundle(string(StringResourceIds.list), asked)).getSerializable(string(StringResourceIds.list));
    }

    /** The store's product with one field of its JSON changed (a copy as an older visit kept it). */
    private Product changed(String id, String key, Object value) throws Exception {
        // Reparses the store product's JSON with one key overwritten, for example title "Old Hat"
        // or id "9999".
        return new ProductParser(context).parseProduct(new JSONObject(product(id).getJson()).put(key, value));
    }

    private CartItem item(Product product, int variant) {
        CartItem item = new CartItem();
        item.setProduct(product);
        item.setVariantIndex(variant);
        // The variant id comes from the chosen index; an index past the product's variants throws
        // from List.get.
        item.setVariantId(product.getVariants().get(variant).getId());
        item.setQuantity(1);
        return item;
    }

    private Bundle cart(String tag, CartItem item) {
        return bundle("TAG", tag, string(StringResourceIds.cart_item), item);
    }

    @SuppressWarnings("unchecked")
    private static List<Float> amounts(Message summary) {
        // Fails unless the message is the summary reply (what 27); its list gives one amount per
        // summary entry.
        assertEquals(27, summary.what);
        List<Float> amounts = new ArrayList<>();
        for (OrderSummaryItem item : (ArrayList<OrderSummaryItem>) summary.getData().getSerializable("list")) {
            amounts.add(item.getAmount());
        }
        return amounts;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cartKeepsToTheStockAndSumsTheOrder() throws Exception {
        Product tee = product("1001");
        CartItem teeItem = item(tee, 0);
        Bundle added = reply(9, cart("add", teeItem));
        assertTrue(added.getBoolean("REQUEST_STATUS"));
        assertEquals("add", added.getString("TAG"));
        // The reply's message is stored under the TAG value itself, here "add".
        assertEquals(string(StringResourceIds.added_to_your_bag), added.getString("add"));

        // The second variant of the tee is sold out.
        Bundle soldOut = reply(9, cart("add", item(tee, 1)));
        assertFalse(soldOut.getBoolean("REQUEST_STATUS"));
        assertEquals(string(StringResourceIds.no_quantity), soldOut.getString("add"));

        reply(9, cart("add", item(product("1003"), 0)));
        // Boots that were in stock when seen, but are sold out in the store by now.
        CartItem boots = item(product("1004"), 0);
        boots.getProduct().getVariants().get(0).setInventoryQuantity(3);
        // The add is accepted on the kept stock of 3; the store's sold-out answer only shows in
        // the list below.
        assertTrue(reply(9, cart("add", boots)).getBoolean("REQUEST_STATUS"));

        // The list request yields two messages: the cart lines, then a status.
        List<Message> listed = send(9, bundle("TAG", "list"), 2);
        Bundle list = listed.get(0).getData();
        assertEquals("list", list.getString("TAG"));
        List<String> variants = new ArrayList<>();
        for (CartItem item : (ArrayList<CartItem>) list.getSerializable("list")) {
            variants.add(item.getVariantId());
        }
        // Tee variant 2001 and the sneakers' 2004 remain; the sold-out tee variant was never
        // added, and the boots are dropped.
        assertEquals(List.of("2001", "2004"), variants);
        assertTrue(listed.get(1).getData().getBoolean("REQUEST_STATUS"));

        // For update, ID carries the new quantity: 9 tees exceed the stock and are refused, while
        // 3 are accepted below.
        Bundle tooMany = bundle("TAG", "update", string(StringResourceIds.cart_item), teeItem, "ID", 9);
        List<Message> refused = send(9, tooMany, 2);
        assertFalse(refused.get(0).getData().getBoolean("REQUEST_STATUS"));
        assertEquals(string(StringResourceIds.no_quantity), refused.get(0).getData().getString("update"));

        List<Message> updated = send(9, bundle("TAG", "update", string(StringResourceIds.cart_item), teeItem, "ID", 3), 2);
        assertEquals(string(StringResourceIds.updated_successfully), updated.get(0).getData().getString("update"));
        // 3 x 19.00 + 49.00 + 120.00 = 226.00 paid of 3 x 25.00 + 59.00 + 120.00 = 254.00.
        assertEquals(List.of(254f, 28f), amounts(updated.get(1)));

        List<Message> deleted = send(9, cart("delete", boots), 2);
        assertEquals("delete", deleted.get(0).getData().getString("TAG"));
        // ID is 2, the number of lines left, matching the stored cart below.
        assertEquals(2, deleted.get(0).getData().getInt("ID"));
        // The boots cost 120 either way, so without them: 3 x 25 + 59 = 134, and 3 x (25 - 19) +
        // (59 - 49) = 28 still saved, the same as 254 - 226 before.
        assertEquals(List.of(134f, 28f), amounts(deleted.get(1)));
        // Request 27 on its own, with any TAG, returns the same summary.
        assertEquals(List.of(134f, 28f), amounts(send(27, bundle("TAG", "x"), 1).get(0)));
        assertEquals(2, new ShopDatabaseHelper(context).loadCart().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cartListKeepsProductsOfUntrackedVariantsAndFailsOnABadAnswer() throws Exception {
        // The shirt's stock is not managed; the hat may be sold past its stock.
        reply(9, cart("add", item(product("1002"), 0)));
        reply(9, cart("add", item(product("1005"), 0)));
        ArrayList<CartItem> items = (ArrayList<CartItem>) send(9, bundle("TAG", "list"), 2).get(0).getData().getSerializable("list");
        // Both are kept, in the order they were added.
        assertEquals("Linen Shirt", items.get(0).getProduct().getTitle());
        assertEquals("Summer Hat", items.get(1).getProduct().getTitle());

        storeEcomm("api_url", store.baseUrl() + "banners.json?");
        // With the API URL pointed at the banners JSON, the list answer is unusable and the
        // request reports failure.
        assertFalse(reply(9, bundle("TAG", "list")).getBoolean("REQUEST_STATUS"));
    }

    @Test
    public void wishListTogglesAndRefreshesItsProducts() throws Exception {
        Product sneakers = product("1003");
        String key = string(StringResourceIds.wish_list);
        // Adding a product not yet listed stores it and answers ID -1; adding it again answers 0
        // and removes it from AppState and the database.
        assertEquals(-1, reply(10, bundle("TAG", "add", key, sneakers)).getInt("ID"));
        ArrayList<WishItem> stored = new ShopDatabaseHelper(context).loadWishList();
        assertEquals("Canvas Sneakers", stored.get(0).getProduct().getTitle());
        assertEquals(0, reply(10, bundle("TAG", "add", key, sneakers)).getInt("ID"));
        assertTrue(AppState.getInstance(context).getHistory().isEmpty());
        assertTrue(new ShopDatabaseHelper(context).loadWishList().isEmpty());

        reply(10, bundle("TAG", "add", key, sneakers));
        reply(10, bundle("TAG", "add", key, changed("1005", "title", "Old Hat")));
        reply(10, bundle("TAG", "add", key, changed("1006", "id", "9999")));
        // Refreshing checks the kept copies against the store: the "Old Hat" copy takes back the
        // store's title, and the copy with id 9999 is dropped.
        Bundle refreshed = reply(10, bundle("TAG", "list"));
        assertTrue(refreshed.getBoolean("REQUEST_STATUS"));
        assertTrue(refreshed.getBoolean("wishlistUpdated"));
        // Newest first; the product the store no longer has is gone.
        List<String> titles = new ArrayList<>();
        for (WishItem item : AppState.getInstance(context).getHistory()) {
            titles.add(item.getProduct().getTitle());
        }
        assertEquals(List.of("Summer Hat", "Canvas Sneakers"), titles);
        // The database holds the refreshed copy too, newest first.
        assertEquals("Summer Hat", new ShopDatabaseHelper(context).loadWishList().get(0).getProduct().getTitle());
    }

    @Test
    public void checkoutUrlListsTheCartVariants() throws Exception {
        Bundle empty = reply(16, bundle("ID", "get_url"));
        assertFalse(empty.getBoolean("REQUEST_STATUS"));
        // An empty cart gives no URL: status false, with TAG true.
        assertTrue(empty.getBoolean("TAG"));

        reply(9, cart("add", item(product("1001"), 0)));
        CartItem sneakers = item(product("1003"), 1);
        reply(9, cart("add", sneakers));
        // Sets the quantity of the sneakers' second variant to 2 for the URL below.
        send(9, bundle("TAG", "update", string(StringResourceIds.cart_item), sneakers, "ID", 2), 2);
        Bundle url = reply(16, bundle("ID", "get_url"));
        assertTrue(url.getBoolean("REQUEST_STATUS"));
        // Each line is variantId:quantity, joined by commas after /cart/ on the store host.
        assertEquals("https://" + host() + "/cart/2001:1,2005:2", url.getString("TAG"));

        assertTrue(reply(16, bundle("ID", "get_view_type")).getBoolean("TAG"));
        assertEquals(List.of("thank_you"), reply(16, bundle("ID", "call_back")).getSerializable("call_back"));
        assertEquals("{\"checkout_backpress\":true}", reply(16, bundle("ID", "config")).getString("config"));
        // The other IDs give fixed answers, and "track" reports failure.
        assertFalse(reply(16, bundle("ID", "track")).getBoolean("REQUEST_STATUS"));
    }
}
