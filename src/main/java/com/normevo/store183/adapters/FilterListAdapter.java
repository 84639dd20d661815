/*
 * ArrayAdapter over FilterFragment.items that renders each label with a checkbox, reusing rows
 * through a FilterRowHolder stored as the row view's tag. Tick state lives in checkedLabels,
 * updated by CheckBoxClickListener and reapplied in getView, so it survives scrolling.
 */
package com.normevo.store183.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.normevo.store183.R;

import java.util.HashSet;

class FilterListAdapter extends ArrayAdapter<String> {
    final FilterFragment filterFragment;
    /** The labels whose checkbox is ticked, so that recycled rows show their own state. */
    final HashSet<String> checkedLabels = new HashSet<String>();

    public FilterListAdapter(FilterFragment filterFragment, Context context) {
        // The fragment's items list is the backing list, so it must be filled before this
        // constructor runs.
        super(context, R.layout.filter_list_row, filterFragment.items);
        this.filterFragment = filterFragment;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        FilterRowHolder filterRowHolder = null;

        // A new row gets its holder and one click listener; a recycled row reuses both from its
        // tag.
        if(convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater)filterFragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.filter_list_row, null);

            filterRowHolder = new FilterRowHolder(this);
            filterRowHolder.label = (TextView)convertView.findViewById(R.id.textView_filter);
            filterRowHolder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox_filter);

            convertView.setTag(filterRowHolder);

            filterRowHolder.checkBox.setOnClickListener(new CheckBoxClickListener(this));
        }
        else
        {
            filterRowHolder = (FilterRowHolder)convertView.getTag();
        }

        String temp = filterFragment.items.get(position);
        filterRowHolder.label.setText(temp);
        // The checkbox tag carries the label that CheckBoxClickListener adds to or removes from
        // the set.
        filterRowHolder.checkBox.setTag(temp);
        // Must run on every bind, or a recycled row would keep the tick of the position it showed
        // before.
        filterRowHolder.checkBox.setChecked(checkedLabels.contains(temp));

        return convertView;
    }
}
