/*
 * Dialog button that removes the cart item at the index captured when the listener was built. It
 * ignores which button was pressed, and the index must still point at the same item when clicked.
 */
package com.normevo.store183.adapters;

import android.content.DialogInterface;

class SelectedIndexDialogClickListener implements DialogInterface.OnClickListener {
    final ShoppingCartFragment fragment;
    final int selectedIndex;

    SelectedIndexDialogClickListener(ShoppingCartFragment fragment, int selectedIndex) {
        this.fragment = fragment;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.removeCartItem(this.selectedIndex);
    }
}
