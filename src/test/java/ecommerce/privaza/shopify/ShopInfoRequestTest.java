/*
 * Checks the shop information requests sent through ShopRequestBase. These cover pages and
 * policies, first fetched and then served from the cache, the exact URL the pages fetch asks for,
 * and contact details and currency format taken from the shop. They also cover how the feature
 * switches kept in shared preferences shape replies or stop them.
 */
package ecommerce.privaza.shopify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import privaza.android.baselib.util.GlobalState;

public class ShopInfoRequestTest extends ShopRequestBase {

    /** The reply with that what among the replies. */
    private static Bundle of(List<Message> replies, int what) {
        for (Message reply : replies) {
            if (reply.what == what) {
                return reply.getData();
            }
        }
        // The message lists every reply that came, so a missing what shows what arrived instead.
        throw new AssertionError("no reply " + what + " in " + replies);
    }

    @Test
    public void pagesAndPoliciesAreFetchedThenServedFromTheCache() throws Exception {
        // The first fetch is answered with what 9 and what 11; the latter carries the pages as a
        // JSON array string in TAG.
        List<Message> pages = send(11, null, 2);
        assertTrue(of(pages, 9).getBoolean("REQUEST_STATUS"));
        JSONArray fetched = new JSONArray(of(pages, 11).getString("TAG"));
        assertEquals(2, fetched.length());
        assertEquals("About us", fetched.getJSONObject(0).getString("title"));
        // fetched was built before this send, which clears the shared replies list; the first of
        // three replies now names the pages container and repeats the same JSON.
        Bundle cached = send(11, null, 3).get(0).getData();
        assertEquals("pages", cached.getString(string(StringResourceIds.bundle_page_container)));
        assertEquals(fetched.toString(), cached.getString("TAG"));

        // Policies follow the same pattern with request 38 and the policies container.
        JSONArray policies = new JSONArray(of(send(38, null, 2), 38).getString("TAG"));
        assertEquals("Refund policy", policies.getJSONObject(0).getString("title"));
        Bundle cachedPolicies = send(38, null, 3).get(0).getData();
        assertEquals("policies", cachedPolicies.getString(string(StringResourceIds.bundle_page_container)));
    }

    @Test
    public void pagesAreAskedForWithoutTheLoginInTheUrl() throws Exception {
        // CopyOnWriteArrayList, because the server's dispatcher thread adds URIs while the test
        // thread reads them afterwards.
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            // Every path gets a 404 with no body; only the recorded URI matters.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        storeEcomm("api_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/admin/");
        // Two replies are still expected, even though the server refuses everything.
        send(11, null, 2);
        server.stop(0);
        // contains needs an exact match, so a query string or a different path fails; the message
        // lists every URI that was asked for.
        assertTrue(asked.toString(), asked.contains("/admin/pages.json"));
    }

    @Test
    public void contactDetailsComeFromTheShop() throws Exception {
        // Nothing cached yet: only the shop fetch answers.
        Message first = send(21, null, 1).get(0);
        assertEquals(9, first.what);
        assertTrue(first.getData().getBoolean("REQUEST_STATUS"));
        // The shop fetch also sets the global currency format to a dollar sign before the format
        // string resource.
        assertEquals("$" + string(StringResourceIds.plobal_currency_format), GlobalState.config.getCurrencyFormat());

        Bundle contact = reply(21, null);
        assertTrue(contact.getBoolean("REQUEST_STATUS"));
        JSONObject details = new JSONObject(contact.getString("TAG"));
        // Address parts are joined by a comma, a space and a newline, and the postal code follows
        // Pin - as the last line.
        assertEquals("183 Market Street, \nSpringfield, \nOregon, \nUnited States, \nPin - 97477",
                details.getString(string(StringResourceIds.contact_address)));
        assertEquals("+1 555 0100 183", details.getString(string(StringResourceIds.contact_number)));
    }

    @Test
    public void featureSwitchesShapeTheReplies() throws Exception {
        Bundle more = reply(34, bundle("TAG", "more_page"));
        assertEquals("config", more.getString("TAG"));
        // With the preferences cleared, show your love reads on.
        assertTrue(more.getBoolean(string(StringResourceIds.is_show_your_love)));
        setSwitch(StringResourceIds.tag_show_love, false);
        setSwitch(StringResourceIds.tag_pagination, false);
        // Turning show_love off drops it from more_page, while contact us stays on.
        assertFalse(reply(34, bundle("TAG", "more_page")).getBoolean(string(StringResourceIds.is_show_your_love)));
        assertTrue(reply(34, bundle("TAG", "more_page")).getBoolean(string(StringResourceIds.is_contact_us)));
        assertFalse(reply(34, bundle("TAG", "category")).getBoolean(string(StringResourceIds.is_pagination)));
        Bundle product = reply(34, bundle("TAG", "product"));
        // containsKey makes sure filter is sent as false and is not simply missing.
        assertTrue(product.containsKey("filter"));
        assertFalse(product.getBoolean("filter"));
        // With a default of true, the check fails when coupon is absent, so coupon must be present
        // and false.
        assertFalse(reply(34, bundle("TAG", "cart")).getBoolean("coupon", true));

        setSwitch(StringResourceIds.tag_is_category, false);
        setSwitch(StringResourceIds.tag_favourites, false);
        setSwitch(StringResourceIds.tag_featured_products, false);
        // Once the category, favourites and featured products switches are off, requests 4, 10 and
        // 18 answer with REQUEST_STATUS present and false; 18 also reports no_api_call.
        assertFalse(reply(4, null).getBoolean("REQUEST_STATUS", true));
        assertFalse(reply(10, bundle("TAG", "list")).getBoolean("REQUEST_STATUS", true));
        Bundle home = reply(18, bundle("TAG", ""));
        assertFalse(home.getBoolean("REQUEST_STATUS", true));
        assertEquals("no_api_call", home.getString(string(StringResourceIds.status)));
    }
}
