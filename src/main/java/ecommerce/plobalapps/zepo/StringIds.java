package ecommerce.plobalapps.zepo;

/**
 * Holds the app's string resource ids under the names the Zepo cart handlers read them by.
 */
public final class StringIds {
    public static final int action_add_to_cart = com.normevo.store183.R.string.action_add_to_cart;
    public static final int action_edit_from_cart = com.normevo.store183.R.string.action_edit_from_cart;
    public static final int add = com.normevo.store183.R.string.add;
    public static final int category = com.normevo.store183.R.string.category;
    public static final int category_product = com.normevo.store183.R.string.category_product;
    public static final int coupon = com.normevo.store183.R.string.coupon;
    public static final int list = com.normevo.store183.R.string.list;
    public static final int message = com.normevo.store183.R.string.message;
    public static final int no_quantity = com.normevo.store183.R.string.no_quantity;
    public static final int update = com.normevo.store183.R.string.update;
    public static final int update_fail = com.normevo.store183.R.string.update_fail;
    public static final int zepo_add_cart_product_fail = com.normevo.store183.R.string.zepo_add_cart_product_fail;
    public static final int zepo_order_handler_failed = com.normevo.store183.R.string.zepo_order_handler_failed;
}
