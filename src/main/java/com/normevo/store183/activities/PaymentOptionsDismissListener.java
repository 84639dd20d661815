/*
 * Dialog button listener with an empty click handler, so a press runs no app code of its own.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;

class PaymentOptionsDismissListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentOptionsDismissListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
