/*
 * Dialog button that retries loading the payment options. When connected, it shows the loading
 * progress dialog, sends request code 26 with TAG set to the R.string.list text and then cancels
 * the dialog. When offline, it shows the internet-unavailable error and leaves this dialog open.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.normevo.store183.R;

class PaymentOptionsRetryListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentOptionsRetryListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.connectivityHelper
                .isConnected()) {
            activity.progressDialog
                    .setTitle(activity.getResources().getString(R.string.loading_payment_options));
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
            activity.progressDialog.show();
            Bundle addBundle = new Bundle();
            // The String value is stored with putSerializable, which works because String is
            // Serializable.
            addBundle.putSerializable("TAG",
                    activity.getResources().getString(R.string.list));
            activity.sendRequest(26, addBundle);
            dialog.cancel();
        } else {
            activity.showErrorDialog(
                    activity.getResources().getString(R.string.internet_unavailble));
        }
    }
}
