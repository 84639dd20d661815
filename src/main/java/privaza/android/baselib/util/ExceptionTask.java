/*
 * Reports a caught exception to the server's "exception" endpoint. The constructor renders the
 * stack trace to text and captures device and firmware descriptions right away, so the background
 * send needs only the stored base URL and these strings. send builds the form parameters and posts
 * them through AnalyticsHelper. It returns "" without any request when the URL lacks "http".
 * handleResponse parses the reply on the UI thread.
 */
package privaza.android.baselib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.Strings;
import privaza.android.baselib.network.AnalyticsHelper;

public class ExceptionTask extends AsyncTask<String, String, String>{

    private Context context;
    private String deviceInfo = "";
    private String firmwareInfo = "";
    private String causeOfError = "";
    private String layoutName;
    private String layoutId;
    private String appId;
    private ApiHelper appInfo;
    private AnalyticsHelper requestSender;
    /**
     * Line separator used by both info builders.
     */
    private static final String newLine = "\n";
    @Override
    protected String doInBackground(String... arg) {
        return send(arg);
    }

    @Override
    protected void onPostExecute(String response) {
        handleResponse(response);
    }

    /**
     * printStackTrace into a StringWriter captures the full trace text, including any "Caused by"
     * sections.
     */
    public ExceptionTask(Context context, Exception e, String appId, String layoutName, String layoutId) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        this.context = context;
        causeOfError = writer.toString();
        this.layoutName = layoutName;
        this.appId = appId;
        this.layoutId = layoutId;
        // Device and firmware text is built at construction time, so the report reflects the
        // device when the exception was caught.
        this.deviceInfo = this.buildDeviceInfo();
        this.firmwareInfo = this.buildFirmwareInfo();
        this.requestSender = AnalyticsHelper.getInstance(context);
        appInfo = ApiHelper.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String send(String arg[]){
        String responseString = "";
        SharedPreferences prefs = context.getSharedPreferences("BaseUrlPreference", 0);
        String baseUrl = prefs.getString("base_url", "");
        String url =  baseUrl + "exception";
        // Without a stored base URL the URL is just "exception", which contains no "http"; no
        // request is made and "" is returned. Lowercasing makes the check case-insensitive.
        if (url.toLowerCase().contains("http")) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("device_info", deviceInfo));
            params.add(new BasicNameValuePair("firmware",firmwareInfo));
            params.add(new BasicNameValuePair("cause_of_error", causeOfError));
            // Reads the app name from the library's string resource id.
            params.add(new BasicNameValuePair("app_name", context.getResources().getString(Strings.app_name)));
            params.add(new BasicNameValuePair("app_version", String.valueOf(appInfo.getAppVersion())));
            params.add(new BasicNameValuePair("platform", "ANDROID"));
            params.add(new BasicNameValuePair("type", "CaughtException"));
            params.add(new BasicNameValuePair("layout_id", layoutId));
            params.add(new BasicNameValuePair("app_id", appId));
            // The layout name, not the layout id, goes to makeApiRequest's layout argument; the id
            // travels as a form parameter.
            responseString = requestSender.makeApiRequest(url, params, layoutName, appId);
            Log.i("", "Response of CaughtExceptionTask" + responseString);
        }
        return responseString;
    }

    protected void handleResponse(String responseString){
        super.onPostExecute(responseString);
        boolean error = true;
        // The "" returned by a skipped send is non-null, so it reaches the parser, which throws
        // JSONException; the catch absorbs it.
        if(responseString != null) {
            try {
                JSONObject obj = new JSONObject(responseString);
                // getString coerces a numeric value to text, so both 0 and "0" pass the
                // comparison.
                String err = obj.getString("error");
                if (err.equalsIgnoreCase("0")) {
                    error = false;

                }
            } catch (JSONException je) {
                //invalid format of response
            }
        }
    }

    /**
     * Produces a header line followed by "Label: value" lines for brand, device, model, build id
     * and product, each separated by newLine.
     */
    public static String buildDeviceInfo(){
        StringBuilder
                result = new StringBuilder("");
        result.append(newLine)
                .append("************ DEVICE INFORMATION ***********")
                .append(newLine)
                .append("Brand: ")
                .append(Build.BRAND)
                .append(newLine)
                .append("Device: ")
                .append(Build.DEVICE)
                .append(newLine)
                .append("Model: ")
                .append(Build.MODEL)
                .append(newLine)
                .append("Id: ")
                .append(Build.ID)
                .append(newLine)
                .append("Product: ")
                .append(Build.PRODUCT)
                .append(newLine);
        return result.toString();
    }

    /**
     * Same layout as buildDeviceInfo, for the SDK level string, release name and incremental
     * build.
     */
    public static String buildFirmwareInfo(){
        StringBuilder result = new StringBuilder("");
        result.append(newLine)
                .append("************ FIRMWARE ************")
                .append(newLine)
                .append("SDK: ")
                .append(Build.VERSION.SDK)
                .append(newLine)
                .append("Release: ")
                .append(Build.VERSION.RELEASE)
                .append(newLine)
                .append("Incremental: ")
                .append(Build.VERSION.INCREMENTAL)
                .append(newLine);
        return result.toString();
    }


}
