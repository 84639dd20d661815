package com.normevo.store183.adapters;

import android.view.View;
import android.widget.Toast;

/**
 * Toasts the clicked size label; no filter state is stored.
 */
class SizeFilterClickListener implements View.OnClickListener {

  final SizeFilterAdapter adapter;

  SizeFilterClickListener(SizeFilterAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    // Relies on getView having tagged the checkbox first.
    Toast.makeText(adapter.fragment.context, v.getTag().toString() + " selected", Toast.LENGTH_LONG).show();
  }
}
