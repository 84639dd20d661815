package ecommerce.privaza.shopify.common;

/**
 * Fixed texts of the Shopify module.
 */
public interface Config {

    /**
     * The share text of the More screen; the app adds a blank line and its store link after it.
     */
    String share_app_msg = "Check out this app for our latest collection and offers.";
}
