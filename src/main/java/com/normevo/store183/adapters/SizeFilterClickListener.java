/*
 * Handles clicks on size checkboxes: the label comes from the checkbox tag that SizeFilterAdapter
 * sets on each bind, and it is added to or removed from checkedLabels to match the new state.
 */
package com.normevo.store183.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

/**
 * Keeps the clicked size's state in the adapter and toasts its label.
 */
class SizeFilterClickListener implements View.OnClickListener {

  final SizeFilterAdapter adapter;

  SizeFilterClickListener(SizeFilterAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    // The cast assumes this listener is attached only to CheckBox views, as SizeFilterAdapter
    // does.
    if (((CheckBox) v).isChecked()) adapter.checkedLabels.add(v.getTag().toString());
    else adapter.checkedLabels.remove(v.getTag().toString());
    Toast.makeText(adapter.fragment.context, v.getTag().toString() + " selected", Toast.LENGTH_LONG).show();
  }
}
