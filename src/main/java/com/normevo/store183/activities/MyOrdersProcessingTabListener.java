/*
 * Switches the orders screen back to the orders tab, the reverse of MyOrdersOtherTabListener. It
 * shows ordersLayout, hides returnsLayout, highlights the orders tab and restores the returns
 * tab's colour.
 */
package com.normevo.store183.activities;

import android.view.View;

import com.normevo.store183.R;

class MyOrdersProcessingTabListener implements View.OnClickListener {
    final MyOrdersActivity activity;

    MyOrdersProcessingTabListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.ordersLayout.setVisibility(View.VISIBLE);
        activity.returnsLayout.setVisibility(View.GONE);
        activity.ordersTab.setTextColor(activity.getResources().getColor(R.color.title_background_color));
        activity.returnsTab.setTextColor(activity.originalTextColor);
    }
}
