/*
 * Loads the country list on a touch of its view: while the list is still empty, it shows a
 * progress dialog and sends a request tagged with the countries string under code 22.
 */
package com.normevo.store183.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.normevo.store183.R;

class CountriesTouchListener implements View.OnTouchListener {
    final EditAddressActivity activity;

    CountriesTouchListener(EditAddressActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up event triggers the fetch, so one tap sends at most one request. Once
        // countries holds entries, taps send nothing.
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(activity.countries.size() == 0) {
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
                activity.progressDialog.show();
                Bundle data = new Bundle();
                data.putString("TAG", activity.getString(R.string.countries));
                activity.sendRequest(22, data);
            }
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
