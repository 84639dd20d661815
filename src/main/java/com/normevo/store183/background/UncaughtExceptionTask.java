/*
 * Posts a crash report to the server on a background thread and restarts the app if the server
 * accepts it. doInBackground runs sendReport with the receiver's three strings, and onPostExecute
 * passes the raw response to handleResponse. The context, helpers and app version all come from
 * the UncaughtExceptionRecevier given to the constructor.
 */
package com.normevo.store183.background;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.normevo.store183.R;
import com.normevo.store183.activities.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UncaughtExceptionTask extends AsyncTask {
    final UncaughtExceptionRecevier receiver;
    String deviceInfo = "", firmware = "", causeOfError = "";

    public UncaughtExceptionTask(UncaughtExceptionRecevier uncaughtExceptionRecevier) {
        super();
        this.receiver = uncaughtExceptionRecevier;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return sendReport((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String sendReport(String... params) {

        causeOfError = params[0];
        deviceInfo = params[1];
        firmware = params[2];

        String url = null;

        // The endpoint is the base URL saved under "base_url" in BaseUrlPreference with
        // "exception" appended, so the saved value must already end with whatever separator the
        // path needs.
        SharedPreferences preferences = receiver.context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
        url = preferences.getString("base_url", "");
        url += "exception";

        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("device_info", deviceInfo));
        requestParams.add(new BasicNameValuePair("firmware", firmware));
        requestParams.add(new BasicNameValuePair("cause_of_error", causeOfError));
        requestParams.add(new BasicNameValuePair("app_name", receiver.context.getResources().getString(R.string.app_name)));
        requestParams.add(new BasicNameValuePair("app_version", String.valueOf(receiver.appInfo.getAppVersion())));
        requestParams.add(new BasicNameValuePair("platform", "ANDROID"));
        requestParams.add(new BasicNameValuePair("type", "UncaughtException"));
        requestParams.add(new BasicNameValuePair("app_id", receiver.context.getResources().getString(R.string.app_id)));
        // app_id goes to the server twice, as a form field and as a credential to makeApiRequest
        // alongside api_key.
        String response = receiver.requestSender.makeApiRequest(url, requestParams, receiver.context.getResources().getString(R.string.api_key), receiver.context.getResources().getString(R.string.app_id));
        Log.i("", "Response of UncaughtExceptionTask" + response);
        return response;
    }

    protected void handleResponse(String response) {
        super.onPostExecute(response);
        boolean success = false;

        // The report counts as accepted only when the JSON has an "error" field equal to "0". A
        // null or non-JSON body, or a missing field, leaves success false, so the app is not
        // restarted.
        if (response != null) {
            try {
                JSONObject jsonResponse = new JSONObject(response);
                if (jsonResponse.getString("error").equalsIgnoreCase("0")) {
                    success = true;
                }
            } catch (JSONException je) {
            }
        }

        // once the report is accepted, restart the app from the splash screen
        if (success) {
            Intent intent = new Intent(receiver.context,
                    SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            receiver.context.startActivity(intent);
            // Ending this process after requesting SplashActivity means the splash screen comes up
            // in a new process, without the state left over from the crash.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }
}
