/*
 * Pairs a title with a list of child strings; the constructor keeps the list passed in, so
 * getChildren returns that same list and any change to it is shared.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactGroup implements Serializable {
    private String title;
    private ArrayList<String> children;

    public ContactGroup(String title, ArrayList<String> children) {
        this.title = title;
        this.children = children;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getChildren() {
        return children;
    }
}
