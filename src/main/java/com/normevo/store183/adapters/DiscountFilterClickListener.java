package com.normevo.store183.adapters;

import android.view.View;
import android.widget.Toast;

/**
 * Shows the clicked label as a toast; no filter state is stored.
 */
class DiscountFilterClickListener implements View.OnClickListener {

  final DiscountFilterAdapter adapter;

  DiscountFilterClickListener(DiscountFilterAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    // Relies on getView having tagged the checkbox; a missing tag throws.
    Toast.makeText(adapter.fragment.context, v.getTag().toString() + " selected", Toast.LENGTH_LONG).show();
  }
}
