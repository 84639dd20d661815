/*
 * When an entry in the activity's countries list is selected, clears the cached cities, shows a
 * progress dialog, and sends a request tagged with the states string that carries the selected
 * country.
 */
package com.normevo.store183.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.normevo.store183.R;

import java.util.ArrayList;

import privaza.android.baselib.util.ExceptionTask;

class StateSelectedListener implements AdapterView.OnItemSelectedListener {

    final EditAddressActivity activity;

    StateSelectedListener(EditAddressActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Position 0 has no matching country, so position p sends countries.get(p - 1);
            // position 2 sends the second country. Nothing is sent while the country list is
            // empty.
            if(activity.countries.size() == 0 || position == 0) return;
            activity.cities = new ArrayList<>(); // flush the cities of early state chosen

            activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
            activity.progressDialog.show();
            Bundle data = new Bundle();
            data.putString("TAG", activity.getString(R.string.states));

            data.putSerializable(activity.getString(R.string.message),
                    activity.countries.get(position - 1));

            // Uses the same code 22 as the country and city requests; the string under TAG tells
            // them apart.
            activity.sendRequest(22, data);
        }catch(Exception e){
            new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key),
                    activity.getClass().getSimpleName()).execute();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
