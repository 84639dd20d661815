/*
 * Starts EditAddressActivity with no extras, unlike the per-row edit action, which passes the
 * row's Address under "TAG".
 */
package com.normevo.store183.activities;

import android.content.Intent;
import android.view.View;

class MyAddressesAddClickListener implements View.OnClickListener {
    final MyAddressesActivity activity;

    MyAddressesAddClickListener(MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditAddressActivity.class);
        activity.startActivity(intent);
    }
}
