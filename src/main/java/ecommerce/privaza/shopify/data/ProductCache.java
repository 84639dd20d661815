/*
 * Holds process-wide static state: cart totals, customer and shipping address slots, plus product,
 * cart and wish lists that other code in the package can reach directly. Nothing here assigns the
 * three slots, so each getter returns whatever other code set, or null.
 */
package ecommerce.privaza.shopify.data;

import android.content.Context;

import java.util.ArrayList;

import privaza.android.baselib.model.CartItem;

/**
 * Holds the shared cache instances and the cached item lists.
 */
public class ProductCache {
    private static CartTotals cartTotals = null;
    private static Customer customer = null;
    private static ShippingAddress shippingAddress = null;

    static ArrayList<Object> productItems = new ArrayList<Object>();
    static ArrayList<CartItem> cartEntries = new ArrayList<CartItem>();
    static ArrayList<Object> wishItems = new ArrayList<Object>();

    /**
     * Ignores the context; every instance reads the same static fields.
     */
    public ProductCache(Context context) {
    }

    public CartTotals getCartTotals() {
        return cartTotals;
    }

    public static Customer getCustomer() {
        return customer;
    }

    public static ShippingAddress getShippingAddress() {
        return shippingAddress;
    }
}
