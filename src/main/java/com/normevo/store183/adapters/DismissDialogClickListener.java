/*
 * Closes the dialog passed in at construction when clicked; the click touches only that dialog, so
 * it must not be null.
 */
package com.normevo.store183.adapters;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;
    final Dialog dialog;

    DismissDialogClickListener(ShoppingCartFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
