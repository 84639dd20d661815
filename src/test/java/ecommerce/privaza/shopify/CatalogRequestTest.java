/*
 * Drives catalog requests through ShopRequestBase.send and reply, then checks the replies. It
 * covers product pages and collections read page by page through the TAG cursor, keyword search,
 * single products, the category menu, collection pages, banner and promo lists, sorting, and the
 * stock and discount fields ProductParser works out. Every expected id, such as 1001 to 1006 or
 * 501 to 503, belongs to the fixed data the ShopifyStandIn store serves. Each test starts from the
 * preferences, AppState lists and ecomm settings that ShopRequestBase.configure resets.
 */
package ecommerce.privaza.shopify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import ecommerce.privaza.shopify.data.ProductParser;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.HomeItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.util.AppState;

public class CatalogRequestTest extends ShopRequestBase {

    /**
     * Reads the list stored under the product_list resource key; the cast is unchecked, so a list
     * of another element type would only fail once an element is read, and an absent key gives
     * null.
     */
    @SuppressWarnings("unchecked")
    private ArrayList<Product> products(Bundle reply) {
        return (ArrayList<Product>) reply.getSerializable(string(StringResourceIds.product_list));
    }

    /**
     * Keeps list order, so an equality check on the result tests both which products came and
     * their order.
     */
    private static List<String> ids(List<Product> products) {
        List<String> ids = new ArrayList<>();
        for (Product product : products) {
            ids.add(product.getId());
        }
        return ids;
    }

    @Test
    public void productListPagesUntilItsEnd() throws Exception {
        // An empty TAG starts from the first page; the reply's TAG of 1 is the cursor passed back
        // for the next page.
        Bundle first = reply(18, bundle("TAG", ""));
        assertTrue(first.getBoolean("REQUEST_STATUS"));
        assertFalse(first.getBoolean("products_end"));
        assertEquals("1", first.getString("TAG"));
        assertEquals(List.of("1001", "1002", "1003", "1004"), ids(products(first)));

        // The page asked for with cursor 1 holds the remaining two products.
        assertEquals(List.of("1005", "1006"), ids(products(reply(18, bundle("TAG", "1")))));

        // Past the last page the reply keeps TAG at 2, sets products_end and carries an empty
        // list; a null list would make isEmpty throw.
        Bundle end = reply(18, bundle("TAG", "2"));
        assertTrue(end.getBoolean("products_end"));
        assertEquals("2", end.getString("TAG"));
        assertTrue(products(end).isEmpty());

        // Collection 502 holds 1003 and 1004, and its first page hands back cursor 1 just as the
        // plain listing does.
        Bundle collection = reply(5, bundle("ID", "502", "TAG", "", string(StringResourceIds.categorymodel), new Category()));
        assertEquals(List.of("1003", "1004"), ids(products(collection)));
        assertEquals("1", collection.getString("TAG"));
        // Opened without a category model, the collection is listed all the same.
        assertEquals(List.of("1005", "1006"), ids(products(reply(5, bundle("ID", "503", "TAG", "")))));
    }

    @Test
    public void searchMatchesTitleWords() throws Exception {
        String keywords = string(StringResourceIds.keywords);
        // The keywords differ in case from the title Canvas Sneakers yet still match only 1003,
        // and the reply echoes them unchanged.
        Bundle found = reply(7, bundle(keywords, "canvas SNEAKERS", "TAG", ""));
        assertTrue(found.getBoolean("REQUEST_STATUS"));
        assertEquals("canvas SNEAKERS", found.getString(keywords));
        assertEquals(List.of("1003"), ids(products(found)));

        // A search with no match ends the listing at once, with an empty list.
        Bundle none = reply(7, bundle(keywords, "umbrella", "TAG", ""));
        assertTrue(none.getBoolean("products_end"));
        assertTrue(products(none).isEmpty());
    }

