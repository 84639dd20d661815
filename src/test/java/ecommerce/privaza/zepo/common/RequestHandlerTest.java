package ecommerce.privaza.zepo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import ecommerce.plobalapps.zepo.store.LocalCartStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.OrderSummaryItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.util.AppState;
import standin.BackendStandIn;
import standin.ZepoStandIn;

@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTest {

    private static BackendStandIn backend;
    private static ZepoStandIn zepo;
    private final List<Message> replies = new ArrayList<Message>();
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
        JSONObject config = new JSONObject(backend.zepoAppConfig(zepo.baseUrl()));
        Utility.getInstance(context()).storeEcomm(
                config.getJSONObject("app").getJSONObject("dependency_json").getJSONObject("ecomm"));
        AppState.getInstance(context()).clearNavItems();
        AppState.getInstance(context()).getPendingClicks().clear();
        replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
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
        assertTrue(new RequestHandler(context()).sendRequest(message));
        for (int i = 0; i < 400 && replies.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, replies.size());
        return new ArrayList<Message>(replies);
    }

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
                bundle.putSerializable((String) keysAndValues[i], (CartItem) value);
            }
        }
        return bundle;
    }

    /** A cart line of the store's data: a product without options, or one option of a product. */
    private static CartItem item(String productId, String optionId, int quantity) {
        Product product = new Product();
        product.setId(productId);
        ProductVariant variant = new ProductVariant();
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
        item.setVariantIndex(0);
        item.setVariantId(variant.getId());
        item.setQuantity(quantity);
        return item;
    }

    private List<Message> add(CartItem item, int count) throws Exception {
        return send(9, bundle("TAG", "add", "cart_item", item), count);
    }

    private List<Message> coupon(String code, int count) throws Exception {
        return send(35, bundle("TAG", "tag_apply", "coupon", code), count);
    }

    private static String summary(Message reply) {
        StringBuilder rows = new StringBuilder();
        for (Object row : (ArrayList<?>) reply.getData().getSerializable("list")) {
            OrderSummaryItem item = (OrderSummaryItem) row;
            rows.append(item.getName()).append(item.isAddition() ? " +" : " -").append(item.getAmount()).append("; ");
        }
        return rows.toString();
    }

    @Test
    public void addsAndUpdatesCartLinesAndRollsBackWhatTheStoreRefuses() throws Exception {
        Bundle added = add(item("101", null, 1), 2).get(0).getData();
        assertEquals("add", added.getString("TAG"));
        assertEquals("Added to your bag", added.getString("add"));
        assertTrue(added.getBoolean("REQUEST_STATUS"));

        Bundle refused = add(item("102", "1022", 1), 1).get(0).getData();
        assertEquals("Cotton Tee (M) is out of stock", refused.getString("add"));
        assertFalse(refused.getBoolean("REQUEST_STATUS"));
        assertEquals(1, AppState.getInstance(context()).getNavItems().size());
        assertEquals(1, new LocalCartStore(context()).getItems().size());

        CartItem tote = AppState.getInstance(context()).getNavItems().get(0);
        List<Message> updated = send(9, bundle("TAG", "update", "ID", 2, "cart_item", tote, "send_order_details", true), 3);
        assertEquals(Arrays.asList(9, 35, 27), Arrays.asList(updated.get(0).what, updated.get(1).what, updated.get(2).what));
        assertTrue(updated.get(0).getData().getBoolean("REQUEST_STATUS"));
        assertEquals("list", updated.get(2).getData().getString("TAG"));
        assertEquals("Sub Total +500.0; Discount -0.0; Shipping Charges +0.0; ", summary(updated.get(2)));
        assertEquals(2, new LocalCartStore(context()).getItems().get(0).getQuantity());

        Bundle tooMany = send(9, bundle("TAG", "update", "ID", 3, "cart_item", tote), 1).get(0).getData();
        assertEquals("Only 2 of Canvas Tote left", tooMany.getString("update"));
        assertTrue(AppState.getInstance(context()).getNavItems().isEmpty());
    }

    @Test
    public void appliesACouponRefusesOnesThatDoNotApplyAndReportsOneDropped() throws Exception {
        assertEquals("Your cart is empty", coupon("SAVE10", 1).get(0).getData().getString("message"));
        add(item("102", "1023", 2), 2);

        List<Message> applied = coupon("FLAT100", 3);
        Bundle details = applied.get(0).getData();
        assertEquals("tag_details", details.getString("TAG"));
        assertTrue(details.getBoolean("REQUEST_STATUS"));
        assertEquals("success", details.getString("status"));
        assertEquals("FLAT100", details.getString("couponCode"));
        assertEquals("FLAT100 applied: 100 off orders of 600 or more", details.getString("success_status"));
        assertEquals("Sub Total +900.0; Discount -100.0; Shipping Charges +0.0; ", summary(applied.get(1)));
        assertEquals("coupon", applied.get(2).getData().getString("TAG"));
        assertTrue(applied.get(2).getData().getBoolean("REQUEST_STATUS"));

        Bundle unknown = coupon("NOPE", 1).get(0).getData();
        assertEquals(35, replies.get(0).what);
        assertEquals("coupon", unknown.getString("TAG"));
        assertEquals("Coupon code NOPE is not valid", unknown.getString("message"));
        assertFalse(unknown.getBoolean("REQUEST_STATUS"));

        CartItem tee = AppState.getInstance(context()).getNavItems().get(0);
        Bundle dropped = send(9, bundle("TAG", "update", "ID", 1, "cart_item", tee), 2).get(1).getData();
        assertEquals("status_coupon_fail", dropped.getString("status"));
        assertFalse(dropped.getBoolean("REQUEST_STATUS"));
        assertTrue(dropped.getBoolean("remove_coupon_code"));
        assertEquals("FLAT100 needs a sub total of at least 600.00; it was removed", dropped.getString("message"));
        assertEquals("FLAT100 needs a sub total of at least 600.00", coupon("FLAT100", 1).get(0).getData().getString("message"));
    }

    @Test
    public void emptiesTheCartHereAndInTheStore() throws Exception {
        add(item("103", null, 3), 2);

        Bundle emptied = send(9, bundle("TAG", "clear_list"), 1).get(0).getData();
        assertTrue(emptied.getBoolean("REQUEST_STATUS"));
        assertTrue(AppState.getInstance(context()).getNavItems().isEmpty());
        assertFalse(new LocalCartStore(context()).hasCartItems());
        assertEquals("Your cart is empty", coupon("SAVE10", 1).get(0).getData().getString("message"));
    }

    @Test
    public void loadsTheCategoryTree() throws Exception {
        assertTrue(send(4, null, 1).get(0).getData().getBoolean("REQUEST_STATUS"));

        ArrayList<Category> categories = AppState.getInstance(context()).getPendingClicks();
        assertEquals(3, categories.size());
        Category clothing = categories.get(1);
        assertEquals("Clothing", clothing.getTitle());
        assertEquals("category", clothing.getType());
        Category tees = clothing.getChildren().get(0);
        assertEquals("12", tees.getParentId());
        assertEquals("Graphic tees", tees.getChildren().get(0).getTitle());
        assertEquals(2, categories.get(0).getChildren().size());
    }
}
