/*
 * Shows a confirmation dialog when the bank deposit view is clicked. Confirming goes to a
 * PaymentDialogClickListener and cancelling to a DialogDismissListener, and both are built with
 * this listener.
 */
package com.normevo.store183.activities;

import android.app.AlertDialog;
import android.view.View;

import com.normevo.store183.R;

class BankDepositClickListener implements View.OnClickListener {

	final BankDepositActivity activity;

	BankDepositClickListener(BankDepositActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
		alertDialog.setMessage(R.string.confirm_noted_bank_details).setPositiveButton("Yes, proceed.", new PaymentDialogClickListener(this))
				.setNegativeButton("Cancel", new DialogDismissListener(this));
		AlertDialog alert = alertDialog.create();
		alert.show();
	}
}
