/*
 * Serializable totals of a cart and the id of the order placed for it; TransactionRequest captures
 * totalPrice against orderId, and only orderId can be set here.
 */
package ecommerce.privaza.shopify.data;

import java.io.Serializable;

public class CartTotals implements Serializable {
    private String orderId;
    private float subtotal;
    private float totalDiscounts;
    private float totalPrice;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public float getSubtotal() {
        return subtotal;
    }

    public float getTotalDiscounts() {
        return totalDiscounts;
    }

    public float getTotalPrice() {
        return totalPrice;
    }
}
