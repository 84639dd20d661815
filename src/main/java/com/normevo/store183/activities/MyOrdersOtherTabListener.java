/*
 * Switches the orders screen to the returns tab. It hides ordersLayout, shows returnsLayout, gives
 * the returns tab the title background colour and sets the orders tab back to originalTextColor.
 */
package com.normevo.store183.activities;

import android.view.View;

import com.normevo.store183.R;

class MyOrdersOtherTabListener implements View.OnClickListener {
    final MyOrdersActivity activity;

    MyOrdersOtherTabListener(MyOrdersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.ordersLayout.setVisibility(View.GONE);
        activity.returnsLayout.setVisibility(View.VISIBLE);

        activity.returnsTab.setTextColor(activity.getResources().getColor(R.color.title_background_color));
        activity.ordersTab.setTextColor(activity.originalTextColor);
    }
}
