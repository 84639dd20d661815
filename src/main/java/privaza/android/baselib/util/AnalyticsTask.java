/*
 * Reports one user click to the analytics endpoint off the UI thread. The constructor captures
 * page, action, label, layout id and app id, and takes the shared AnalyticsHelper and ApiHelper
 * instances. execute() then runs track on a background thread: it reads the base URL stored under
 * "BaseUrlPreference"/"base_url", builds form parameters and sends them through
 * AnalyticsHelper.makeApiRequest. The reply is only logged and handed to handleResponse on the UI
 * thread. If no base URL has been stored yet, the empty default leaves only the relative path
 * "log-user-click" as the URL.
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

import privaza.android.baselib.model.UserDetails;
import privaza.android.baselib.network.AnalyticsHelper;

public class AnalyticsTask extends AsyncTask<String, String, String>{

    /**
     * Log tag for the response line written in track.
     */
    private String tag = "AnalyticsAsyncTask";
    private String page;
    private String label;
    private String action;
    private AnalyticsHelper requestSender;
    private String layoutId;
    private String appId;
    private Context context;
    private ApiHelper apiHelper;
    @Override
    protected String doInBackground(String... arg) {
        return track(arg);
    }

    @Override
    protected void onPostExecute(String response) {
        handleResponse(response);
    }

    public AnalyticsTask(Context context, String page, String action, String label, String layoutId, String appId){
        this.context = context;
        this.label = label;
        this.action = action;
        this.requestSender = AnalyticsHelper.getInstance(context);
        this.page = page;
        this.apiHelper = ApiHelper.getInstance(context);
        this.layoutId = layoutId;
        this.appId = appId;
    }



    /**
     * The varargs passed to execute are ignored; every value sent comes from the constructor
     * fields and shared helpers.
     */
    protected String track(String... arg){
        SharedPreferences prefs = context.getSharedPreferences("BaseUrlPreference", 0);
        String baseUrl = prefs.getString("base_url", "");
        String url = baseUrl +  "log-user-click";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("platform", "android"));
        // Appending "" turns a null page into the text "null" instead of passing null.
        params.add(new BasicNameValuePair("page", page+""));
        params.add(new BasicNameValuePair("label", label));
        params.add(new BasicNameValuePair("action", action));
        // user id
        if (!TextUtils.isEmpty(UserDetails.getUserId())) {
            params.add(new BasicNameValuePair("user_id", UserDetails.getUserId()));
        } else {
            params.add(new BasicNameValuePair("user_id", "0"));
        }

        // mac id
        params.add(new BasicNameValuePair("mac_id", apiHelper.getMacId()));

        // layoutId and appId go to makeApiRequest as separate arguments, not as form parameters.
        String responseString = requestSender.makeApiRequest(url, params, layoutId, appId);
        Log.i(tag, "Analytics Response for call :-" + responseString);
        return responseString;
    }



    protected void handleResponse(String responseString){
        super.onPostExecute(responseString);
    }

}
