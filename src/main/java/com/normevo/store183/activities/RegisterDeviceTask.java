/*
 * Registers the device in the background. It reads the base URL saved under BaseUrlPreference and
 * sends an HTTP PUT to its register-device path, with the device token and MAC id as a form body.
 * On the main thread, it marks the token as sent in sessionStore when the reply is HTTP 200 with
 * error 0. The headers carry the app id, API key, platform and code version, plus a Source chosen
 * by which installer put the app on the device. Any failure is reported through ExceptionTask and
 * leaves the token unmarked.
 */
package com.normevo.store183.activities;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.normevo.store183.R;

import org.json.JSONObject;

import privaza.android.baselib.util.ExceptionTask;
import privaza.android.baselib.util.GlobalState;
import privaza.android.baselib.model.HttpResult;
import privaza.android.baselib.network.AnalyticsHelper;

class RegisterDeviceTask extends AsyncTask<String, Void, HttpResult> {

    private String deviceToken = "";
    private String macAddress = "";
    final SplashActivity activity;
    private HttpResult registerResult;


    @Override
    protected void onPreExecute() {

        super.onPreExecute();

    }

    public RegisterDeviceTask(SplashActivity activity, String deviceToken, String macAddress) {
        this.activity = activity;
        this.deviceToken = deviceToken;
        this.macAddress = macAddress;
    }

    @Override
    protected HttpResult doInBackground(String... params) {
        try {
            // Mode 0 is MODE_PRIVATE.
            SharedPreferences pref = activity.getSharedPreferences("BaseUrlPreference", 0);
            String uLocation = pref.getString("base_url", "");

            // With no saved base URL, nothing is sent and null is returned, which
            // handleRegisterResponse ignores.
            if(!TextUtils.isEmpty(uLocation)){
                String postAction = "register-device";
                // Plain concatenation, so the saved base URL must end with a slash; a base ending
                // in "api/" gives "api/register-device".
                uLocation = uLocation + postAction ;

                ContentValues headers = new ContentValues();
                headers.put("App-Id", activity.storeHelper.getAppId().toString());
                headers.put("Platform", "ANDROID");
                headers.put("Code-Version", GlobalState.config.getCodeVersion());
                headers.put("Api-Key", activity.storeHelper.getApiKey().toString());
                String installer = activity.getApplicationContext().getPackageManager().getInstallerPackageName(activity
                        .getApplicationContext().getPackageName());
                // A null installer, or any installer other than installed_from_google, takes the
                // testing source.
                if(installer != null && installer.equals(activity.getApplicationContext().getResources()
                        .getString(R.string.installed_from_google))){
                    headers.put("Source", activity.getApplicationContext().getResources().getString(R.string.source_store));
                }
                else{
                    headers.put("Source", activity.getApplicationContext().getResources().getString(R.string.source_testing));
                }

                AnalyticsHelper helper = AnalyticsHelper.getInstance(activity);
                String cType = "application/x-www-form-urlencoded";
                String formBody = "device_token=" + deviceToken + "&mac_id=" + macAddress;
                registerResult = helper.request(uLocation, cType,
                        "PUT", "",
                        formBody, headers);
                return registerResult;
            }
        } catch (Exception e) {
            new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key), "").execute();
        }
        return null;
    }

    @Override
    protected void onPostExecute(HttpResult result) {
        handleRegisterResponse(result);
    }

    protected void handleRegisterResponse(HttpResult result) {

        super.onPostExecute(result);
        // A null result (no base URL, or an exception in doInBackground) or an empty body leaves
        // the flag untouched.
        if(result != null && !TextUtils.isEmpty(result.getBody())){
            try{
                JSONObject responseObj = new JSONObject(result.getBody());

                // getInt and getString throw when a key is missing. A body without error, message
                // or status therefore goes to the catch, and the flag stays unset even on HTTP
                // 200.
                int error = responseObj.getInt("error");
                responseObj.getString("message");
                responseObj.getInt("status");

                // The HTTP status and the body's error field must both pass: status 200 with error
                // 1 leaves the token unsent.
                if(result.getStatusCode() == 200){
                    if(error == 0){
                        activity.sessionStore.setTokenSent(true);
                    }
                }
            }catch(Exception e){
                new ExceptionTask(activity, e, activity.getResources().getString(R.string.app_id),
                        activity.getResources().getString(R.string.api_key), "").execute();
            }
        }
    }
}
