/*
 * Adds the product to the cart from the variant chooser. It asks the dialog for the first option
 * still unchosen and, if there is one, names it in a message. Otherwise it builds a CartItem from
 * the dialog's product, quantity, matched index and current variant, sends it through sendRequest
 * and closes the dialog. Any exception goes to ExceptionTask.
 */
package com.normevo.store183.adapters;

import android.os.Bundle;
import android.view.View;

import com.normevo.store183.R;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.util.ExceptionTask;

class AddVariantToCartClickListener implements View.OnClickListener {
    final VariantsChooserDialog dialog;

    AddVariantToCartClickListener(VariantsChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            int invalidIndex = dialog.findMatchingVariant();
            // Example: with options Color and Size and only Red chosen, findMatchingVariant
            // returns 1 unless some variant's key is just Red, so the message reads Please Select
            // Size.
            if (invalidIndex != -1) {
                String invalidOptionName =  "Product";
                // Falls back to the label Product when the returned index lies outside the options
                // list.
                if (dialog.options.size() > invalidIndex) {
                    ProductOption invalidOption = dialog.options.get(invalidIndex);
                    invalidOptionName = invalidOption.getName();
                }

                dialog.owner.showMessage("Please Select " + invalidOptionName);
                dialog.owner.progressDialog.dismiss();
            } else {
                CartItem cartItem = new CartItem();
                cartItem.setProduct(dialog.product);

                cartItem.setQuantity(dialog.quantity);
                cartItem.setVariantIndex(dialog.selectedComboIndex);
                // selectedComboIndex was set by the findMatchingVariant call above, while
                // currentVariant was set by initOptions or by refreshVariant during the last
                // rebuild.
                cartItem.setVariantId(dialog.currentVariant.getId());

                // show progress dialog
                dialog.owner.progressDialog.setTitle(dialog.owner.j().getString(R.string.adding_to_cart));
                dialog.owner.progressDialog.setMessage(dialog.owner.j().getString(R.string.please_wait_msg));
                dialog.owner.progressDialog.show();

                Bundle parameters = new Bundle();
                parameters.putString("TAG", dialog.owner.a(R.string.add));
                parameters.putSerializable(dialog.owner.a(R.string.cart_item), cartItem);

                dialog.owner.sendRequest(9, parameters);

                // close the dialog
                dialog.cancel();
            }
        } catch (Exception e) {
            new ExceptionTask(dialog.owner.i(), e, dialog.owner.j().getString(R.string.app_id), dialog.owner.j().getString(R.string.api_key), dialog.getContext().getClass().getSimpleName()).execute();
        }

    }
}
