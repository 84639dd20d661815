/*
 * On any dialog button, calls sendCartRequest with code 30 and a bundle holding the TAG from
 * R.string.list and send_order_details set to true.
 */
package com.normevo.store183.adapters;

import android.content.DialogInterface;
import android.os.Bundle;

import com.normevo.store183.R;

class SendOrderDetailsClickListener implements DialogInterface.OnClickListener {
    final ShoppingCartFragment fragment;

    SendOrderDetailsClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle parameters = new Bundle();
        parameters.putString("TAG", fragment.a(R.string.list));
        parameters.putBoolean("send_order_details", true);
        fragment.sendCartRequest(30, parameters);
    }
}
