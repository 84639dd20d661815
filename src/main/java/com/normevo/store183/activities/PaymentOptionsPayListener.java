/*
 * Pay button that needs both a selected option and a connection. With selectedPosition -1, it
 * shows the select-payment-mode toast. With a selection but no connection, it shows the
 * check-internet error dialog. Otherwise it passes the selected PaymentOption to confirmPayment.
 */
package com.normevo.store183.activities;

import android.view.View;

import com.normevo.store183.R;

import privaza.android.baselib.model.PaymentOption;

class PaymentOptionsPayListener implements View.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentOptionsPayListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.paymentModeAdapter.selectedPosition != -1) {
            // Connectivity is checked only once a selection exists, so with neither in place the
            // selection toast is shown first.
            if (activity.connectivityHelper.isConnected()) {
                PaymentOption selectedItem = activity.paymentModeAdapter.options.get(
                        activity.paymentModeAdapter.selectedPosition);
                activity.confirmPayment(selectedItem);
            } else {
                activity.showErrorDialog(activity.getResources().getString(R.string.check_internet));
            }
        } else {
            activity.showToast(activity.getResources().getString(
                    R.string.select_payment_mode));
        }
    }
}
