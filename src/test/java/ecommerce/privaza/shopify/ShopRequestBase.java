/*
 * Shared Robolectric base for the shop request tests, giving each test a store, fresh state and a
 * way to collect asynchronous replies. Before each test, configure resets preferences, AppState
 * lists, counters, cart and wish list so that no test sees another's state. send posts a Message
 * to RequestHandler.sendRequest and pumps the main looper until the expected number of replies has
 * come.
 */
package ecommerce.privaza.shopify;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ecommerce.privaza.shopify.common.RequestHandler;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.database.ShopDatabaseHelper;
import privaza.android.baselib.util.AppState;
import standin.BackendStandIn;
import standin.ShopifyStandIn;

/**
 * Sends requests through RequestHandler.sendRequest against the store stand-in, configured with
 * the ecomm object of the stand-in backend's app config, and collects the replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopRequestBase {

    /**
     * Shared by every test of the class; set in startStore and stopped in stopStore.
     */
    static ShopifyStandIn store;
    /**
     * Never stored directly: configure and storeEcomm store parsed copies, so a put on a copy
     * leaves this base unchanged.
     */
    static JSONObject ecomm;
    Context context;
    /**
     * Filled on the main looper by the reply handler and cleared at the start of each send.
     */
    final List<Message> replies = new ArrayList<>();

    @BeforeClass
    public static void startStore() throws Exception {
        store = ShopifyStandIn.start();
        BackendStandIn backend = BackendStandIn.start();
        // The settings sit at app.dependency_json.ecomm of a config built for the store's base
        // URL; the backend is stopped at once, since only this object is kept.
        ecomm = new JSONObject(backend.appConfig(store.baseUrl())).getJSONObject("app")
                .getJSONObject("dependency_json").getJSONObject("ecomm");
        backend.stop();
    }

    @AfterClass
    public static void stopStore() {
        store.stop();
    }

    @Before
    public void configure() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Clearing the package preferences undoes any switches that setSwitch set in earlier
        // tests.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        Utility.getInstance(context).storeEcomm(new JSONObject(ecomm.toString()));
        AppState state = AppState.getInstance(context);
        state.clearNavItems();
        state.clearHistory();
        state.clearClicks();
        state.clearViewedPages();
        state.resetCounters();
        ShopDatabaseHelper db = new ShopDatabaseHelper(context);
        db.clearCart();
        db.clearWishList();
    }

    /** The ecomm settings with one key changed. */
    void storeEcomm(String key, String value) throws Exception {
        // Each call starts again from the base settings, so a second call replaces the first
        // change rather than adding to it.
        Utility.getInstance(context).storeEcomm(new JSONObject(ecomm.toString()).put(key, value));
    }

    void setSwitch(int key, boolean on) {
        // The key is the text of the string resource, in the same preferences that configure
        // clears.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean(context.getString(key), on).commit();
    }

    /** Sends what with data and waits (10 s at most) until the replies number count in all. */
    List<Message> send(int what, Bundle data, int count) throws Exception {
        replies.clear();
        Message message = Message.obtain(null, what);
        message.setData(data);
        // Replies are dispatched on the main looper, which Robolectric only runs when it is idled
        // in the loop below.
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message reply) {
                // The looper recycles a message once handleMessage returns, so a copy is kept
                // instead.
                Message copy = Message.obtain();
                copy.copyFrom(reply);
                replies.add(copy);
            }
        });
        new RequestHandler(context).sendRequest(message);
        // At most 500 rounds, sleeping 20 ms while still short, which is about 10 s.
        for (int i = 0; i < 500 && replies.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (replies.size() < count) {
                Thread.sleep(20);
            }
        }
        // More replies than count pass; fewer fail with the number received.
        assertTrue("replies to " + what + ": " + replies.size() + " of " + count, replies.size() >= count);
        // Returns the shared list itself, which the next send clears, so callers must read what
        // they need first.
        return replies;
    }

    /** The data of the only reply to what. */
    Bundle reply(int what, Bundle data) throws Exception {
        return send(what, data, 1).get(0).getData();
    }

    static Bundle bundle(Object... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            // Pairs alternate key and value; an odd length throws on the last index, and a key
            // that is not a String fails the cast.
            Object value = pairs[i + 1];
            if (value instanceof String) {
                bundle.putString((String) pairs[i], (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt((String) pairs[i], (Integer) value);
            } else {
                // Any other value, a Boolean included, is put as Serializable, and a value that is
                // not Serializable fails the cast.
                bundle.putSerializable((String) pairs[i], (java.io.Serializable) value);
            }
        }
        return bundle;
    }

    String string(int id) {
        return context.getString(id);
    }

    String host() {
        // The authority is the host with its port, if any, without the scheme.
        return java.net.URI.create(store.baseUrl()).getAuthority();
    }
}