    @Test
    public void singleProductIsLoadedById() throws Exception {
        // Only the id is set on the Product sent under the list key, so the title, variants and
        // URL in the reply have to come from the store.
        Product asked = new Product();
        asked.setId("1003");
        Bundle found = reply(6, bundle(string(StringResourceIds.list), asked));
        assertTrue(found.getBoolean("REQUEST_STATUS"));
        Product product = (Product) found.getSerializable(string(StringResourceIds.list));
        assertEquals("Canvas Sneakers", product.getTitle());
        assertEquals(2, product.getVariants().size());
        // host() gives the authority of the store base URL, so the expected https URL does not
        // depend on the scheme of that base URL.
        assertEquals("https://" + host() + "/products/canvas-sneakers", product.getProductUrl());

        // The same Product is reused with an id the store lacks, and the request fails.
        asked.setId("9999");
        assertFalse(reply(6, bundle(string(StringResourceIds.list), asked)).getBoolean("REQUEST_STATUS"));
        // An answer without products (here the banner feed) is a failed request.
        storeEcomm("api_url", store.baseUrl() + "banners.json?");
        assertFalse(reply(6, bundle(string(StringResourceIds.list), asked)).getBoolean("REQUEST_STATUS"));
    }

    @Test
    public void categoryMenuNestsTheMenusOfItsLinks() throws Exception {
        // Each load of request 4 fills AppState's pending clicks with the menu entries.
        assertTrue(reply(4, null).getBoolean("REQUEST_STATUS"));
        // Loading the menu again adds nothing twice.
        assertTrue(reply(4, null).getBoolean("REQUEST_STATUS"));

        ArrayList<Category> categories = AppState.getInstance(context).getPendingClicks();
        List<String> titles = new ArrayList<>();
        for (Category category : categories) {
            titles.add(category.getTitle());
            // Every top-level entry is typed as a category.
            assertEquals(string(StringResourceIds.category), category.getType());
        }
        // "About us" is a web link without a menu of its own, so it is left out.
        assertEquals(List.of("Shirts", "Shoes", "Accessories"), titles);
        // Shirts gets no child menu, and its children are left null rather than an empty list.
        assertNull(categories.get(0).getChildren());

        // The Shoes menu gives its link a product and a collection; its web link is dropped.
        ArrayList<Category> shoes = categories.get(1).getChildren();
        // Children keep the menu's order: product 1003 first, with 502 as its parent id, then the
        // Sale collection.
        assertEquals(2, shoes.size());
        assertEquals("1003", shoes.get(0).getId());
        assertEquals(string(StringResourceIds.product), shoes.get(0).getType());
        assertEquals("502", shoes.get(0).getParentId());
        assertEquals("Sale", shoes.get(1).getTitle());
        assertEquals(string(StringResourceIds.category), shoes.get(1).getType());
        // Accessories also gets two children.
        assertEquals(2, categories.get(2).getChildren().size());
    }

    @Test
    public void collectionPagesAddCategoriesUntilAnEmptyPage() throws Exception {
        AppState state = AppState.getInstance(context);
        // The first page of request 39 adds three collections and moves AppState.index to 1.
        assertEquals(3, reply(39, null).getInt("collection_size"));
        assertEquals(1, state.index);
        // An empty page still succeeds, with size 0, and leaves index at 1.
        Bundle empty = reply(39, null);
        assertTrue(empty.getBoolean("REQUEST_STATUS"));
        assertEquals(0, empty.getInt("collection_size"));
        assertEquals(1, state.index);

        // Request 40 pages through a second set the same way: two entries, then an empty page,
        // leaving AppState.total at 1.
        assertEquals(2, reply(40, null).getInt("collection_size"));
        assertEquals(0, reply(40, null).getInt("collection_size"));
        assertEquals(1, state.total);

        List<String> ids = new ArrayList<>();
        // Both sets land in pending clicks in fetch order: 501 to 503 from request 39, then 601
        // and 602 from request 40.
        for (Category category : state.getPendingClicks()) {
            ids.add(category.getId());
        }
        assertEquals(List.of("501", "502", "503", "601", "602"), ids);
    }

