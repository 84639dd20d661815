/*
 * Describes one option: its id, owning product id, name, type, description, code, position and a
 * list of value strings. Every field starts at its default and changes only through the setters.
 * setValues keeps the caller's list itself, so edits to that list show through getValues.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductOption implements Serializable {
    private String id;
    private String productId;
    private String name;
    private String type;
    private String description;
    private String code;
    /**
     * Defaults to 0 when unset, so two options that were never positioned share position 0.
     */
    private int position;
    /**
     * Null until setValues is called, so readers of getValues must check for null before
     * iterating.
     */
    private ArrayList<String> values;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }
}
