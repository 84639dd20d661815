package privaza.android.baselib.network;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

import privaza.android.baselib.model.HttpResult;

/**
 * Blocking HTTP sender for the app-builder backend; every call runs on the caller's thread, so
 * callers use it from doInBackground.
 */
public class AnalyticsHelper {

    private static AnalyticsHelper instance;
    private String tag = "AnalyticsHelper";

    public static AnalyticsHelper getInstance(Context context) {
        // Created on the first call and reused after that. The context argument is neither stored
        // nor used.
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        return instance;
    }

    /**
     * Posts params form-encoded with the Api-Key and App-Id headers (each only when not empty) and
     * returns the response body, or "" when no answer came.
     */
    public String makeApiRequest(String url, List<NameValuePair> params, String apiKey, String appId) {
        ContentValues headers = new ContentValues();
        if (!TextUtils.isEmpty(apiKey)) {
            headers.put("Api-Key", apiKey);
        }
        if (!TextUtils.isEmpty(appId)) {
            headers.put("App-Id", appId);
        }
        // The empty authorization means no Authorization header is sent. Empty params give an
        // empty body, so the POST goes out with no body and no Content-Type.
        HttpResult result = request(url, "application/x-www-form-urlencoded", "POST", "", encode(params), headers);
        // Returns the body even for an error status, so callers cannot tell a 4xx or 5xx reply
        // from success by this value alone.
        return result.getBody();
    }

    public HttpResult request(String url, String contentType, String method, String authorization, String body) {
        return request(url, contentType, method, authorization, body, null);
    }

    /**
     * Sends body (when not empty) with the given content type, Authorization (when not empty) and
     * extra headers. The result holds the status and the body, also for an error status; status 0
     * and an empty body mean the server could not be reached.
     */
    public HttpResult request(String url, String contentType, String method, String authorization, String body,
                              ContentValues headers) {
        int status = 0;
        String responseBody = "";
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            if (!TextUtils.isEmpty(authorization)) {
                connection.setRequestProperty("Authorization", authorization);
            }
            if (headers != null) {
                // setRequestProperty replaces an earlier value, so an "Authorization" entry here
                // overrides the authorization argument.
                for (Map.Entry<String, Object> header : headers.valueSet()) {
                    connection.setRequestProperty(header.getKey(), String.valueOf(header.getValue()));
                }
            }
            if (!TextUtils.isEmpty(body)) {
                // doOutput must be set before getOutputStream is called.
                connection.setDoOutput(true);
                // Content-Type is sent only with a body, so contentType is ignored when body is
                // empty.
                connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            status = connection.getResponseCode();
            // For status 400 and up, getInputStream throws, so the body is read from the error
            // stream. That stream may be null when the response has no body.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                // Always decoded as UTF-8, whatever charset the response declares.
                responseBody = new String(ApiClient.readAll(in), "UTF-8");
            }
        } catch (IOException e) {
            // If the failure comes after the response code arrives, the result carries that status
            // with an empty body, not status 0.
            Log.e(tag, "Request to " + url + " failed", e);
        } finally {
            if (connection != null) {
                // Runs on success and on failure, so the connection is released either way.
                connection.disconnect();
            }
        }
        return new HttpResult(status, responseBody);
    }

    private String encode(List<NameValuePair> params) {
        StringBuilder form = new StringBuilder();
        try {
            // params must not be null. An empty list gives "".
            for (NameValuePair param : params) {
                // '&' goes between pairs only, e.g. [a=1, b=2] becomes "a=1&b=2".
                if (form.length() > 0) {
                    form.append('&');
                }
                // A null value is sent as an empty field, e.g. "name=". URLEncoder turns a space
                // into '+', so "a b" becomes "a+b".
                form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Cannot happen in practice, since every Java platform must support UTF-8.
            throw new IllegalStateException(e);
        }
        return form.toString();
    }
}
