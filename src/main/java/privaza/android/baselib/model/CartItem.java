/*
 * Serializable cart entry pairing a Product with a chosen variant, a quantity and stock state; the
 * setters store values as given, with no range checks on quantity or inventory.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

public class CartItem implements Serializable {
    private Product product;
    private String variantId;
    /**
     * variantIndex defaults to 0, the same value as a chosen first variant, so an unset index
     * cannot be told apart.
     */
    private int variantIndex;
    private int quantity;
    /**
     * inventory and outOfStock are set independently: setting inventory to 0 does not set
     * outOfStock.
     */
    private int inventory;
    private boolean outOfStock;
    /**
     * cartKey has no setter in this class, so it is null on a newly created item.
     */
    private String cartKey;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public int getVariantIndex() {
        return variantIndex;
    }

    public void setVariantIndex(int variantIndex) {
        this.variantIndex = variantIndex;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setOutOfStock(boolean outOfStock) {
        this.outOfStock = outOfStock;
    }

    public String getCartKey() {
        return cartKey;
    }
}
