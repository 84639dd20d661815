/*
 * Feeds an expandable list from a list of ContactGroup entries, where each group supplies a title
 * for its header row and a list of strings for its child rows. The widget asks for counts through
 * getGroupCount and getChildrenCount, then calls getGroupView and getChildView for each visible
 * row. Both view methods reuse a recycled view when one is passed in and inflate a layout only
 * otherwise. The groups list is held by reference and read on every call rather than copied.
 */
package privaza.android.contacts;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import privaza.android.baselib.model.ContactGroup;

public class ContactListAdapter extends BaseExpandableListAdapter {

    /**
     * Used only to reach the layout inflater service when a row must be inflated.
     */
    private Context context;
    private ArrayList<ContactGroup> groups;

    public ContactListAdapter(Context context, ArrayList<ContactGroup> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Positions are not range-checked here, so an index outside the group's children list
        // makes ArrayList.get throw IndexOutOfBoundsException.
        ArrayList<String> childArrays = groups.get(groupPosition).getChildren();
        return childArrays.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so child 0 of group 1 and child 0 of group 2 both report id 0;
        // hasStableIds returning false tells the widget not to rely on them.
        return childPosition;
    }

    @Override
    public boolean isChildSelectable (int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        String child = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the parent's layout parameters are not applied to
            // the layout's root.
            convertView = inflater.inflate(LayoutRes.feeds_1_contact_list_child_item, null);
        }

        TextView tv = (TextView) convertView.findViewById(IdRes.feeds_1_contact_list_child_item_TextView);
        tv.setText(child);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<String> childArrays = groups.get(groupPosition).getChildren();
        return childArrays.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String groupTitle = groups.get(groupPosition).getTitle();
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutRes.feeds_1_contact_list_group_item, null);
        }

        TextView tv = (TextView) convertView.findViewById(IdRes.feeds_1_contact_list_group_item_TextView);
        // Bold is set on every bind, so a recycled header view is styled the same way each time.
        tv.setTypeface(null, Typeface.BOLD);
        tv.setText(groupTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
