package ecommerce.privaza.shopify.data;

import android.content.Context;

import java.util.ArrayList;

import privaza.android.baselib.model.CartItem;

/**
 * Holds the shared cache instances and the cached item lists.
 */
public class ProductCache {
    /**
     * The three cache instances start as null and no shown code assigns them, so the getters
     * return null until something sets them.
     */
    private static CartTotals primaryCache = null;
    private static Customer secondaryCache = null;
    private static ShippingAddress tertiaryCache = null;

    /**
     * These lists are static, so every ProductCache instance and caller shares the same product,
     * cart and wish items.
     */
    static ArrayList<Object> productItems = new ArrayList<Object>();
    static ArrayList<CartItem> cartEntries = new ArrayList<CartItem>();
    static ArrayList<Object> wishItems = new ArrayList<Object>();

    /**
     * The context is accepted but not stored; constructing an instance changes no shared state.
     */
    public ProductCache(Context context) {
    }

    public CartTotals getPrimaryCache() {
        return primaryCache;
    }

    public static Customer getSecondaryCache() {
        return secondaryCache;
    }

    public static ShippingAddress getTertiaryCache() {
        return tertiaryCache;
    }
}
