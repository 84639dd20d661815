/*
 * Robolectric tests for the RequestHandler of this package, run against the ZepoStandIn store with
 * the ecomm settings from BackendStandIn's zepoAppConfig. Each test sends Messages that carry a
 * what code and a Bundle, collects the replies on the main looper, and checks them along with
 * AppState's in-memory lists and the LocalCartStore kept on the device. Cart, coupon, login,
 * address, payment and catalog requests run in the order a shopper would use them, so later steps
 * in a test rely on the cart or login state that earlier steps left.
 */
package ecommerce.privaza.zepo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import ecommerce.plobalapps.zepo.store.LocalCartStore;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.FieldModel;
import privaza.android.baselib.model.OrderSummaryItem;
import privaza.android.baselib.model.PaymentOption;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.model.WishItem;
import privaza.android.baselib.util.AppState;
import standin.BackendStandIn;
import standin.ZepoStandIn;

@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTest {

    /**
     * Both servers live for the whole class; stopServers stops them in reverse order of starting.
     */
    private static BackendStandIn backend;
    private static ZepoStandIn zepo;
    private final List<Message> replies = new ArrayList<Message>();
    /**
     * Built fresh before each test; it copies every reply into replies.
     */
    private Messenger replyTo;

    @BeforeClass
    public static void startServers() throws Exception {
        backend = BackendStandIn.start();
        zepo = ZepoStandIn.start();
    }

    @AfterClass
    public static void stopServers() {
        zepo.stop();
        backend.stop();
    }

    @Before
    public void keepTheZepoSettings() throws Exception {
        // Each test stores the ecomm section of a config built for the current ZepoStandIn base
        // URL, so requests reach that server.
        JSONObject config = new JSONObject(backend.zepoAppConfig(zepo.baseUrl()));
        Utility.getInstance(context()).storeEcomm(
                config.getJSONObject("app").getJSONObject("dependency_json").getJSONObject("ecomm"));
        // Only nav items and pending clicks are reset before each test.
        AppState.getInstance(context()).clearNavItems();
        AppState.getInstance(context()).getPendingClicks().clear();
        replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles each message after handleMessage, so a copy made with
                // Message.obtain is kept.
                replies.add(Message.obtain(msg));
            }
        });
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends one request and returns the replies it got once count of them came. */
    private List<Message> send(int what, Bundle data, int count) throws Exception {
        replies.clear();
        Message message = Message.obtain(null, what);
        message.setData(data);
        message.replyTo = replyTo;
        // sendRequest must accept the message by returning true before any reply is awaited.
        assertTrue(new RequestHandler(context()).sendRequest(message));
        // Up to 400 rounds of idling the main looper and sleeping 10 ms while fewer than count
        // replies have come.
        for (int i = 0; i < 400 && replies.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly count replies must have arrived, unlike ShopRequestBase.send, which accepts
        // more.
        assertEquals(count, replies.size());
        // Returns a copy, so an earlier send's list survives the next clear.
        return new ArrayList<Message>(replies);
    }

    /**
     * Works like ShopRequestBase.bundle, but Boolean values are put as booleans, so handlers
     * reading getBoolean see them.
     */
    private static Bundle bundle(Object... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof String) {
                bundle.putString((String) keysAndValues[i], (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt((String) keysAndValues[i], (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean((String) keysAndValues[i], (Boolean) value);
            } else {
                bundle.putSerializable((String) keysAndValues[i], (Serializable) value);
            }
        }
        return bundle;
    }

    /** A cart line of the store's data: a product without options, or one option of a product. */
    private static CartItem item(String productId, String optionId, int quantity) {
        Product product = new Product();
        product.setId(productId);
        ProductVariant variant = new ProductVariant();
        // Without an option, the variant takes the product id; with one, the option id doubles as
        // the variant id.
        variant.setId(optionId == null ? productId : optionId);
        if (optionId != null) {
            ProductOption option = new ProductOption();
            option.setId(optionId);
            option.setName("Size");
            variant.setOptions(new ArrayList<ProductOption>(Arrays.asList(option)));
        }
        product.setVariants(new ArrayList<ProductVariant>(Arrays.asList(variant)));
        CartItem item = new CartItem();
        item.setProduct(product);
        // The line points at variant 0, the only one built.
        item.setVariantIndex(0);
        item.setVariantId(variant.getId());
        item.setQuantity(quantity);
        return item;
    }

    private List<Message> add(CartItem item, int count) throws Exception {
        // What 9 with TAG add; callers expect two replies for a successful add and one for a
        // refused add.
        return send(9, bundle("TAG", "add", "cart_item", item), count);
    }

    private List<Message> coupon(String code, int count) throws Exception {
        // What 35 with TAG tag_apply; callers pass the number of replies each outcome gives.
        return send(35, bundle("TAG", "tag_apply", "coupon", code), count);
    }

    /** The reply of a request answered with one message. */
    private Bundle one(int what, Bundle data) throws Exception {
        return send(what, data, 1).get(0).getData();
    }

    private Bundle login(String email, String password) throws Exception {
        // The credentials go as a JSON string under the login key.
        return one(9, bundle("TAG", "login", "login", new JSONObject().put("email", email).put("password", password).toString()));
    }

    private static String names(Bundle reply, String key) {
        StringBuilder names = new StringBuilder();
        // Each element is cast to FieldModel, and every name ends with "; " so the whole list
        // compares as one string.
        for (Object name : (ArrayList<?>) reply.getSerializable(key)) {
            names.append(((FieldModel) name).getName()).append("; ");
        }
        return names.toString();
    }

    private static String summary(Message reply) {
        StringBuilder rows = new StringBuilder();
        for (Object row : (ArrayList<?>) reply.getData().getSerializable("list")) {
            OrderSummaryItem item = (OrderSummaryItem) row;
            // Each row reads as name, a sign taken from isAddition, the amount and "; ", for
            // example Sub Total +500.0; .
            rows.append(item.getName()).append(item.isAddition() ? " +" : " -").append(item.getAmount()).append("; ");
        }
        return rows.toString();
    }

    @Test
    public void addsAndUpdatesCartLinesAndRollsBackWhatTheStoreRefuses() throws Exception {
        // A successful add gives two replies; the first carries the TAG, the message under the add
        // key and the status.
        Bundle added = add(item("101", null, 1), 2).get(0).getData();
        assertEquals("add", added.getString("TAG"));
        assertEquals("Added to your bag", added.getString("add"));
        assertTrue(added.getBoolean("REQUEST_STATUS"));

        // Option 1022 of product 102 is refused in one reply naming the product and its option.
        Bundle refused = add(item("102", "1022", 1), 1).get(0).getData();
        assertEquals("Cotton Tee (M) is out of stock", refused.getString("add"));
        assertFalse(refused.getBoolean("REQUEST_STATUS"));
        // The refused line is rolled back: AppState and LocalCartStore both still hold only the
        // tote.
        assertEquals(1, AppState.getInstance(context()).getNavItems().size());
        assertEquals(1, new LocalCartStore(context()).getItems().size());

        CartItem tote = AppState.getInstance(context()).getNavItems().get(0);
        // ID carries the new quantity 2; with send_order_details the update is answered three
        // times, with what 9, 35 and 27 in that order.
        List<Message> updated = send(9, bundle("TAG", "update", "ID", 2, "cart_item", tote, "send_order_details", true), 3);
        assertEquals(Arrays.asList(9, 35, 27), Arrays.asList(updated.get(0).what, updated.get(1).what, updated.get(2).what));
        assertTrue(updated.get(0).getData().getBoolean("REQUEST_STATUS"));
        assertEquals("list", updated.get(2).getData().getString("TAG"));
        // 500.0 is 2 × 250, the tote's unit price, which is also 370 − 120 in the sync test.
        assertEquals("Sub Total +500.0; Discount -0.0; Shipping Charges +0.0; ", summary(updated.get(2)));
        // The stored line takes the new quantity too.
        assertEquals(2, new LocalCartStore(context()).getItems().get(0).getQuantity());

        // Asking for 3 when only 2 are left is refused with the stock left, and the in-memory cart
        // lines end up empty.
        Bundle tooMany = send(9, bundle("TAG", "update", "ID", 3, "cart_item", tote), 1).get(0).getData();
        assertEquals("Only 2 of Canvas Tote left", tooMany.getString("update"));
        assertTrue(AppState.getInstance(context()).getNavItems().isEmpty());
    }

    @Test
    public void togglesAFavouriteAndRestoresTheKeptCartLinesAndFavouritesAtStartUp() throws Exception {
        AppState state = AppState.getInstance(context());
        // The history is not reset before each test, so it is cleared here.
        state.clearHistory();
        Product tote = new Product();
        tote.setId("101");
        // The first toggle answers ID -1; the second, for the same product, answers ID 0 with
        // success and leaves the history empty.
        assertEquals(-1, one(10, bundle("TAG", "add", "wish_list", tote)).getInt("ID"));
        Bundle removed = one(10, bundle("TAG", "add", "wish_list", tote));
        assertEquals(0, removed.getInt("ID"));
        assertTrue(removed.getBoolean("REQUEST_STATUS"));
        assertTrue(state.getHistory().isEmpty());
        assertTrue(one(10, bundle("TAG", "list")).getBoolean("wishlistUpdated"));

        one(10, bundle("TAG", "add", "wish_list", tote));
        add(item("102", "1021", 1), 2);
        // Wiping both in-memory lists leaves only what is kept on the device, which request 14
        // loads back.
        state.setNavItems(new ArrayList<CartItem>());
        state.setHistory(new ArrayList<WishItem>());
        assertTrue(one(14, new Bundle()).getBoolean("REQUEST_STATUS"));
        // The restored cart line keeps variant 1021, and the favourite keeps product 101.
        assertEquals("1021", state.getNavItems().get(0).getVariantId());
        assertEquals("101", state.getHistory().get(0).getProduct().getId());
    }

    @Test
    public void appliesACouponRefusesOnesThatDoNotApplyAndReportsOneDropped() throws Exception {
        // With the cart empty, a coupon is answered once, with a message.
        assertEquals("Your cart is empty", coupon("SAVE10", 1).get(0).getData().getString("message"));
        // Two of option 1023 give the sub total of 900 seen below, so 450 each.
        add(item("102", "1023", 2), 2);

        // A valid coupon gets three replies: its details, the order summary, then a coupon reply.
        List<Message> applied = coupon("FLAT100", 3);
        Bundle details = applied.get(0).getData();
        assertEquals("tag_details", details.getString("TAG"));
        assertTrue(details.getBoolean("REQUEST_STATUS"));
        assertEquals("success", details.getString("status"));
        assertEquals("FLAT100", details.getString("couponCode"));
        assertEquals("FLAT100 applied: 100 off orders of 600 or more", details.getString("success_status"));
        // 900 clears FLAT100's minimum of 600, so 100 comes off.
        assertEquals("Sub Total +900.0; Discount -100.0; Shipping Charges +0.0; ", summary(applied.get(1)));
        assertEquals("coupon", applied.get(2).getData().getString("TAG"));
        assertTrue(applied.get(2).getData().getBoolean("REQUEST_STATUS"));

        Bundle unknown = coupon("NOPE", 1).get(0).getData();
        // replies still holds this send's messages, so the single reply is checked to be what 35.
        assertEquals(35, replies.get(0).what);
        assertEquals("coupon", unknown.getString("TAG"));
        assertEquals("Coupon code NOPE is not valid", unknown.getString("message"));
        assertFalse(unknown.getBoolean("REQUEST_STATUS"));

        CartItem tee = AppState.getInstance(context()).getNavItems().get(0);
        // Dropping to one line halves the sub total to 450, below 600, so the second of two
        // replies reports the coupon removed.
        Bundle dropped = send(9, bundle("TAG", "update", "ID", 1, "cart_item", tee), 2).get(1).getData();
        assertEquals("status_coupon_fail", dropped.getString("status"));
        assertFalse(dropped.getBoolean("REQUEST_STATUS"));
        assertTrue(dropped.getBoolean("remove_coupon_code"));
        assertEquals("FLAT100 needs a sub total of at least 600.00; it was removed", dropped.getString("message"));
        // Applying the coupon again now gets the minimum message without the removal part.
        assertEquals("FLAT100 needs a sub total of at least 600.00", coupon("FLAT100", 1).get(0).getData().getString("message"));
    }

    @Test
    public void emptiesTheCartHereAndInTheStore() throws Exception {
        add(item("103", null, 3), 2);

        // clear_list is answered once.
        Bundle emptied = send(9, bundle("TAG", "clear_list"), 1).get(0).getData();
        assertTrue(emptied.getBoolean("REQUEST_STATUS"));
        assertTrue(AppState.getInstance(context()).getNavItems().isEmpty());
        assertFalse(new LocalCartStore(context()).hasCartItems());
        // The coupon reply shows that the store's cart is empty as well as the device's.
        assertEquals("Your cart is empty", coupon("SAVE10", 1).get(0).getData().getString("message"));
    }

    @Test
    public void loadsTheCategoryTree() throws Exception {
        // Request 4 answers once and leaves the tree in pending clicks.
        assertTrue(send(4, null, 1).get(0).getData().getBoolean("REQUEST_STATUS"));

        ArrayList<Category> categories = AppState.getInstance(context()).getPendingClicks();
        assertEquals(3, categories.size());
        Category clothing = categories.get(1);
        assertEquals("Clothing", clothing.getTitle());
        assertEquals("category", clothing.getType());
        Category tees = clothing.getChildren().get(0);
        // Children carry their parent's id, 12 here, and nest one level further.
        assertEquals("12", tees.getParentId());
        assertEquals("Graphic tees", tees.getChildren().get(0).getTitle());
        assertEquals(2, categories.get(0).getChildren().size());
    }

    @Test
    public void logsInRefusesAWrongPasswordAndLogsOut() throws Exception {
        // The login init reply comes back with TAG init and success.
        Bundle init = one(8, bundle("TAG", "init", "ID", "login"));
        assertEquals("init", init.getString("TAG"));
        assertTrue(init.getBoolean("REQUEST_STATUS"));

        Bundle wrong = login("asha@example.com", "not-it");
        assertEquals("login", wrong.getString("TAG"));
        assertFalse(wrong.getBoolean("REQUEST_STATUS"));
        assertEquals("Wrong email or password", wrong.getString("login"));
        // After a failed login the user is still logged out.
        assertFalse(one(8, bundle("TAG", "is_user_loged_in")).getBoolean("is_user_loged_in"));

        Bundle loggedIn = login("asha@example.com", "asha-pass");
        assertTrue(loggedIn.getBoolean("REQUEST_STATUS"));
        assertEquals("Welcome back, Asha Rao", loggedIn.getString("login"));
        Bundle check = one(8, bundle("TAG", "is_user_loged_in"));
        assertEquals("is_user_loged_in", check.getString("TAG"));
        assertTrue(check.getBoolean("is_user_loged_in"));
        // Request 16 with get_view_type answers TAG false and reports the login state as well.
        Bundle viewType = one(16, bundle("ID", "get_view_type"));
        assertEquals("get_view_type", viewType.getString("ID"));
        assertFalse(viewType.getBoolean("TAG"));
        assertTrue(viewType.getBoolean("is_user_loged_in"));

        // Logout answers once, and the view type request then reports the user logged out.
        Bundle logout = one(23, null);
        assertTrue(logout.getBoolean("REQUEST_STATUS"));
        assertFalse(logout.getBoolean("is_user_loged_in"));
        assertFalse(one(16, bundle("ID", "get_view_type")).getBoolean("is_user_loged_in"));
    }

    @Test
    public void registersAndLogsInAsAGuestWithTheFormsTheStoreDescribes() throws Exception {
        // The register form is a JSON array string under init, with fields in the order name,
        // email, password, mobile.
        JSONArray form = new JSONArray(one(8, bundle("TAG", "init", "ID", "register")).getString("init"));
        assertEquals("name email password mobile", form.getJSONObject(0).getString("name") + " " + form.getJSONObject(1).getString("name")
                + " " + form.getJSONObject(2).getString("name") + " " + form.getJSONObject(3).getString("name"));
        assertEquals("password", form.getJSONObject(2).getString("type"));

        // Without a name, registration is refused with a message naming the field.
        Bundle missing = one(9, bundle("TAG", "register", "register", "{\"email\":\"ravi@example.com\",\"password\":\"ravi-pass\"}"));
        assertFalse(missing.getBoolean("REQUEST_STATUS"));
        assertEquals("Name is required", missing.getString("register"));
        Bundle registered = one(9, bundle("TAG", "register", "register",
                "{\"name\":\"Ravi\",\"email\":\"ravi@example.com\",\"password\":\"ravi-pass\",\"mobile\":\"\"}"));
        assertEquals("register", registered.getString("TAG"));
        assertTrue(registered.getBoolean("REQUEST_STATUS"));
        assertEquals("Welcome, Ravi", registered.getString("register"));
        // The new account can log in with the password it registered.
        assertTrue(login("ravi@example.com", "ravi-pass").getBoolean("REQUEST_STATUS"));

        // Logging out first makes the guest login start with no user.
        one(23, null);
        JSONArray guestForm = new JSONArray(one(8, bundle("TAG", "init", "ID", "guest_login")).getString("init"));
        assertEquals(3, guestForm.length());
        Bundle guest = one(9, bundle("TAG", "guest_login", "guest_login",
                "{\"name\":\"Meera\",\"email\":\"meera@example.com\",\"mobile\":\"9000000001\"}"));
        assertEquals("guest_login", guest.getString("TAG"));
        assertEquals("Continuing as Meera", guest.getString("guest_login"));
        // A guest login counts as logged in.
        assertTrue(one(8, bundle("TAG", "is_user_loged_in")).getBoolean("is_user_loged_in"));
    }

    @Test
    public void listsAddsChoosesAndValidatesAddressesWithCountriesStatesCitiesAndPincodes() throws Exception {
        // Before login, the address list request fails.
        assertFalse(one(22, bundle("TAG", "list")).getBoolean("REQUEST_STATUS"));
        login("asha@example.com", "asha-pass");
        // The config arrives as a JSON string under its own key, with both edit and remove off.
        JSONObject config = new JSONObject(one(22, bundle("TAG", "config")).getString("config"));
        assertFalse(config.getBoolean("my_address_edit_avail"));
        assertFalse(config.getBoolean("my_address_remove_avail"));

        Bundle countries = one(22, bundle("TAG", "countries"));
        assertEquals("India; Sri Lanka; ", names(countries, "countries"));
        FieldModel india = (FieldModel) ((ArrayList<?>) countries.getSerializable("countries")).get(0);
        // A chosen FieldModel is sent back under message to ask for the next level: India's
        // states, then Karnataka's cities.
        Bundle states = one(22, bundle("TAG", "states", "message", india));
        assertEquals("states", states.getString("TAG"));
        assertEquals("Maharashtra; Karnataka; ", names(states, "states"));
        FieldModel karnataka = (FieldModel) ((ArrayList<?>) states.getSerializable("states")).get(1);
        assertEquals("Bengaluru; Mysuru; ", names(one(22, bundle("TAG", "cities", "message", karnataka)), "cities"));
        // Request 25 returns the pincodes as FieldModels too, named by the code.
        Bundle pincodes = one(25, bundle("TAG", "pincode"));
        assertEquals("pincode", pincodes.getString("TAG"));
        assertEquals("411001; 400001; 560001; ", names(pincodes, "pincode"));

        Address typed = new Address();
        typed.setName("Asha Rao");
        typed.setMobile("9876543210");
        typed.setAddressLine("7 Lake Road");
        typed.setCity("Bengaluru");
        typed.setState("Karnataka");
        typed.setCountry("India");
        typed.setPincode("560001");
        Bundle added = one(22, bundle("TAG", "add", "add", typed));
        assertTrue(added.getBoolean("REQUEST_STATUS"));
        assertEquals("Address added", added.getString("add"));
        // The list holds the account's two addresses plus the new one, which comes last.
        ArrayList<?> addresses = (ArrayList<?>) one(22, bundle("TAG", "list")).getSerializable("list");
        assertEquals(3, addresses.size());
        Address mysuru = (Address) addresses.get(1);
        assertEquals("Mysuru", mysuru.getCity());
        assertEquals("Karnataka", mysuru.getLine3());
        assertEquals("7 Lake Road", ((Address) addresses.get(2)).getAddressLine());

        // Adding the Mysuru address again fails, because its pincode 570001 is not among the three
        // listed above.
        Bundle notDelivered = one(22, bundle("TAG", "add", "add", mysuru));
        assertFalse(notDelivered.getBoolean("REQUEST_STATUS"));
        assertEquals("We do not deliver to pincode 570001 yet", notDelivered.getString("add"));
        // The typed address, whose 560001 is on that list, is accepted again.
        assertTrue(one(22, bundle("TAG", "add", "add", (Address) addresses.get(2))).getBoolean("REQUEST_STATUS"));

        add(item("103", null, 2), 2);
        // Validating with send_order_details gives three replies; the second, what 31, holds
        // cartValid as the string true and one line.
        List<Message> validated = send(31, bundle("TAG", "validate", "send_order_details", true), 3);
        Bundle valid = validated.get(1).getData();
        assertEquals(31, validated.get(1).what);
        assertEquals("validate", valid.getString("TAG"));
        assertEquals("true", valid.getString("cartValid"));
        assertEquals(1, ((ArrayList<?>) valid.getSerializable("list")).size());
        // Two of product 103 at 120 make 240, plus 40 shipping.
        assertEquals("Sub Total +240.0; Discount -0.0; Shipping Charges +40.0; ", summary(validated.get(2)));
    }

    @Test
    public void placesOrdersByCashOnDeliveryToTheThankYouScreenAndByBankDeposit() throws Exception {
        login("asha@example.com", "asha-pass");
        add(item("103", null, 2), 2);
        // The first listed address is sent back through an add request before payment.
        one(22, bundle("TAG", "add", "add", (Address) ((ArrayList<?>) one(22, bundle("TAG", "list")).getSerializable("list")).get(0)));
        assertEquals("Sub Total +240.0; Discount -0.0; Shipping Charges +40.0; ", summary(send(27, bundle("TAG", "list"), 1).get(0)));

        Bundle modes = one(26, bundle("TAG", "list"));
        assertEquals("list", modes.getString("TAG"));
        ArrayList<?> options = (ArrayList<?>) modes.getSerializable("list");
        // Cash on Delivery carries one fee item of 30, and the second option carries none.
        PaymentOption cash = (PaymentOption) options.get(0);
        assertEquals("Cash on Delivery", cash.getName());
        assertEquals(30f, cash.getItems().get(0).getAmount(), 0);
        assertTrue(((PaymentOption) options.get(1)).getItems().isEmpty());

        // Paying by cash answers get_view_type as Thank You, along with an orderId.
        Bundle placed = one(26, bundle("TAG", "get_view_type", "get_view_type", cash));
        assertEquals("get_view_type", placed.getString("TAG"));
        assertEquals("Thank You", placed.getString("get_view_type"));
        String orderId = placed.getString("orderId");
        JSONObject thankYou = new JSONObject(one(28, new Bundle()).getString("config"));
        assertEquals("Thank You", thankYou.getString("title"));
        assertTrue(thankYou.getBoolean("track_order_status"));
        // 310.00 is 240 + 40 shipping + the 30 cash fee; the message arrives URL-encoded, so it is
        // decoded first.
        assertEquals("Your order " + orderId + " of 310.00 is placed; you pay on delivery",
                URLDecoder.decode(thankYou.getString("message"), "UTF-8"));
        // Request 17 then answers TAG true and a URL ending in the order id.
        Bundle track = one(17, bundle("ID", "get_view_type"));
        assertTrue(track.getBoolean("TAG"));
        assertTrue(track.getString("get_url").endsWith("/orders/" + orderId));
        assertTrue(one(9, bundle("TAG", "clear_list")).getBoolean("REQUEST_STATUS"));
        // After clear_list, placing another order is refused because the cart is empty.
        Bundle emptyCart = one(26, bundle("TAG", "get_view_type", "get_view_type", cash));
        assertFalse(emptyCart.getBoolean("REQUEST_STATUS"));
        assertEquals("Your cart is empty", emptyCart.getString("message"));

        // Five of 103 make 5 × 120 = 600, the Amount shown in the bank deposit reply.
        add(item("103", null, 5), 2);
        Bundle deposit = one(26, bundle("TAG", "get_view_type", "get_view_type", (PaymentOption) options.get(1)));
        assertEquals("bank_deposit", deposit.getString("get_view_type"));
        // The bank details come as a JSON string under param, with the new order id as the
        // Reference.
        JSONObject bank = new JSONObject(deposit.getString("param"));
        assertEquals("001122334455", bank.getString("Account Number"));
        assertEquals("600.00", bank.getString("Amount"));
        assertEquals(deposit.getString("orderId"), bank.getString("Reference"));
    }

    @Test
    public void syncsAndDeletesCartLinesForTheCartScreen() throws Exception {
        add(item("101", null, 1), 2);
        add(item("103", null, 1), 2);
        // Listing with send_order_details is answered with what 35, 9 and 27 in that order, not 9,
        // 35, 27 as for update.
        List<Message> synced = send(9, bundle("TAG", "list", "send_order_details", true), 3);
        assertEquals(Arrays.asList(35, 9, 27), Arrays.asList(synced.get(0).what, synced.get(1).what, synced.get(2).what));
        assertEquals("list", synced.get(1).getData().getString("TAG"));
        // 370 is the tote's 250 plus the mug's 120, and shipping adds 40.
        assertEquals("Sub Total +370.0; Discount -0.0; Shipping Charges +40.0; ", summary(synced.get(2)));
        // The lines as the store states them, whatever the items sent carried.
        assertEquals("Canvas Tote", AppState.getInstance(context()).getNavItems().get(0).getProduct().getTitle());
        assertEquals(120f, AppState.getInstance(context()).getNavItems().get(1).getProduct().getVariants().get(0).getPrice(), 0);

        CartItem mug = AppState.getInstance(context()).getNavItems().get(1);
        // Deleting the mug leaves only the tote's 250.
        List<Message> deleted = send(9, bundle("TAG", "delete", "cart_item", mug, "send_order_details", true), 3);
        assertEquals("delete", deleted.get(0).getData().getString("TAG"));
        assertTrue(deleted.get(0).getData().getBoolean("REQUEST_STATUS"));
        assertEquals("Sub Total +250.0; Discount -0.0; Shipping Charges +40.0; ", summary(deleted.get(2)));
        // Request 30 answers three times, and the second reply carries the one remaining line.
        Bundle order = send(30, bundle("TAG", "list", "send_order_details", true), 3).get(1).getData();
        ArrayList<?> lines = (ArrayList<?>) order.getSerializable("list");
        assertEquals(1, lines.size());
        assertNotNull(lines.get(0));
        assertEquals(1, AppState.getInstance(context()).getNavItems().size());
    }

    @Test
    public void answersACategorysProductsPageByPageAProductAndTheProductScreensSwitches() throws Exception {
        // The first page of category 12 has one product, Cotton Tee, and cursor 1.
        Bundle first = one(5, bundle("ID", "12", "TAG", ""));
        ArrayList<?> products = (ArrayList<?>) first.getSerializable("product_list");
        assertEquals("Cotton Tee", ((Product) products.get(0)).getTitle());
        assertEquals(1, products.size());
        assertEquals("1", first.getString("TAG"));
        assertFalse(first.getBoolean("products_end"));
        // The next page ends the listing and keeps the cursor at 1.
        Bundle end = one(5, bundle("ID", "12", "TAG", "1"));
        assertTrue(end.getBoolean("products_end"));
        assertEquals("1", end.getString("TAG"));

        // The listed product is sent back under list to get it in full.
        Bundle details = one(6, bundle("list", products.get(0)));
        Product tee = (Product) details.getSerializable("list");
        assertEquals(Arrays.asList("S", "M", "L"), tee.getOptions().get(0).getValues());
        assertEquals(450f, tee.getVariants().get(2).getPrice(), 0);
        assertEquals(0, tee.getVariants().get(1).getInventoryQuantity());
        // The variant carries the option's id and code, which the cart line is sent with.
        assertEquals("TEE-L", tee.getVariants().get(2).getOptions().get(0).getCode());
        Product unknown = new Product();
        unknown.setId("999");
        // A product id the store lacks fails.
        assertFalse(one(6, bundle("list", unknown)).getBoolean("REQUEST_STATUS"));

        // Request 32 returns a JSON config with shipping_charge and is_more_section turned on.
        JSONObject config = new JSONObject(one(32, bundle("config", "config")).getString("config"));
        assertTrue(config.getBoolean("shipping_charge"));
        assertTrue(config.getBoolean("is_more_section"));
    }
}
