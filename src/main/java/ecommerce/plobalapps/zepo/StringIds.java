/*
 * Each constant is the R.string id of the same name in the store's R class. The Zepo handlers pass
 * these ids to Context.getString and use the text in several ways: as a reply TAG, as a bundle or
 * JSON key, as a value compared against a server reply, or as a message. The class only holds
 * these values. A handler and a screen therefore agree on a key only while both read the same
 * resource text.
 */
package ecommerce.plobalapps.zepo;

/**
 * Holds the app's string resource ids under the names the Zepo cart handlers read them by.
 */
public final class StringIds {
    public static final int action_add_to_cart = com.normevo.store183.R.string.action_add_to_cart;
    public static final int action_edit_from_cart = com.normevo.store183.R.string.action_edit_from_cart;
    /**
     * AddressAddHandler uses this text both as its TAG and as the key its message goes under, on
     * success or failure.
     */
    public static final int add = com.normevo.store183.R.string.add;
    public static final int category = com.normevo.store183.R.string.category;
    public static final int category_product = com.normevo.store183.R.string.category_product;
    public static final int coupon = com.normevo.store183.R.string.coupon;
    /**
     * This text is the TAG and the key of the cart list and the order summary list. ListHandler
     * compares a tag against it, ignoring case, to pick the addresses sub-URL.
     */
    public static final int list = com.normevo.store183.R.string.list;
    /**
     * PlaceOrderHandler files a refused order's message under this text. PlacedOrderHandler uses
     * it as the JSON key for the URL-encoded order message.
     */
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
    /**
     * PlaceOrderHandler compares the reply's type against this text, ignoring case. A match sends
     * the bank deposit screen with its details; otherwise the answer is thank_you.
     */
    public static final int bank_deposit = com.normevo.store183.R.string.bank_deposit;
    /**
     * CartStateHandler's what-31 reply puts the string "true" or "false" under this key.
     */
    public static final int cartValid = com.normevo.store183.R.string.cartValid;
    public static final int cities = com.normevo.store183.R.string.cities;
    /**
     * PlacedOrderHandler's TAG and bundle key for the thank-you screen's JSON, in what 28 only.
     */
    public static final int config = com.normevo.store183.R.string.config;
    public static final int countries = com.normevo.store183.R.string.countries;
    public static final int delete = com.normevo.store183.R.string.delete;
    /**
     * The key for the order's tracking URL in the what-17 reply, which may be an empty string.
     */
    public static final int get_url = com.normevo.store183.R.string.get_url;
    public static final int get_view_type = com.normevo.store183.R.string.get_view_type;
    public static final int guest_login_tag = com.normevo.store183.R.string.guest_login_tag;
    public static final int init = com.normevo.store183.R.string.init;
    public static final int is_user_loged_in = com.normevo.store183.R.string.is_user_loged_in;
    public static final int login_tag = com.normevo.store183.R.string.login_tag;
    /**
     * Together with my_address_remove_avail, these are the JSON keys of the address config. Both
     * are always set to false.
     */
    public static final int my_address_edit_avail = com.normevo.store183.R.string.my_address_edit_avail;
    public static final int my_address_remove_avail = com.normevo.store183.R.string.my_address_remove_avail;
    public static final int param = com.normevo.store183.R.string.param;
    public static final int pincode = com.normevo.store183.R.string.pincode;
    public static final int register = com.normevo.store183.R.string.register;
    /**
     * ListHandler matches its tag against states and cities, ignoring case, and adds a country or
     * state query taken from the parent's name.
     */
    public static final int states = com.normevo.store183.R.string.states;
    public static final int thank_you = com.normevo.store183.R.string.thank_you;
    public static final int title = com.normevo.store183.R.string.title;
    public static final int track_order_status = com.normevo.store183.R.string.track_order_status;
    public static final int validate = com.normevo.store183.R.string.validate;
    /**
     * The fallback message when a failure body has no readable messages array, including the empty
     * body sent when there is no reply.
     */
    public static final int api_failure = com.normevo.store183.R.string.api_failure;
    /**
     * ProductHandler's key for a page of products in the what-5 reply.
     */
    public static final int product_list = com.normevo.store183.R.string.product_list;
    public static final int wish_list = com.normevo.store183.R.string.wish_list;
}
