/*
 * Selecting a payment option marks its row, replaces the activity's extraItems with that option's
 * OrderSummaryItems and re-renders the order summary. For example, if the previous option added 3
 * items and the new one has 2, extraItems ends with exactly those 2. Exceptions are reported
 * through ExceptionTask.
 */
package com.normevo.store183.activities;

import android.view.View;
import android.widget.AdapterView;

import com.normevo.store183.R;

import privaza.android.baselib.model.OrderSummaryItem;
import privaza.android.baselib.model.PaymentOption;
import privaza.android.baselib.util.ExceptionTask;

import java.util.ArrayList;

class PaymentOptionsItemClickListener implements AdapterView.OnItemClickListener {
    final PaymentOptionsActivity activity;

    PaymentOptionsItemClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.paymentModeAdapter.selectedPosition = position;
            activity.paymentModeAdapter.notifyDataSetChanged();
            PaymentOption selectedPaymentOption = activity.paymentModeAdapter.options.get(activity.paymentModeAdapter.selectedPosition);
            // Clearing before the copy keeps items from a previous option from adding up. If
            // getItems returns null, the loop throws after the clear, so extraItems stays empty
            // and renderOrderItems is skipped.
            activity.extraItems.clear();
            ArrayList<OrderSummaryItem> tempItems = selectedPaymentOption.getItems();
            for (int i = 0; i < tempItems.size(); i++) {
                activity.extraItems.add(tempItems.get(i));

            }
            activity.renderOrderItems();
        } catch (Exception e) {

            new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

        }
    }
}
