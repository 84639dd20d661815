/*
 * Applies the quantity picked in the edit dialog. The new quantity is the spinner position plus
 * one, and it is sent to the fragment only when it differs from the item's current quantity.
 */
package com.normevo.store183.adapters;

import android.view.View;

class AddEditedItemListener implements View.OnClickListener {
    final EditCartItemDialog dialog;

    AddEditedItemListener(EditCartItemDialog editCartItemDialog) {
        this.dialog = editCartItemDialog;
    }

    @Override
    public void onClick(View v) {
        int quantitySelected = this.dialog.quantitySpinner.getSelectedItemPosition() + 1;
        // Example: spinner index 2 means a quantity of 3. If the item is already at 3, the dialog
        // just closes without an update.
        if (quantitySelected != this.dialog.owner.cartItems.get(this.dialog.position).getQuantity()) {
            this.dialog.listener.updateCartItemQuantity(this.dialog.position, quantitySelected);
        }
        this.dialog.dismiss();
    }
}
