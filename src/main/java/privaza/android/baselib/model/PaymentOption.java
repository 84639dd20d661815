/*
 * Pairs a name with a list of OrderSummaryItem entries. setItems keeps the very list passed in, so
 * later changes to that list show through getItems.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentOption implements Serializable {
    private String name;
    private ArrayList<OrderSummaryItem> items;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<OrderSummaryItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<OrderSummaryItem> items) {
        this.items = items;
    }
}
