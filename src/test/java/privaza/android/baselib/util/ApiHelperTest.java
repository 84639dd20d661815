/*
 * Tests ApiHelper under Robolectric by writing JSON answers into the app's shared preferences and
 * then calling the helper that reads them. Each test checks GlobalState.config, a returned value
 * or the analytics hits the helper records. The @Before rebuilds the singleton and blanks the
 * config, so no test sees the previous test's context or loaded values. Within a test, the answer
 * is stored first, then loaded or read, then checked.
 */
package privaza.android.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.normevo.store183.R;
import privaza.android.baselib.customView.LinkClickSpan;

@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

    /**
     * A complete answer: error 0 and an app object with name, id, menu type, theme header colour,
     * logo and splash paths, start feature and two features (Home 1831, Cart 1834).
     */
    private static final String APP_CONFIG = "{\"error\":0,\"app\":{\"menu_type\":\"menu_type_3\",\"name\":\"Store 183\","
            + "\"app_id\":\"store183\",\"theme_json\":{\"header_color\":\"#1f6f8b\"},\"logo_path\":\"logo.png\","
            + "\"splash_path\":\"splash.png\",\"start_feature\":\"1831\",\"features_json\":["
            + "{\"app_feature_id\":\"1831\",\"feature_id\":\"config_shop_home\",\"feature_name\":\"Home\"},"
            + "{\"app_feature_id\":\"1834\",\"feature_id\":\"config_shop_cart\",\"feature_name\":\"Cart\"}]}}";

    private Context context;
    private ApiHelper api;

    @Before
    public void freshHelper() throws Exception {
        // ApiHelper keeps the Context of its first caller; each test has a new application.
        Field instance = ApiHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Passing null as the target sets the static field, so the next getInstance builds a new
        // helper bound to this test's application.
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        api = ApiHelper.getInstance(context);
        // The blank config is what lets the first check in
        // loadsTheAppDetailsOnlyFromACompleteAnswer expect an empty name after a rejected answer.
        api.resetConfig();
    }

    private void store(String key, String value) {
        // Mode 0 is Context.MODE_PRIVATE, and the file name is the package name. commit writes
        // synchronously, so the helper's next read already sees the value.
        context.getSharedPreferences(context.getPackageName(), 0).edit().putString(key, value).commit();
    }

    @Test
    public void loadsTheAppDetailsOnlyFromACompleteAnswer() {
        // Renaming the splash_path key leaves the answer without that key. Loading it must leave
        // the name at the blank value set by resetConfig.
        store(context.getString(R.string.review_client_details), APP_CONFIG.replace("\"splash_path\"", "\"splash\""));
        api.loadReviewClientDetails();
        assertEquals("", GlobalState.config.getAppName());

        store(context.getString(R.string.review_client_details), APP_CONFIG);
        api.loadReviewClientDetails();
        assertEquals("Store 183", GlobalState.config.getAppName());
        assertEquals("store183", GlobalState.config.getAppId());
        assertEquals("menu_type_3", GlobalState.config.getMenuType());
    }

    @Test
    public void menuItemsAreTheConfiguredFeatures() throws Exception {
        store(context.getString(R.string.review_client_details), APP_CONFIG);

        // Only the stored answer is written here, with no loadReviewClientDetails call, so
        // getFeaturesArray is expected to read the features straight from preferences.
        JSONArray items = api.getFeaturesArray();

        assertEquals(2, items.length());
        assertEquals("Home", items.getJSONObject(0).getString("feature_name"));
        assertEquals("config_shop_cart", items.getJSONObject(1).getString("feature_id"));
    }

    @Test
    public void themeColourIsTheHeaderColourElseTheDefault() {
        int fallback = Color.parseColor("#ff911a");
        // With nothing loaded, the colour falls back to #ff911a.
        assertEquals(fallback, api.getPrimaryColor());

        store(context.getString(R.string.review_client_details), APP_CONFIG);
        api.loadReviewClientDetails();
        assertEquals(Color.parseColor("#1f6f8b"), api.getPrimaryColor());

        // A string Color cannot parse must also give the fallback rather than an exception.
        GlobalState.config.setHeaderColor("orange-ish");
        assertEquals(fallback, api.getPrimaryColor());
    }

    @Test
    public void aLinkInPlainTextBecomesATappableLink() {
        SpannableStringBuilder text = api.linkify("Read more at https://store183.example/about today");
        LinkClickSpan[] links = text.getSpans(0, text.length(), LinkClickSpan.class);
        assertEquals(1, links.length);
        // The span covers exactly the URL, without the words before or after it.
        assertEquals("https://store183.example/about", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
    }

    @Test
    public void pricesFollowTheShopsCurrencyFormat() {
        // With no currency format set, the default puts a dollar sign before the amount.
        assertEquals("$12.50", api.formatPrice("12.50"));

        GlobalState.config.setCurrencyFormat("Rs. PLOBAL_AMOUNT");
        assertEquals("Rs. 12.50", api.formatPrice("12.50"));

        // the integer placeholder rounds the amount
        GlobalState.config.setCurrencyFormat("PLOBAL_INTEGER_AMOUNT kr");
        // 12.50 becomes 13, so a half rounds up.
        assertEquals("13 kr", api.formatPrice("12.50"));
    }

    @Test
    public void sendsOnlyTheScreensAndEventsTheAnalyticsResponseSwitchesOn() {
        String trackingId = "UA-183-screens";
        store("GOOGLE_ANALYTICS_RESPONSE", "{\"data\":[{\"tracking_id\":\"" + trackingId + "\","
                + "\"screens\":{\"config_shop_home\":true,\"config_shop_cart\":false},"
                + "\"events\":{\"action_add_to_cart\":true,\"action_remove_from_cart\":false}}]}");

        api.sendScreenView("config_shop_home", "Home");
        api.sendScreenView("config_shop_cart", "Cart");
        api.trackEvent("Cart", "action_add_to_cart", "Shirt", 1L);
        api.trackEvent("Cart", "action_remove_from_cart", "Shirt", 1L);
        api.trackEvent("Cart", "action_checkout", "Shirt", 1L);

        // Hits are read from the tracker for the tracking id given in the stored response.
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(context).newTracker(trackingId).getHits();
        // Of five calls, only the home screen and action_add_to_cart are switched on. The cart
        // screen and the remove event are false, and action_checkout is absent, so none of those
        // three is sent.
        assertEquals(2, hits.size());
        assertEquals("Home", hits.get(0).get("&cd"));
        // In the Measurement Protocol, &cd is the screen name and &ea the event action.
        assertEquals("action_add_to_cart", hits.get(1).get("&ea"));
    }
}
