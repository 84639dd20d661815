// Stands in for the Zepo store's cart API that the Zepo module (ecommerce.plobalapps.zepo.cart)
// calls: PUT cart/add, cart/coupon and cart/empty with JSON bodies, GET categories. Every request
// carries "Authorization: Zepo <api_key>:<cart code>:<signature>", the signature being the hex
// HMAC-SHA256 (keyed with api_secret) of method + "\n" + sub-URL + "\n" + cart code; a cart is made
// on the first add and its code comes back as "resultCode" in every cart reply. Carts are kept per
// code; coupons, stock and shipping come from the data. Data: zepo-store.json (its "ecomm" object is
// what BackendStandIn.zepoAppConfig puts in the app config).
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZepoStandIn extends StandInServer {

    private final String apiKey;
    private final String apiSecret;
    private final JSONObject store;
    private final Map<String, Cart> carts = new ConcurrentHashMap<>();
    private final AtomicInteger nextCart = new AtomicInteger(1001);

    private ZepoStandIn() throws Exception {
        super();
        store = json(resource("zepo-store.json"));
        apiKey = store.getJSONObject("ecomm").getString("api_key");
        apiSecret = store.getJSONObject("ecomm").getString("api_secret");
    }

    public static ZepoStandIn start() throws IOException {
        try {
            ZepoStandIn zepo = new ZepoStandIn();
            zepo.server.start();
            return zepo;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** One cart: its lines by "productId/productOptionId", in the order added, and its coupon. */
    private static final class Cart {
        final String code;
        final Map<String, JSONObject> lines = new LinkedHashMap<>();
        String coupon;

        Cart(String code) {
            this.code = code;
        }
    }

    @Override
    void handle(Request request) throws Exception {
        String subUrl = request.path.substring(1);
        String method = subUrl.equals("categories") ? "GET" : "PUT";
        if (!subUrl.equals("categories") && !subUrl.startsWith("cart/")) {
            request.json(404, messages("Not Found"));
            return;
        }
        String cartCode = authorizedCart(request, subUrl);
        if (cartCode == null) {
            request.json(401, messages("Invalid Authorization"));
        } else if (!request.method.equals(method)) {
            request.json(405, messages("Method Not Allowed"));
        } else if (subUrl.equals("categories")) {
            request.json(200, store.getJSONArray("categories"));
        } else {
            synchronized (carts) {
                Cart cart = carts.get(cartCode);
                if (subUrl.equals("cart/add")) {
                    add(request, cart);
                } else if (subUrl.equals("cart/coupon")) {
                    coupon(request, cart);
                } else if (subUrl.equals("cart/empty")) {
                    if (cart != null) {
                        cart.lines.clear();
                        cart.coupon = null;
                    }
                    request.json(200, cart == null ? new JSONObject().put("resultCode", "").put("items", new JSONArray())
                            : reply(cart));
                } else {
                    request.json(404, messages("Not Found"));
                }
            }
        }
    }

    /**
     * The cart code an Authorization with this store's key and a good signature names ("" for none
     * yet), or null.
     */
    private String authorizedCart(Request request, String subUrl) throws Exception {
        String header = request.header("Authorization");
        if (header == null || !header.startsWith("Zepo ")) {
            return null;
        }
        String[] parts = header.substring(5).split(":", -1);
        if (parts.length != 3 || !parts[0].equals(apiKey)) {
            return null;
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(apiSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] expected = mac.doFinal((request.method + "\n" + subUrl + "\n" + parts[1]).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : expected) {
            hex.append(String.format("%02x", b));
        }
        return MessageDigest.isEqual(hex.toString().getBytes(StandardCharsets.UTF_8),
                parts[2].getBytes(StandardCharsets.UTF_8)) ? parts[1] : null;
    }

    /**
     * {"productId", "productOptionId" (the product id for a product without options), "quantity"
     * (a number or a string)} sets that line's quantity; 0 removes it. Without a known cart a new one
     * is made.
     */
    private void add(Request request, Cart cart) throws Exception {
        JSONObject body;
        int quantity;
        try {
            body = new JSONObject(request.body);
            quantity = Integer.parseInt(body.get("quantity").toString().trim());
        } catch (JSONException | NumberFormatException e) {
            request.json(400, messages("productId, productOptionId and a numeric quantity are required"));
            return;
        }
        JSONObject product = find(store.getJSONArray("products"), "id", body.optString("productId"));
        String optionId = body.optString("productOptionId");
        JSONObject item = product == null ? null
                : product.has("options") ? find(product.getJSONArray("options"), "id", optionId)
                : optionId.equals(product.getString("id")) ? product : null;
        if (item == null) {
            request.json(404, messages("Product not found"));
            return;
        }
        if (quantity < 0) {
            request.json(400, messages("Quantity must not be negative"));
            return;
        }
        String name = product.getString("name") + (item == product ? "" : " (" + item.getString("name") + ")");
        if (quantity > item.getInt("stock")) {
            request.json(400, messages(item.getInt("stock") == 0 ? name + " is out of stock"
                    : "Only " + item.getInt("stock") + " of " + name + " left"));
            return;
        }
        if (cart == null) {
            cart = new Cart("ZC" + nextCart.getAndIncrement());
            carts.put(cart.code, cart);
        }
        double price = item.optDouble("price", product.getDouble("price"));
        JSONObject line = new JSONObject().put("productId", product.getString("id")).put("productOptionId", optionId)
                .put("code", item.getString("code")).put("name", name).put("quantity", quantity)
                .put("applicablePrice", money(price)).put("total", money(price * quantity));
        String key = product.getString("id") + "/" + optionId;
        if (quantity == 0) {
            cart.lines.remove(key);
        } else {
            cart.lines.put(key, line);
        }
        request.json(200, reply(cart).put("currentProductJson", line));
    }

    /** {"couponCode"}: a coupon of the data that applies to the cart replaces the cart's coupon. */
    private void coupon(Request request, Cart cart) throws Exception {
        String code;
        try {
            code = new JSONObject(request.body).optString("couponCode").trim();
        } catch (JSONException e) {
            code = "";
        }
        JSONObject coupon = find(store.getJSONArray("coupons"), "code", code);
        if (cart == null || cart.lines.isEmpty()) {
            request.json(400, messages("Your cart is empty"));
        } else if (coupon == null) {
            request.json(400, messages("Coupon code " + code + " is not valid"));
        } else {
            String refusal = refusal(coupon, cart);
            if (refusal != null) {
                request.json(400, messages(refusal));
            } else {
                cart.coupon = coupon.getString("code");
                request.json(200, reply(cart));
            }
        }
    }

    /** Why the coupon does not apply to the cart, or null when it does. */
    private String refusal(JSONObject coupon, Cart cart) throws Exception {
        double minimum = coupon.optDouble("min_sub_total", 0);
        if (subTotal(cart.lines.values()) < minimum) {
            return coupon.getString("code") + " needs a sub total of at least " + String.format("%.2f", minimum);
        }
        if (eligible(coupon, cart).isEmpty()) {
            return coupon.getString("code") + " does not apply to the items in your cart";
        }
        return null;
    }

    private List<JSONObject> eligible(JSONObject coupon, Cart cart) throws Exception {
        JSONArray products = coupon.optJSONArray("products");
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject line : cart.lines.values()) {
            for (int i = 0; products != null && i < products.length(); i++) {
                if (products.getString(i).equals(line.getString("productId"))) {
                    lines.add(line);
                }
            }
            if (products == null) {
                lines.add(line);
            }
        }
        return lines;
    }

    /**
     * The cart as every cart reply gives it: resultCode (the cart's code), items, itemCount,
     * subTotal, discount, shippingCharge, grandTotal and, while a coupon is applied or when a change
     * has just dropped it, coupon {couponCode, status (success, partial_success or
     * status_coupon_fail), successMessage, failureMessage, message}.
     */
    private JSONObject reply(Cart cart) throws Exception {
        double subTotal = subTotal(cart.lines.values());
        double discount = 0;
        JSONObject couponReply = null;
        if (cart.coupon != null) {
            JSONObject coupon = find(store.getJSONArray("coupons"), "code", cart.coupon);
            String refusal = refusal(coupon, cart);
            couponReply = new JSONObject().put("couponCode", cart.coupon);
            if (refusal != null) {
                // A change to the cart that the coupon no longer fits drops it, reported once.
                cart.coupon = null;
                couponReply.put("status", "status_coupon_fail").put("successMessage", "").put("failureMessage", "")
                        .put("message", refusal + "; it was removed");
            } else {
                List<JSONObject> lines = eligible(coupon, cart);
                double base = subTotal(lines);
                discount = coupon.has("percent") ? base * coupon.getDouble("percent") / 100
                        : Math.min(base, coupon.getDouble("amount"));
                StringBuilder left = new StringBuilder();
                for (JSONObject line : cart.lines.values()) {
                    if (!lines.contains(line)) {
                        left.append(left.length() == 0 ? "" : ", ").append(line.getString("name"));
                    }
                }
                couponReply.put("status", left.length() == 0 ? "success" : "partial_success")
                        .put("successMessage", cart.coupon + " applied: " + coupon.getString("message"))
                        .put("failureMessage", left.length() == 0 ? "" : "Not applicable to " + left)
                        .put("message", "");
            }
        }
        JSONObject shipping = store.getJSONObject("shipping");
        double shippingCharge = subTotal == 0 || subTotal - discount >= shipping.getDouble("free_above")
                ? 0 : shipping.getDouble("charge");
        int count = 0;
        JSONArray items = new JSONArray();
        for (JSONObject line : cart.lines.values()) {
            items.put(line);
            count += line.getInt("quantity");
        }
        JSONObject reply = new JSONObject().put("resultCode", cart.code).put("items", items).put("itemCount", count)
                .put("subTotal", money(subTotal)).put("discount", money(discount))
                .put("shippingCharge", money(shippingCharge)).put("grandTotal", money(subTotal - discount + shippingCharge));
        return couponReply == null ? reply : reply.put("coupon", couponReply);
    }

    private static double subTotal(Iterable<JSONObject> lines) throws Exception {
        double total = 0;
        for (JSONObject line : lines) {
            total += line.getDouble("total");
        }
        return total;
    }

    private static double money(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static JSONObject find(JSONArray array, String key, String value) throws Exception {
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getString(key).equalsIgnoreCase(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject messages(String message) throws Exception {
        return new JSONObject().put("messages", new JSONArray().put(message));
    }
}
