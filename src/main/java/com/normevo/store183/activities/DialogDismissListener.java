/*
 * Dialog button listener with an empty click handler, so a press runs no app code of its own; it
 * keeps the BankDepositClickListener it was built with.
 */
package com.normevo.store183.activities;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final BankDepositClickListener dialogs;

    DialogDismissListener(BankDepositClickListener dialogs) {
        this.dialogs = dialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
