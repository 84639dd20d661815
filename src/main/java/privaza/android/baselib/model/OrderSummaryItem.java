/*
 * A name, a float amount and a boolean addition flag. All three start at their defaults (null, 0
 * and false) and change only through the setters.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

public class OrderSummaryItem implements Serializable {
    private String name;
    private float amount;
    private boolean addition;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public boolean isAddition() {
        return addition;
    }

    public void setAddition(boolean addition) {
        this.addition = addition;
    }
}
