/*
 * Dialog button that cancels the dialog and then finishes PaymentOptionsActivity, closing the
 * payment options screen as well.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;

class PaymentOptionsCancelListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentOptionsCancelListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.finish();
    }
}
