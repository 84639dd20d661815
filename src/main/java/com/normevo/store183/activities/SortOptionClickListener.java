/*
 * Applies the sort choice picked in the sort dialog: stores the index, sends request 13 with the
 * chosen label and the current product list, tracks the choice, then closes the dialog and updates
 * the sort indicator.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.normevo.store183.R;

class SortOptionClickListener implements DialogInterface.OnClickListener {
    final ProductActivity activity;
    final CharSequence[] sequences;
    SortOptionClickListener(ProductActivity activity, CharSequence[] items) {
        this.activity = activity;
        this.sequences = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedSortIndex = which;
        Bundle bundle = new Bundle();
        // The label text, not the index, is sent under "ID"; sequences must match the dialog's
        // items so which picks the right label.
        bundle.putString("ID", sequences[which].toString());
        bundle.putSerializable(activity.getResources().getString(R.string.product_list), activity.productList);
        activity.sendRequest(13, bundle);
        try {
            activity.settings.trackEvent(activity.getString(R.string.category_productlist),
                    activity.getString(R.string.action_product_sort), sequences[which].toString(), 1L);
        } catch (Exception e) {
            // A tracking failure is only printed, so the dialog still closes and the indicator
            // updates.
            e.printStackTrace();
        }

        activity.sortDialog.dismiss();
        activity.updateSortIndicator();
    }
}
