/*
 * Dialog button handler with an empty body: pressing the button runs no fragment code.
 */
package com.normevo.store183.adapters;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final ShoppingCartFragment fragment;

    CancelDialogClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
