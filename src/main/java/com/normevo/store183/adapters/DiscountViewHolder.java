/*
 * Holds the label and checkbox of one discount row so a recycled row skips findViewById.
 */
package com.normevo.store183.adapters;

import android.widget.CheckBox;
import android.widget.TextView;

class DiscountViewHolder {

  final DiscountFilterAdapter adapter;

  TextView label;
  CheckBox checkBox;

  DiscountViewHolder(DiscountFilterAdapter adapter) {
    this.adapter = adapter;
  }
}
