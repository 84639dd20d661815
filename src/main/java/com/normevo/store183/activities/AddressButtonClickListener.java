/*
 * Routes clicks from the edit-address screen's submit and verify buttons to the matching
 * EditAddressActivity method, chosen by the clicked view's id.
 */
package com.normevo.store183.activities;

import android.view.View;

import com.normevo.store183.R;

class AddressButtonClickListener implements View.OnClickListener {

    final EditAddressActivity activity;

    AddressButtonClickListener(EditAddressActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through the switch and is ignored.
        switch (v.getId()){
            case R.id.editaddressactivity_submit_button:
                activity.onSubmitClicked();
                break;
            case R.id.editaddressactivity_verify_button:
                activity.validatePincode();
                break;
        }
    }

}
