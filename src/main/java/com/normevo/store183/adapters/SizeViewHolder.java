/*
 * Holds the label and checkbox of one size row so a recycled row skips findViewById.
 */
package com.normevo.store183.adapters;

import android.widget.CheckBox;
import android.widget.TextView;

class SizeViewHolder {

  final SizeFilterAdapter adapter;

  TextView label;
  CheckBox checkBox;

  SizeViewHolder(SizeFilterAdapter adapter) {
    this.adapter = adapter;
  }
}
