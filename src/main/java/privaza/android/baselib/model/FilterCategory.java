/*
 * A named group of FieldModel entries with a stored count of selected ones.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterCategory implements Serializable, Cloneable {
    private String name;
    /**
     * This count is never worked out from the entries' flags, so it matches them only while
     * callers keep it in step through setSelectedCount.
     */
    private int selectedCount;
    private ArrayList<FieldModel> values;

    public String getName() {
        return name;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public ArrayList<FieldModel> getValues() {
        return values;
    }

    /**
     * Shallow copy: the values list and its items are shared with the original.
     */
    @Override
    public Object clone() {
        try {
            // Object.clone copies each field. Because the class implements Cloneable the exception
            // cannot occur, so it is rethrown as an AssertionError.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
