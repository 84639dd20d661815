/*
 * Holds a numeric resource identifier for the sort option items.
 */
package ecommerce.privaza.shopify;

public final class SortResourceIds {
    public static final int sort_option_items = 2131558404;
}
