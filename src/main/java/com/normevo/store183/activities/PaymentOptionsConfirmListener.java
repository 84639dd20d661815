/*
 * Runs when a payment option is confirmed in a dialog. It shows the progress dialog, packs the
 * option into a Bundle and sends request code 26, the code PaymentOptionsHandler passes to
 * handleResponse. The option is fixed when the listener is constructed, not read from the adapter
 * at click time. Exceptions are reported through ExceptionTask.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import com.normevo.store183.R;

import privaza.android.baselib.model.PaymentOption;
import privaza.android.baselib.util.ExceptionTask;

class PaymentOptionsConfirmListener implements DialogInterface.OnClickListener {
    final PaymentOption option;
    final PaymentOptionsActivity activity;

    PaymentOptionsConfirmListener(PaymentOptionsActivity activity, PaymentOption option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            activity.progressDialog.setTitle("Loading..");
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
            activity.progressDialog.show();

            Bundle addBundle = new Bundle();
            // The option is stored under the R.string.get_view_type text, and that same text is
            // the TAG value below.
            addBundle.putSerializable(activity.getResources()
                            .getString(R.string.get_view_type),
                    option);
            addBundle.putString("TAG",
                    activity.getResources().getString(R.string.get_view_type));
            activity.sendRequest(26, addBundle);

        } catch (Exception e) {

            new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

        }
    }
}
