/*
 * Dialog button listener whose click does nothing; the stored fragment is never read here.
 */
package com.normevo.store183.adapters;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final ShoppingCartFragment fragment;

    EmptyDialogClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
