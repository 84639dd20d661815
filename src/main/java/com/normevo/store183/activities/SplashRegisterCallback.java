/*
 * Reacts to the outcome of a splash-time request. On success with a saved base URL, it continues
 * into the app and sends app details; otherwise it shows the retry dialog. isInitialized on the
 * activity guards both paths, so once start-up has gone through, later callbacks do nothing.
 */
package com.normevo.store183.activities;

import android.text.TextUtils;

import com.normevo.store183.R;
import com.normevo.store183.callbacks.AppServiceBridge;

import privaza.android.baselib.listener.RequestListener;
import privaza.android.baselib.util.ExceptionTask;

class SplashRegisterCallback implements RequestListener {

    final SplashActivity activity;

    SplashRegisterCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object param) {

        try {
            // Checked first, so a second success cannot call proceedToApp and sendAppDetails
            // again.
            if(!activity.isInitialized){
                AppServiceBridge aHelper = AppServiceBridge.getInstance(activity);
                String uLocation = aHelper.getBaseUrl();
                // A success without a base URL is handled the same way as a failure.
                if(!TextUtils.isEmpty(uLocation)){
                    activity.proceedToApp();
                    activity.sendAppDetails();
                    // Set only after both calls return. If either throws, the flag stays false and
                    // the catch reports the error.
                    activity.isInitialized = true;
                }
                else{
                    activity.showRetryDialog();
                }
            }
        }catch (Exception e){
            new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key), getClass().getSimpleName())
                    .execute();
        }
    }

    @Override
    public void onFailure(Object param) {
        try {
            if(!activity.isInitialized){
                activity.showRetryDialog();
            }
        }catch (Exception e){
            new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key), getClass().getSimpleName())
                    .execute();
        }
    }

    @Override
    public void onStart() {

    }

}
