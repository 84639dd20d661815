// Stands in for the Zepo store's API that the Zepo module (ecommerce.plobalapps.zepo) calls: the
// catalogue (GET categories, products?category=&page=, products/<id>), the cart (PUT cart/add,
// cart/coupon, cart/empty, cart/validate, GET cart), the
// customer (GET customer, customer/forms/<screen>; PUT customer/login, register, guest, logout),
// addresses (GET and POST addresses, PUT checkout/address), GET locations and pincodes, payment
// modes and orders (GET checkout/payment_modes, PUT and GET checkout/order) and a tracking page
// (GET orders/<id>, the only route without Authorization). Every other request carries
// "Authorization: Zepo <api_key>:<cart code>:<signature>", the signature being the hex HMAC-SHA256
// (keyed with api_secret) of method + "\n" + sub-URL + "\n" + cart code; the code names a session
// (its cart, customer, chosen address and last order), made on the first add or sign-in, and comes
// back as "resultCode". Customers, forms, coupons, stock, shipping, locations, pincodes, payment
// modes come from the data, which keeps new customers, addresses, stock and orders while it runs.
// Data: zepo-store.json (its "ecomm" object is what BackendStandIn.zepoAppConfig puts in the
// app config).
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
    private final AtomicInteger nextId = new AtomicInteger(5001);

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

    /**
     * One session: its cart's lines by "productId/productOptionId", in the order added, its coupon,
     * the customer signed in (a customer of the data, or a guest's details), the address chosen
     * for delivery and the last order placed.
     */
    private static final class Cart {
        final String code;
        final Map<String, JSONObject> lines = new LinkedHashMap<>();
        String coupon;
        JSONObject customer;
        String addressId;
        JSONObject lastOrder;

        Cart(String code) {
            this.code = code;
        }
    }

    @Override
    void handle(Request request) throws Exception {
        String subUrl = request.path.substring(1);
        if (request.method.equals("GET") && subUrl.startsWith("orders/")) {
            trackPage(request, subUrl.substring("orders/".length()));
            return;
        }
        String cartCode = authorizedCart(request, subUrl);
        if (cartCode == null) {
            request.json(401, messages("Invalid Authorization"));
            return;
        }
        synchronized (carts) {
            Cart cart = carts.get(cartCode);
            if (request.method.equals("GET") && subUrl.startsWith("products/")) {
                JSONObject product = find(store.getJSONArray("products"), "id", subUrl.substring("products/".length()));
                request.json(product == null ? 404 : 200, product == null ? messages("Product not found")
                        : new JSONObject().put("product", product));
                return;
            }
            switch (request.method + " " + subUrl) {
                case "GET products":
                    products(request);
                    break;
                case "GET categories":
                    request.json(200, store.getJSONArray("categories"));
                    break;
                case "PUT cart/add":
                    add(request, cart);
                    break;
                case "PUT cart/coupon":
                    coupon(request, cart);
                    break;
                case "PUT cart/empty":
                    if (cart != null) {
                        cart.lines.clear();
                        cart.coupon = null;
                    }
                    request.json(200, reply(cart));
                    break;
                case "GET cart":
                    request.json(200, reply(cart));
                    break;
                case "PUT cart/validate":
                    validate(request, cart);
                    break;
                case "GET customer":
                    request.json(200, customer(cart));
                    break;
                case "PUT customer/login":
                case "PUT customer/register":
                case "PUT customer/guest":
                    signIn(request, cart, subUrl.substring("customer/".length()));
                    break;
                case "PUT customer/logout":
                    if (cart != null) {
                        cart.customer = null;
                        cart.addressId = null;
                    }
                    request.json(200, customer(cart));
                    break;
                case "GET addresses":
                case "POST addresses":
                case "PUT checkout/address":
                    address(request, cart);
                    break;
                case "GET locations":
                    request.json(200, new JSONObject().put("locations", locations(request)));
                    break;
                case "GET pincodes":
                    request.json(200, new JSONObject().put("pincodes", store.getJSONArray("pincodes")));
                    break;
                case "GET checkout/payment_modes":
                    request.json(200, new JSONObject().put("payment_modes", paymentModes()));
                    break;
                case "PUT checkout/order":
                    placeOrder(request, cart);
                    break;
                case "GET checkout/order":
                    if (cart == null || cart.lastOrder == null) {
                        request.json(404, messages("No order placed yet"));
                    } else {
                        request.json(200, cart.lastOrder);
                    }
                    break;
                default:
                    JSONObject forms = store.getJSONObject("forms");
                    String form = subUrl.startsWith("customer/forms/") ? subUrl.substring("customer/forms/".length()) : "";
                    if (request.method.equals("GET") && forms.has(form)) {
                        request.json(200, new JSONObject().put("fields", forms.getJSONArray(form)));
                    } else {
                        request.json(404, messages("Not Found"));
                    }
            }
        }
    }

    /** The session of the code, made when there is none yet. */
    private Cart open(Cart cart) {
        if (cart == null) {
            cart = new Cart("ZC" + nextCart.getAndIncrement());
            carts.put(cart.code, cart);
        }
        return cart;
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
     * One page ("page", from 1; "page_size" of the data a page) of the products of the category
     * "category" (those that name it among their "categories"): {products, page}.
     */
    private void products(Request request) throws Exception {
        JSONArray products = store.getJSONArray("products");
        int size = store.getInt("page_size");
        int page;
        try {
            page = Integer.parseInt(request.params.getOrDefault("page", "1"));
        } catch (NumberFormatException e) {
            request.json(400, messages("page must be a number"));
            return;
        }
        JSONArray found = new JSONArray();
        for (int i = 0; i < products.length(); i++) {
            JSONArray categories = products.getJSONObject(i).getJSONArray("categories");
            for (int j = 0; j < categories.length(); j++) {
                if (categories.getString(j).equals(request.params.get("category"))) {
                    found.put(products.getJSONObject(i));
                }
            }
        }
        JSONArray onPage = new JSONArray();
        for (int i = (page - 1) * size; i >= 0 && i < found.length() && i < page * size; i++) {
            onPage.put(found.get(i));
        }
        request.json(200, new JSONObject().put("products", onPage).put("page", page));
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
        cart = open(cart);
        double price = item.optDouble("price", product.getDouble("price"));
        JSONObject line = new JSONObject().put("productId", product.getString("id")).put("productOptionId", optionId)
                .put("code", item.getString("code")).put("name", product.getString("name")).put("quantity", quantity)
                .put("applicablePrice", money(price)).put("total", money(price * quantity));
        if (item != product) {
            line.put("optionName", item.getString("name"));
        }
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
        if (cart == null) {
            cart = new Cart(""); // no session yet: an empty cart without a code
        }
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
                        left.append(left.length() == 0 ? "" : ", ").append(label(line));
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

    /**
     * Brings the cart in line with the stock: a line above its stock drops to it, or goes when none
     * is left. "valid" tells whether nothing changed; "changes" lists {productId, productOptionId,
     * message} for what did.
     */
    private void validate(Request request, Cart cart) throws Exception {
        JSONArray changes = new JSONArray();
        for (JSONObject line : cart == null ? new ArrayList<JSONObject>() : new ArrayList<>(cart.lines.values())) {
            int stock = stock(line).getInt("stock");
            if (line.getInt("quantity") > stock) {
                String key = line.getString("productId") + "/" + line.getString("productOptionId");
                if (stock == 0) {
                    cart.lines.remove(key);
                } else {
                    line.put("quantity", stock).put("total", money(line.getDouble("applicablePrice") * stock));
                }
                changes.put(new JSONObject().put("productId", line.getString("productId"))
                        .put("productOptionId", line.getString("productOptionId"))
                        .put("message", stock == 0 ? label(line) + " is out of stock"
                                : "Only " + stock + " of " + label(line) + " left"));
            }
        }
        request.json(200, reply(cart).put("valid", changes.length() == 0).put("changes", changes));
    }

    /** A line's product name, with its option's name after it in brackets. */
    private static String label(JSONObject line) throws Exception {
        return line.getString("name") + (line.has("optionName") ? " (" + line.getString("optionName") + ")" : "");
    }

    /** The product, or its option, that a cart line holds; it carries the stock. */
    private JSONObject stock(JSONObject line) throws Exception {
        JSONObject product = find(store.getJSONArray("products"), "id", line.getString("productId"));
        return product.has("options") ? find(product.getJSONArray("options"), "id", line.getString("productOptionId")) : product;
    }

    /** {resultCode, loggedIn, guest, name, email} of the session. */
    private JSONObject customer(Cart cart) throws Exception {
        JSONObject customer = cart == null ? null : cart.customer;
        return new JSONObject().put("resultCode", cart == null ? "" : cart.code).put("loggedIn", customer != null)
                .put("guest", customer != null && customer.optBoolean("guest"))
                .put("name", customer == null ? "" : customer.getString("name"))
                .put("email", customer == null ? "" : customer.getString("email"));
    }

    /**
     * login {email, password}: a customer of the data; register: a new customer from the fields of
     * the register form; guest: a guest from those of the guest_login form. Each signs the session
     * in and answers as GET customer does, with a message.
     */
    private void signIn(Request request, Cart cart, String kind) throws Exception {
        JSONObject body;
        try {
            body = new JSONObject(request.body);
        } catch (JSONException e) {
            body = new JSONObject();
        }
        JSONArray customers = store.getJSONArray("customers");
        JSONObject customer = find(customers, "email", body.optString("email").trim());
        String message;
        if (kind.equals("login")) {
            if (customer == null || !customer.getString("password_sha256").equals(sha256(body.optString("password")))) {
                request.json(401, messages("Wrong email or password"));
                return;
            }
            message = "Welcome back, " + customer.getString("name");
        } else {
            JSONArray fields = store.getJSONObject("forms").getJSONArray(kind.equals("guest") ? "guest_login" : "register");
            JSONObject details = new JSONObject().put("addresses", new JSONArray());
            for (int i = 0; i < fields.length(); i++) {
                JSONObject field = fields.getJSONObject(i);
                String value = body.optString(field.getString("name")).trim();
                if (value.isEmpty() && field.optBoolean("required")) {
                    request.json(400, messages(field.getString("label") + " is required"));
                    return;
                }
                details.put(field.getString("name"), value);
            }
            if (kind.equals("guest")) {
                customer = details.put("guest", true);
                message = "Continuing as " + customer.getString("name");
            } else if (customer != null) {
                request.json(400, messages(customer.getString("email") + " is already registered"));
                return;
            } else if (body.optString("password").length() < 6) {
                request.json(400, messages("The password needs at least 6 characters"));
                return;
            } else {
                customer = details.put("id", "C" + nextId.getAndIncrement())
                        .put("password_sha256", sha256(body.optString("password")));
                customer.remove("password");
                customers.put(customer);
                message = "Welcome, " + customer.getString("name");
            }
        }
        cart = open(cart);
        cart.customer = customer;
        cart.addressId = null;
        request.json(200, customer(cart).put("message", message));
    }

    /**
     * The signed-in customer's addresses: GET lists them, POST adds one (name, mobile,
     * addressLine, city, state, country, pincode; the first five required) and PUT
     * checkout/address {id} chooses one to deliver to, where its pincode is delivered to.
     */
    private void address(Request request, Cart cart) throws Exception {
        if (cart == null || cart.customer == null) {
            request.json(401, messages("Please log in first"));
            return;
        }
        JSONArray addresses = cart.customer.getJSONArray("addresses");
        if (request.method.equals("GET")) {
            request.json(200, new JSONObject().put("addresses", addresses));
            return;
        }
        JSONObject body = new JSONObject(request.body);
        if (request.method.equals("PUT")) {
            JSONObject address = find(addresses, "id", body.optString("id"));
            if (address == null) {
                request.json(404, messages("Address not found"));
            } else if (!delivers(address.optString("pincode"))) {
                request.json(400, messages("We do not deliver to pincode " + address.optString("pincode") + " yet"));
            } else {
                cart.addressId = address.getString("id");
                request.json(200, new JSONObject().put("message", "Delivering to " + address.getString("name")));
            }
            return;
        }
        JSONObject address = new JSONObject().put("id", "A" + nextId.getAndIncrement());
        for (String key : new String[]{"name", "mobile", "addressLine", "city", "country", "state", "pincode"}) {
            String value = body.optString(key).trim();
            if (value.isEmpty() && !key.equals("state") && !key.equals("pincode")) {
                request.json(400, messages("The address needs a " + key));
                return;
            }
            address.put(key, value);
        }
        addresses.put(address);
        request.json(200, new JSONObject().put("address", address).put("message", "Address added"));
    }

    private boolean delivers(String pincode) throws Exception {
        JSONArray pincodes = store.getJSONArray("pincodes");
        for (int i = 0; i < pincodes.length(); i++) {
            if (pincodes.getString(i).equals(pincode.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The country names; with ?country= its state names; with ?state= that state's city names. */
    private JSONArray locations(Request request) throws Exception {
        JSONArray names = new JSONArray();
        JSONArray countries = store.getJSONArray("locations");
        for (int i = 0; i < countries.length(); i++) {
            JSONObject country = countries.getJSONObject(i);
            JSONArray states = country.getJSONArray("states");
            if (request.params.containsKey("state")) {
                JSONObject state = find(states, "name", request.params.get("state"));
                if (state != null) {
                    return state.getJSONArray("cities");
                }
            } else if (request.params.containsKey("country")) {
                if (country.getString("name").equalsIgnoreCase(request.params.get("country"))) {
                    for (int j = 0; j < states.length(); j++) {
                        names.put(states.getJSONObject(j).getString("name"));
                    }
                }
            } else {
                names.put(country.getString("name"));
            }
        }
        return names;
    }

    /** {name, type, items}: items are the rows a mode adds to the order, its charge for one. */
    private JSONArray paymentModes() throws Exception {
        JSONArray modes = new JSONArray();
        JSONArray data = store.getJSONArray("payment_modes");
        for (int i = 0; i < data.length(); i++) {
            JSONObject mode = data.getJSONObject(i);
            JSONArray items = new JSONArray();
            if (mode.optDouble("charge", 0) > 0) {
                items.put(new JSONObject().put("name", mode.getString("name") + " charge")
                        .put("amount", mode.getDouble("charge")).put("addition", true));
            }
            modes.put(new JSONObject().put("name", mode.getString("name")).put("type", mode.getString("type")).put("items", items));
        }
        return modes;
    }

    /**
     * {paymentMode}: the session's cart, in stock, to its chosen address, becomes an order of the
     * data; the stock goes down and the cart is emptied. A bank deposit's order waits for the
     * deposit, whose details come back under "bank".
     */
    private void placeOrder(Request request, Cart cart) throws Exception {
        JSONObject mode = find(store.getJSONArray("payment_modes"), "name", new JSONObject(request.body).optString("paymentMode"));
        JSONObject address = cart == null || cart.customer == null ? null
                : find(cart.customer.getJSONArray("addresses"), "id", String.valueOf(cart.addressId));
        if (cart == null || cart.customer == null) {
            request.json(401, messages("Please log in first"));
        } else if (mode == null) {
            request.json(400, messages("Please choose a payment mode"));
        } else if (cart.lines.isEmpty()) {
            request.json(400, messages("Your cart is empty"));
        } else if (address == null) {
            request.json(400, messages("Please choose an address to deliver to"));
        } else {
            for (JSONObject line : cart.lines.values()) {
                if (line.getInt("quantity") > stock(line).getInt("stock")) {
                    request.json(409, messages("Your cart has changed; please check it again"));
                    return;
                }
            }
            JSONObject totals = reply(cart);
            double total = money(totals.getDouble("grandTotal") + mode.optDouble("charge", 0));
            String orderId = "ZO" + nextId.getAndIncrement();
            boolean deposit = mode.getString("type").equals("bank_deposit");
            JSONObject order = new JSONObject().put("orderId", orderId).put("type", mode.getString("type"))
                    .put("paymentMode", mode.getString("name")).put("status", deposit ? "awaiting_deposit" : "placed")
                    .put("items", totals.getJSONArray("items")).put("total", total).put("address", address)
                    .put("email", cart.customer.getString("email")).put("trackUrl", baseUrl() + "orders/" + orderId)
                    .put("message", "Your order " + orderId + " of " + String.format("%.2f", total)
                            + (deposit ? " is placed and waits for your bank deposit" : " is placed; you pay on delivery"));
            if (deposit) {
                order.put("bank", new JSONObject(mode.getJSONObject("bank").toString())
                        .put("Amount", String.format("%.2f", total)).put("Reference", orderId));
            }
            for (JSONObject line : cart.lines.values()) {
                JSONObject item = stock(line);
                item.put("stock", item.getInt("stock") - line.getInt("quantity"));
            }
            store.getJSONArray("orders").put(order);
            cart.lines.clear();
            cart.coupon = null;
            cart.lastOrder = order;
            request.json(200, new JSONObject(order.toString()).put("resultCode", cart.code));
        }
    }

    /** The page an order's trackUrl opens: its number, status and total. */
    private void trackPage(Request request, String orderId) throws Exception {
        JSONObject order = find(store.getJSONArray("orders"), "orderId", orderId);
        if (order == null) {
            request.json(404, messages("Not Found"));
            return;
        }
        String page = "<html><body><h1>Order " + orderId + "</h1><p>Status: " + order.getString("status").replace('_', ' ')
                + "</p><p>Total: " + String.format("%.2f", order.getDouble("total")) + "</p></body></html>";
        request.send(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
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
