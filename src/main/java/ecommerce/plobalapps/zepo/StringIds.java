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
    public static final int added_to_your_bag = com.normevo.store183.R.string.added_to_your_bag;
    public static final int cart_item = com.normevo.store183.R.string.cart_item;
    public static final int clear_list = com.normevo.store183.R.string.clear_list;
    public static final int discount = com.normevo.store183.R.string.discount;
    public static final int shipping_charges = com.normevo.store183.R.string.shipping_charges;
    public static final int status = com.normevo.store183.R.string.status;
    public static final int sub_total = com.normevo.store183.R.string.sub_total;
    public static final int tag_details = com.normevo.store183.R.string.tag_details;
    public static final int updated_successfully = com.normevo.store183.R.string.updated_successfully;
}
