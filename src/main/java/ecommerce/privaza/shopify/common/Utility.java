package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Holds the shop's ecomm settings (app.dependency_json.ecomm of the app config) and builds the
 * store's endpoint URLs from them. The settings are kept in the package-named preferences under
 * ECOMM_RESPONSE, so they outlast the process.
 */
public class Utility {

    private static Utility instance;
    private Context context;
    private String shop_url = "";
    private String api_url = "";
    private String app_api_key = "";
    private String app_token = "";
    private String menus_url = "";
    private String banners_url = "";

    private Utility() {
    }

    /**
     * One instance per process. Once a context has been given, callers without one (null) get the
     * same instance and its settings.
     */
    public static synchronized Utility getInstance(Context context) {
        if (instance == null) {
            instance = new Utility();
        }
        // Only the first non-null context loads the stored settings; later contexts are ignored.
        // The application context is kept so that no activity is held by the singleton.
        if (context != null && instance.context == null) {
            instance.context = context.getApplicationContext();
            SharedPreferences prefs = instance.context.getSharedPreferences(instance.context.getPackageName(), Context.MODE_PRIVATE);
            try {
                // With nothing stored, "{}" makes every field "". A parse failure leaves the
                // fields as they were.
                instance.read(new JSONObject(prefs.getString("ECOMM_RESPONSE", "{}")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Keeps the ecomm object: shop_url (the shop's host), api_url (the Admin API base, ending in
     * "/"), api_key and token (its Basic-auth login), menus_url and banners_url.
     */
    public void storeEcomm(JSONObject ecomm) {
        // Memory is updated first, so the values apply even without a context, but then they last
        // only for this process.
        read(ecomm);
        if (context != null) {
            // commit() writes synchronously, so the settings are on disk before this returns.
            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                    .putString("ECOMM_RESPONSE", ecomm.toString()).commit();
        }
    }

    private void read(JSONObject ecomm) {
        // optString gives "" for a missing key, which isEcomDataAvial treats as not set.
        shop_url = ecomm.optString("shop_url");
        api_url = ecomm.optString("api_url");
        app_api_key = ecomm.optString("api_key");
        app_token = ecomm.optString("token");
        menus_url = ecomm.optString("menus_url");
        banners_url = ecomm.optString("banners_url");
    }

    /**
     * True when the shop and its Admin API login are known.
     */
    public boolean isEcomDataAvial() {
        // menus_url and banners_url are not required, so codes 15 and 19 can still give "".
        return !TextUtils.isEmpty(shop_url) && !TextUtils.isEmpty(api_url)
                && !TextUtils.isEmpty(app_api_key) && !TextUtils.isEmpty(app_token);
    }

    /**
     * The shop's host without a scheme, e.g. "store.example.com".
     */
    public String getShop_url() {
        return shop_url;
    }

    public String getApp_api_key() {
        return app_api_key;
    }

    public String getApp_token() {
        return app_token;
    }

    /**
     * The endpoint for a request code. Callers append their own query: 3 and 17 end in an open
     * parameter. An unknown code gives "".
     */
    public String getURL(int code) {
        switch (code) {
            case 1:
                return api_url + "smart_collections.json";
            case 3:
                return api_url + "products.json?collection_id=";
            case 4:
                return api_url + "orders.json";
            case 6:
                return api_url + "custom_collections.json";
            case 9:
                return api_url + "shop.json";
            case 11:
            case 18:
                return api_url + "products.json";
            case 12:
                return api_url + "policies.json";
            case 15:
                return menus_url;
            case 17:
                return api_url + "products.json?ids=";
            case 19:
                return banners_url;
            case 20:
                return api_url + "pages.json";
            default:
                return "";
        }
    }
}
