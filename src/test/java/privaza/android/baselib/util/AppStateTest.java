/*
 * Plain JUnit tests of AppState's cart (nav items) and wish list (history), each with a changed
 * flag. The @Before gives every test empty lists and cleared flags, so each flag check reflects
 * only that test's own calls.
 */
package privaza.android.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.WishItem;

public class AppStateTest {

    private final AppState state = new AppState();

    @Before
    public void emptyCartAndWishList() {
        state.setNavItems(new ArrayList<CartItem>());
        state.setHistory(new ArrayList<WishItem>());
        state.setNavChanged(false);
        state.setHistoryChanged(false);
    }

    /**
     * A cart line carrying only a variant id and a quantity, which is all the matching below looks
     * at.
     */
    private static CartItem line(String variantId, int quantity) {
        CartItem item = new CartItem();
        item.setVariantId(variantId);
        item.setQuantity(quantity);
        return item;
    }

    private static WishItem wish(String productId) {
        Product product = new Product();
        product.setId(productId);
        WishItem item = new WishItem();
        item.setProduct(product);
        return item;
    }

    @Test
    public void cartKeepsOneLinePerVariantInPlace() {
        state.addNavItem(line("v1", 1));
        state.addNavItem(line("v2", 1));
        // "V1" differs from "v1" only in case. It is expected to replace the first line at index 0
        // rather than append, so variant matching ignores case.
        CartItem update = line("V1", 3);
        state.addNavItem(update);

        assertEquals(2, state.getNavItems().size());
        assertSame(update, state.getNavItems().get(0));
        // Lookup matches by variant id alone; the quantity 0 plays no part.
        assertEquals(1, state.indexOfNavItem(line("v2", 0)));
        assertEquals(state.INVALID_NAV_ITEM, state.indexOfNavItem(line("v9", 0)));
        assertTrue(state.isNavChanged());
    }

    @Test
    public void removingOrClearingTheCartMarksItChanged() {
        state.addNavItem(line("v1", 1));
        state.addNavItem(line("v2", 1));
        // Clearing the flag here makes the removal the only thing that can set it again.
        state.setNavChanged(false);

        state.removeNavItem(0);
        assertEquals("v2", state.getNavItems().get(0).getVariantId());
        assertTrue(state.isNavChanged());

        state.setNavChanged(false);
        state.clearNavItems();
        assertTrue(state.getNavItems().isEmpty());
        assertTrue(state.isNavChanged());
    }

    @Test
    public void wishListIsNewestFirstAndDropsRepeats() {
        state.addHistoryItem(wish("p1"));
        state.addHistoryItem(wish("p2"));
        state.setHistoryChanged(false);
        // Adds go to the front, so the list is [p2, p1]. "P1" matches p1 ignoring case and is
        // dropped, leaving two items with p1 at index 1.
        state.addHistoryItem(wish("P1"));

        assertEquals(2, state.getHistory().size());
        assertEquals("p2", state.getHistory().get(0).getProduct().getId());
        assertEquals(1, state.indexInWishlist(wish("p1").getProduct()));
        assertEquals(-1, state.indexInWishlist(wish("p3").getProduct()));
        // A dropped repeat does not set the changed flag.
        assertFalse(state.isHistoryChanged());
    }
}
