// Stands in for the Shopify store the shop module reads: the legacy Admin REST JSON endpoints under
// admin/ (products, custom and smart collections, shop, policies, pages; HTTP Basic auth with the
// api_key and token of the ecomm object in app-config.json), the menus and banners JSON (no auth),
// and placeholder images under images/. Storefront web pages (cart permalink, account login,
// product pages) are not served. Data: shopify-store.json.
package standin;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ShopifyStandIn extends StandInServer {

    private final String apiKey;
    private final String token;
    private final JSONObject store;

    private ShopifyStandIn() throws Exception {
        super();
        JSONObject ecomm = json(resource("app-config.json")).getJSONObject("app")
                .getJSONObject("dependency_json").getJSONObject("ecomm");
        apiKey = ecomm.getString("api_key");
        token = ecomm.getString("token");
        store = json(resource("shopify-store.json")
                .replace("{store}", baseUrl())
                .replace("{store_host}", URI.create(baseUrl()).getAuthority()));
        // The links an Admin product carries to itself: product_id and position on its variants,
        // images and options, and its first image as "image".
        JSONArray products = store.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i);
            for (String part : new String[]{"variants", "images", "options"}) {
                JSONArray items = product.getJSONArray(part);
                for (int j = 0; j < items.length(); j++) {
                    items.getJSONObject(j).put("product_id", product.get("id")).put("position", j + 1);
                }
            }
            JSONArray images = product.getJSONArray("images");
            product.put("image", images.length() > 0 ? images.get(0) : JSONObject.NULL);
        }
    }

    public static ShopifyStandIn start() throws IOException {
        try {
            ShopifyStandIn shop = new ShopifyStandIn();
            shop.server.start();
            return shop;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the product off the store, as when the shop deletes it. */
    public void remove(String productId) throws Exception {
        JSONArray products = store.getJSONArray("products");
        for (int i = products.length() - 1; i >= 0; i--) {
            if (products.getJSONObject(i).getString("id").equals(productId)) {
                products.remove(i);
            }
        }
    }

    @Override
    void handle(Request request) throws Exception {
        String path = request.path;
        if (path.startsWith("/images/")) {
            image(request);
        } else if (path.equals("/menus.json")) {
            request.json(200, store.getJSONArray("menus"));
        } else if (path.equals("/banners.json")) {
            request.json(200, store.getJSONObject("banners"));
        } else if (!path.startsWith("/admin/") || !request.method.equals("GET")) {
            request.json(404, new JSONObject().put("errors", "Not Found"));
        } else if (!authorized(request.header("Authorization"))) {
            request.exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"Shopify API Admin\"");
            request.json(401, new JSONObject().put("errors",
                    "[API] Invalid API key or access token (unrecognized login or wrong password)"));
        } else if (path.equals("/admin/products.json")) {
            page(request, "products", products(request.params));
        } else if (path.equals("/admin/custom_collections.json") || path.equals("/admin/smart_collections.json")) {
            String name = path.substring("/admin/".length(), path.length() - ".json".length());
            page(request, name, list(store.getJSONArray(name)));
        } else if (path.equals("/admin/shop.json")) {
            request.json(200, new JSONObject().put("shop", store.getJSONObject("shop")));
        } else if (path.equals("/admin/pages.json") || path.equals("/admin/policies.json")) {
            String name = path.substring("/admin/".length(), path.length() - ".json".length());
            request.json(200, new JSONObject().put(name, store.getJSONArray(name)));
        } else {
            request.json(404, new JSONObject().put("errors", "Not Found"));
        }
    }

    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        try {
            String login = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            return login.equals(apiKey + ":" + token);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** The products matching the title (substring, any case), collection_id and ids filters given. */
    private List<JSONObject> products(Map<String, String> params) throws Exception {
        String title = params.get("title");
        String collectionId = params.get("collection_id");
        List<String> ids = null;
        if (params.containsKey("ids")) {
            ids = new ArrayList<>();
            for (String id : params.get("ids").split(",")) {
                ids.add(id.trim());
            }
        }
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject product : list(store.getJSONArray("products"))) {
            String id = product.getString("id");
            if (title != null && !product.getString("title").toLowerCase().contains(title.trim().toLowerCase())) {
                continue;
            }
            if (collectionId != null && !inCollection(collectionId.trim(), id)) {
                continue;
            }
            if (ids != null && !ids.contains(id)) {
                continue;
            }
            matches.add(product);
        }
        return matches;
    }

    private boolean inCollection(String collectionId, String productId) throws Exception {
        JSONArray collects = store.getJSONArray("collects");
        for (int i = 0; i < collects.length(); i++) {
            JSONObject collect = collects.getJSONObject(i);
            if (collect.getString("collection_id").equals(collectionId) && collect.getString("product_id").equals(productId)) {
                return true;
            }
        }
        return false;
    }

    /** Answers {name: [the items of page "page" (from 1), "limit" to a page]}; past the end, []. */
    private void page(Request request, String name, List<JSONObject> items) throws Exception {
        int page;
        int limit;
        try {
            page = Math.max(1, Integer.parseInt(request.params.getOrDefault("page", "1").trim()));
            limit = Math.min(250, Math.max(1, Integer.parseInt(
                    request.params.getOrDefault("limit", store.getString("page_size")).trim())));
        } catch (NumberFormatException e) {
            request.json(400, new JSONObject().put("errors", "page and limit must be numbers"));
            return;
        }
        JSONArray result = new JSONArray();
        for (long i = (long) (page - 1) * limit; i < Math.min(items.size(), (long) page * limit); i++) {
            result.put(items.get((int) i));
        }
        request.json(200, new JSONObject().put(name, result));
    }

    private static List<JSONObject> list(JSONArray array) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }
}
