/*
 * Drives one base-URL lookup through the AsyncTask lifecycle. onPreExecute notifies the optional
 * listener's onStart. fetch posts the app id, API version, platform and environment on a
 * background thread. handleResponse then parses the reply on the UI thread. When a listener is
 * set, each run ends in exactly one of onSuccess or onFailure, both with a null argument.
 */
package privaza.android.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.listener.RequestListener;
import privaza.android.baselib.network.AnalyticsHelper;

/**
 * Asks the base-URL service (system property privaza.baseUrlService, else the fixed host) for the
 * per-app base URL and stores it in "BaseUrlPreference"/"base_url",
 * which AnalyticsTask and ExceptionTask read.
 */
public class BaseUrlTask extends AsyncTask<String, String, String> {

    private String tag = "BaseUrlAsyncTask";
    private String appId;
    private String apiVersion;
    private AnalyticsHelper requestSender;
    private Context context;

    public BaseUrlTask(Context context, String appId, String apiVersion) {
        this.context = context;
        this.appId = appId;
        this.apiVersion = apiVersion;
        this.requestSender = AnalyticsHelper.getInstance(context);
    }

    @Override
    protected String doInBackground(String... arg) {
        return fetch(arg);
    }

    @Override
    protected void onPostExecute(String response) {
        handleResponse(response);
    }

    /**
     * Null when the three-argument constructor is used, so every listener call is guarded.
     */
    private RequestListener callback;

    public BaseUrlTask(Context context, String appId,
                       String apiVersion, RequestListener callback) {
        this(context, appId, apiVersion);
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * The execute arguments are ignored. Platform and environment are fixed to "ANDROID" and
     * "LIVE".
     */
    protected String fetch(String arg[]) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_id", this.appId));
        params.add(new BasicNameValuePair("api_version", apiVersion));
        params.add(new BasicNameValuePair("platform", "ANDROID"));
        params.add(new BasicNameValuePair("app_env", "LIVE"));
        // Setting the system property redirects the lookup to another service; without it the
        // built-in default is used.
        String url = System.getProperty("privaza.baseUrlService", "https://baseurl.example/service/getBaseUrl.php");
        Log.d(tag, "Request Parameter for GetBaseUrl " + url + " app_id- "
                + this.appId + " api_version :-" + apiVersion);
        // An empty layout id is passed because this request belongs to no screen.
        String responseString = requestSender.makeApiRequest(url, params, "", appId);

        Log.i(tag, "Response of GetBaseUrl" + responseString);
        return responseString;
    }

    protected void handleResponse(String responseString) {
        super.onPostExecute(responseString);
        boolean failure = true;
        // Failure covers a null or empty reply, malformed JSON, a missing or nonzero "error", and
        // a missing or empty "url"; each leaves failure true and reaches onFailure.
        if (!TextUtils.isEmpty(responseString)) {
            try {
                JSONObject obj = new JSONObject(responseString);
                if (obj.getInt("error") == 0) {
                    String baseUrl = obj.getString("url");
                    if (!TextUtils.isEmpty(baseUrl)) {
                        failure = false;
                        SharedPreferences prefs = context.getSharedPreferences("BaseUrlPreference", 0);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("base_url", baseUrl);
                        // commit writes synchronously, so the URL is persisted before onSuccess
                        // runs and before later tasks read it.
                        editor.commit();

                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        if (failure && callback != null) {
            callback.onFailure(null);
        }
    }
}
