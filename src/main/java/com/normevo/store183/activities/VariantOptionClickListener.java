/*
 * Records a tapped variant option and clears every later option. It then re-renders the options
 * and refreshes the add-to-cart state, in that order.
 */
package com.normevo.store183.activities;

import android.view.View;

class VariantOptionClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final int position;

    VariantOptionClickListener(ProductDetailsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // For example, ["M","Red","Cotton"] with a tap at position 1 tagged "Blue" becomes
        // ["M","Blue",""].
        for (int she = position; she < activity.selectedOptions.length; she++) {
            activity.selectedOptions[she] = "";
        }

        activity.selectedOptions[position] = (String) v.getTag();

        activity.renderOptions();

        activity.updateAddToCartState();
    }
}