    /**
     * Same as ids, for home items.
     */
    private static List<String> homeIds(List<HomeItem> items) {
        List<String> ids = new ArrayList<>();
        for (HomeItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void bannersAndPromosComeFromTheBannerFeedOnce() throws Exception {
        // One request 2 is answered twice, with what 2 and then what 3, so send waits for two
        // replies.
        List<android.os.Message> both = send(2, null, 2);
        assertEquals(2, both.get(0).what);
        assertTrue(both.get(0).getData().getBoolean("REQUEST_STATUS"));
        assertEquals(3, both.get(1).what);
        assertTrue(both.get(1).getData().getBoolean("REQUEST_STATUS"));
        // Viewed pages hold 601 and product 1003, the second typed as a product; clicks hold 602
        // and 503.
        assertEquals(List.of("601", "1003"), homeIds(AppState.getViewedPages()));
        assertEquals(string(StringResourceIds.product), AppState.getViewedPages().get(1).getType());
        assertEquals(List.of("602", "503"), homeIds(AppState.getInstance(context).getClicks()));

        // Both lists are held now, so nothing is fetched again.
        assertFalse(reply(2, null).getBoolean("REQUEST_STATUS"));
    }

    @Test
    public void bannersFallBackToCollectionsWithoutTheFeed() throws Exception {
        // Even with banners_url pointing at a path the store lacks, both replies report success.
        storeEcomm("banners_url", store.baseUrl() + "missing.json");
        List<android.os.Message> both = send(2, null, 2);
        for (android.os.Message message : both) {
            assertTrue(message.getData().getBoolean("REQUEST_STATUS"));
        }
        // Without the feed, viewed pages take 601 and 602 and clicks take 501 to 503, the same ids
        // requests 40 and 39 list.
        assertEquals(List.of("601", "602"), homeIds(AppState.getViewedPages()));
        assertEquals(List.of("501", "502", "503"), homeIds(AppState.getInstance(context).getClicks()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sortOptionsSortTheListInPlace() throws Exception {
        // Request 12 returns the sort labels in the order of the sort_option_items array that
        // SortResourceIdsTest checks.
        ArrayList<String> options = (ArrayList<String>) reply(12, null)
                .getSerializable(string(StringResourceIds.avail_soting_type_list));
        assertEquals(List.of("Price: high to low", "Price: low to high", "Discount", "What's new"), options);

        // The first product page, 1001 to 1004, is the list to sort.
        ArrayList<Product> list = products(reply(18, bundle("TAG", "")));
        String key = string(StringResourceIds.product_list);
        // Request 13 takes the label under ID and the list under product_list; the assertions read
        // the test's own list, so they pass only if that same ArrayList is reordered.
        assertTrue(reply(13, bundle("ID", "Price: high to low", key, list)).getBoolean("REQUEST_STATUS"));
        assertEquals(List.of("1004", "1003", "1002", "1001"), ids(list));
        reply(13, bundle("ID", "Price: low to high", key, list));
        assertEquals(List.of("1001", "1002", "1003", "1004"), ids(list));
        // 1001 is 24% off (25.00 to 19.00), 1003 about 17% (59.00 to 49.00).
        reply(13, bundle("ID", "Discount", key, list));
        // Only the top two places are checked, the larger discount first.
        assertEquals(List.of("1001", "1003"), ids(list).subList(0, 2));
        reply(13, bundle("ID", "What's new", key, list));
        // For this data, What's new gives the same order as price high to low.
        assertEquals(List.of("1004", "1003", "1002", "1001"), ids(list));
        // A label outside the four options is refused.
        assertFalse(reply(13, bundle("ID", "rating", key, list)).getBoolean("REQUEST_STATUS"));
    }

    @Test
    public void productParserSkipsUnpublishedAndWorksOutStockAndDiscount() throws Exception {
        // Putting the first page ahead of the second gives 1001 to 1006 in order, so index 3 is
        // 1004 and index 4 is 1005.
        ArrayList<Product> list = products(reply(18, bundle("TAG", "1")));
        list.addAll(0, products(reply(18, bundle("TAG", ""))));
        // 1004's only variant is tracked and sold out; 1005's may be sold past its stock.
        assertTrue(list.get(3).isOutOfStock());
        assertFalse(list.get(4).isOutOfStock());
        // 1001 is in stock even though its second variant is tracked.
        assertFalse(list.get(0).isOutOfStock());
        assertTrue(list.get(0).getVariants().get(1).isInventoryTracked());
        // The discount is held as a whole percentage, 24 rather than 0.24.
        assertEquals(24f, list.get(0).getVariants().get(0).getDiscountPercent(), 0.001f);
        assertEquals(0f, list.get(1).getVariants().get(0).getDiscountPercent(), 0f);

        // getJson keeps the product's source JSON; parsing it into a new object with published_at
        // set to null makes parseProduct return null.
        JSONObject unpublished = new JSONObject(list.get(0).getJson()).put("published_at", JSONObject.NULL);
        assertNull(new ProductParser().parseProduct(unpublished));
    }
}
