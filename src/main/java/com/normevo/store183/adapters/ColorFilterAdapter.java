/*
 * Lists the fragment's items as rows, each with a colour swatch beside its label and a checkbox;
 * tapping a checkbox only shows a toast naming that label. Rows are recycled, so the click
 * listener is attached once per inflated row, while the text, swatch and tag are set again on
 * every bind.
 */
package com.normevo.store183.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.normevo.store183.R;

/**
 * Same row binding as the size adapter, backed by the colour labels; each label shows a swatch of
 * the fragment's colour at the same index.
 */
class ColorFilterAdapter extends ArrayAdapter<String> implements View.OnClickListener {

  final ColorFilterFragment fragment;

  public ColorFilterAdapter(ColorFilterFragment fragment, Context context) {
    super(context, R.layout.filter_list_row, fragment.items);
    this.fragment = fragment;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(fragment.context).inflate(R.layout.filter_list_row, null);
      convertView.findViewById(R.id.checkBox_filter).setOnClickListener(this);
    }
    String filterName = fragment.items.get(position);
    TextView label = (TextView) convertView.findViewById(R.id.textView_filter);
    label.setText(filterName);
    // Taking the position modulo the colour count keeps the index in range when there are fewer
    // colours than items: with 5 items and 3 colours, row 4 gets the colour at index 1. The colour
    // array must not be empty.
    ColorDrawable swatch = new ColorDrawable(fragment.colors[position % fragment.colors.length]);
    // The swatch is a square whose side equals the text size in pixels, and the gap before the
    // text is half that side.
    int size = (int) label.getTextSize();
    swatch.setBounds(0, 0, size, size);
    label.setCompoundDrawables(swatch, null, null, null);
    label.setCompoundDrawablePadding(size / 2);
    ((CheckBox) convertView.findViewById(R.id.checkBox_filter)).setTag(filterName);
    return convertView;
  }

  @Override
  public void onClick(View v) {
    Toast.makeText(fragment.context, v.getTag().toString() + " selected", Toast.LENGTH_LONG).show();
  }
}
