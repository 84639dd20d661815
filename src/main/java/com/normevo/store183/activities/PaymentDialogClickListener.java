/*
 * Dialog button that opens ThankYouActivity with the activity's paymentAmount and orderId as
 * extras; it reaches that activity through the BankDepositClickListener it holds.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;
import android.content.Intent;

class PaymentDialogClickListener implements DialogInterface.OnClickListener {
    final BankDepositClickListener dialogs;

    PaymentDialogClickListener(BankDepositClickListener dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(dialogs.activity, ThankYouActivity.class);
        intent.putExtra("payment_amount", dialogs.activity.paymentAmount);
        intent.putExtra("orderId", dialogs.activity.orderId);
        // finish only marks the activity to close, so the startActivity call after it still runs.
        dialogs.activity.finish();
        dialogs.activity.startActivity(intent);

    }
}
