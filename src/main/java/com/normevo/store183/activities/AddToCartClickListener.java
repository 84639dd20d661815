/*
 * Handles the add-to-cart tap on the product details screen. It asks the activity for a
 * selected-variant index, then either adds one unit to the cart or shows a toast at the top of the
 * screen naming the option still to choose. Any exception is reported through ExceptionTask with
 * the app id, the API key and the activity's class name.
 */
package com.normevo.store183.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.normevo.store183.R;

import privaza.android.baselib.util.ExceptionTask;

class AddToCartClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    AddToCartClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // A result of -1 means no option is left to choose. Any other value is read as an
            // index into productOptions.
            int firstUnavailableVariant = activity.findSelectedVariantIndex();

            if (firstUnavailableVariant == -1) {
                activity.addToCart(1);
            } else {
                int variantPos = firstUnavailableVariant;
                // An index past the end of productOptions falls back to "Product". For example,
                // index 1 with options Size and Color gives "Please Select Color".
                String name = activity.productOptions.size() > variantPos ? activity.productOptions.get(variantPos).getName() : "Product";
                Toast t = Toast.makeText(activity.getApplicationContext(), "Please Select " + name, Toast.LENGTH_SHORT);
                int actionBarSize = activity.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
                // The toast sits just below the action bar, offset from the top by its default
                // height plus 20 pixels.
                t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, actionBarSize + 20);
                t.show();

                activity.progressDialog.dismiss();
            }
        } catch (Exception e) {
            ExceptionTask exceptionTask = new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), activity.getClass().getSimpleName());
            exceptionTask.execute();
        }
    }
}
