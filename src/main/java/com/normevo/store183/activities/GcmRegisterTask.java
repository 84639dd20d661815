/*
 * Background task that fetches a registration id for the splash activity, stores it on the
 * activity and in its sessionStore, and returns a status text. The token provider is created
 * lazily and kept on the activity, so later runs reuse it. An IOException is logged and reported
 * through ExceptionTask, and its message becomes the returned text.
 */
package com.normevo.store183.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.normevo.store183.R;

import java.io.IOException;

import privaza.android.baselib.util.ExceptionTask;

class GcmRegisterTask extends AsyncTask<String, Void, String> {

    final SplashActivity activity;

    public GcmRegisterTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(String... params) {
        String msg = "";
        try {
            if (activity.gcmTokenProvider == null) {
                activity.gcmTokenProvider = com.google.android.gms.b.b.a(activity
                        .getApplicationContext());
            }
            activity.registrationId = activity.gcmTokenProvider.a(activity.getResources().getString(
                    R.string.gcm_id));

            msg = "Device registered, registration ID=" + activity.registrationId;
            Log.d("RegisterActivity", "registerInBackground - regId received");

            // Reached only after the id call returns, so a failed fetch leaves the saved id
            // unchanged.
            activity.sessionStore.storeRegistrationId(activity.registrationId);
        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
            Log.d("RegisterActivity", "Error: " + msg);
            new ExceptionTask(activity, ex, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key), "")
                    .execute();

        }
        Log.d("RegisterActivity", "AsyncTask completed");
        return msg;
    }

    @Override
    protected void onPostExecute(String msg) {
        handleRegistrationResult(msg);
    }

    /**
     * Overridable hook that runs on the main thread after doInBackground; this version only calls
     * the base onPostExecute.
     */
    protected void handleRegistrationResult(String msg){
        super.onPostExecute(msg);
    }
}
