/*
 * Opens EditAddressActivity for one row and passes that row's Address under the "TAG" extra. The
 * position is fixed when getView binds the row, and the address is read from the adapter's current
 * list at click time.
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

class AddressEditClickListener implements View.OnClickListener {
    final AddressAdapter adapter;
    final int position;

    AddressEditClickListener(AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, EditAddressActivity.class);
        intent.putExtra("TAG", adapter.addresses.get(position));
        adapter.activity.startActivity(intent);
    }
}
