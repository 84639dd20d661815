/*
 * Builds one checkbox row per label in fragment.filterLabels, reusing inflated rows through a
 * DiscountViewHolder kept in the row's tag. Ticked state lives in checkedLabels, keyed by label
 * text, and each bind reapplies it so a recycled row never keeps the previous row's tick.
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

class DiscountFilterAdapter extends ArrayAdapter<String> {

  final DiscountFilterFragment fragment;
  /** The labels whose checkbox is ticked, so that recycled rows show their own state. */
  final HashSet<String> checkedLabels = new HashSet<String>();

  public DiscountFilterAdapter(DiscountFilterFragment fragment, Context context) {
    // The fragment's list is shared, not copied, so it must be filled before this constructor
    // runs.
    super(context, R.layout.filter_list_row, fragment.filterLabels);
    this.fragment = fragment;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    DiscountViewHolder holder;

    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) fragment.context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.filter_list_row, null);

      holder = new DiscountViewHolder(this);
      holder.label = (TextView) convertView.findViewById(R.id.textView_filter);
      holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_filter);
      convertView.setTag(holder);

      // Attached once per inflated row; it reads the label from the checkbox tag, so it follows
      // the row through reuse.
      holder.checkBox.setOnClickListener(new DiscountFilterClickListener(this));
    }
    else {
      holder = (DiscountViewHolder) convertView.getTag();
    }

    String filterName = fragment.filterLabels.get(position);
    holder.label.setText(filterName);
    // Set on every bind so a click records the label now shown; two equal labels would share one
    // state.
    holder.checkBox.setTag(filterName);
    holder.checkBox.setChecked(checkedLabels.contains(filterName));

    return convertView;
  }
}
