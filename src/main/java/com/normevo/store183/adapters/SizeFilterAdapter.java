/*
 * Builds one checkbox row per size label in fragment.filterLabels, reusing inflated rows through a
 * SizeViewHolder kept in the row's tag. Ticked state is kept in checkedLabels by label text and
 * reapplied on each bind, so scrolling never carries a tick from one size to another.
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

class SizeFilterAdapter extends ArrayAdapter<String> {

  final SizeFilterFragment fragment;
  /** The labels whose checkbox is ticked, so that recycled rows show their own state. */
  final HashSet<String> checkedLabels = new HashSet<String>();

  public SizeFilterAdapter(SizeFilterFragment fragment, Context context) {
    // Shares the fragment's list instead of copying it, so filterLabels must be filled before this
    // runs.
    super(context, R.layout.filter_list_row, fragment.filterLabels);
    this.fragment = fragment;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SizeViewHolder holder;

    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) fragment.context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.filter_list_row, null);

      holder = new SizeViewHolder(this);
      holder.label = (TextView) convertView.findViewById(R.id.textView_filter);
      holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_filter);
      convertView.setTag(holder);

      // Added once per inflated row; the label comes from the checkbox tag at click time, not from
      // this row's first position.
      holder.checkBox.setOnClickListener(new SizeFilterClickListener(this));
    }
    else {
      holder = (SizeViewHolder) convertView.getTag();
    }

    String filterName = fragment.filterLabels.get(position);
    holder.label.setText(filterName);
    // Refreshed on every bind so the listener sees the label currently shown; equal labels would
    // share one tick.
    holder.checkBox.setTag(filterName);
    holder.checkBox.setChecked(checkedLabels.contains(filterName));

    return convertView;
  }
}
