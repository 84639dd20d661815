/*
 * Records the tapped row as the selected address and asks the adapter to redraw, so getView gives
 * that row the selected icon and every other row the bordered circle. Exceptions are reported
 * through ExceptionTask.
 */
package com.normevo.store183.activities;

import android.view.View;
import android.widget.AdapterView;

import com.normevo.store183.R;

import privaza.android.baselib.util.ExceptionTask;

class MyAddressesItemClickListener implements AdapterView.OnItemClickListener {
    final MyAddressesActivity activity;

    MyAddressesItemClickListener(MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            activity.adapter.selectedPosition = position;
            // Without this refresh, the old row keeps its selected icon until it is rebound.
            activity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

        }
    }
}
