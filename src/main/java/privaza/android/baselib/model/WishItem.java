/*
 * Wraps one Product. The stored reference is the caller's own object, so changes to that product
 * show through getProduct.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

public class WishItem implements Serializable {
    private Product product;

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
