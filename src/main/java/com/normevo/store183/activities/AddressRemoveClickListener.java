/*
 * Handles a row's remove control by showing a fixed toast through the adapter's activity; nothing
 * in the address list is changed.
 */
package com.normevo.store183.activities;

import android.view.View;

class AddressRemoveClickListener implements View.OnClickListener {
    final AddressAdapter adapter;

    AddressRemoveClickListener(AddressAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        adapter.activity.showToast("API is not available!!");
    }
}
