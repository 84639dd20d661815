/*
 * Closes the edit dialog without calling the fragment, so the cart item keeps its current
 * quantity.
 */
package com.normevo.store183.adapters;

import android.view.View;

class CancelEditListener implements View.OnClickListener {
    final EditCartItemDialog dialog;

    CancelEditListener(EditCartItemDialog editCartItemDialog) {
        this.dialog = editCartItemDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
