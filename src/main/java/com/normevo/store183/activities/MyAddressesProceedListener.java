/*
 * Sends the chosen delivery address for checking. With a row selected, it shows the progress
 * dialog and sends request code 22 with the address in a Bundle. With selectedPosition still -1,
 * it shows a toast instead.
 */
package com.normevo.store183.activities;

import android.os.Bundle;
import android.view.View;

import com.normevo.store183.R;

class MyAddressesProceedListener implements View.OnClickListener {
    final MyAddressesActivity activity;

    MyAddressesProceedListener(MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.adapter.selectedPosition != -1) {

            //Display Progress bar
            activity.progressDialog.setTitle(activity.getResources().getString(R.string.check_pincode));
            activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
            activity.progressDialog.show();

            Bundle addBundle = new Bundle();
            addBundle.putString("TAG", activity.getString(R.string.add));
            // The R.string.add text is both the TAG value and the key of the address.
            // selectedPosition indexes adapter.addresses directly, so it must still be in range
            // for the current list.
            addBundle.putSerializable(activity.getString(R.string.add), activity.adapter.addresses.get(activity.adapter.selectedPosition));
            activity.sendRequest(22, addBundle);
        } else {
            activity.showToast("Please add address for delivery.");
        }
    }
}
