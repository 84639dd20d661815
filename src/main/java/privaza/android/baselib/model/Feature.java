/*
 * Holds a key, a type and a value, all strings. There are no setters, so the three values can only
 * be set through the constructor.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

public class Feature implements Serializable {
    private String key;
    private String type;
    private String value;

    public Feature(String key, String type, String value) {
        this.key = key;
        this.type = type;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
