/*
 * get and post both go through execute, which starts a thread that runs send. send opens an
 * HttpURLConnection, writes any JSON body, collects the headers and reads the body, then deliver
 * posts the outcome to the main looper. The authorization field is shared by all requests and is
 * read on the worker thread, so changing it affects every request that has not yet reached send.
 */
package privaza.android.baselib.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Asynchronous HTTP client: each get or post runs on its own thread and the handler is called
 * on the main thread with the status, the response headers and the body.
 */
public class ApiClient {

    /**
     * One handler serves every request of this client, so results of concurrent calls can arrive
     * in any order.
     */
    private final ResponseHandler handler;
    /**
     * While null, no Authorization header is sent.
     */
    private String authorization;

    public ApiClient(ResponseHandler handler) {
        this.handler = handler;
    }

    /**
     * HTTP Basic auth for every later request of this client.
     */
    public void setBasicAuth(String user, String password) {
        String credentials = user + ":" + password;
        // NO_WRAP keeps the encoded credentials on one line, as a header value requires.
        authorization = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    /**
     * A ready-made Authorization header value, sent as given.
     */
    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void get(String url) {
        // A null body makes send skip the write, so no Content-Type is sent.
        execute("GET", url, null);
    }

    /**
     * Sends jsonBody as application/json.
     */
    public void post(Context context, String url, String jsonBody) {
        execute("POST", url, jsonBody);
    }

    private void execute(final String method, final String url, final String jsonBody) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(method, url, jsonBody);
            }
        }).start();
    }

    /**
     * If an IOException occurs, the values reached so far are kept. For example, a failure before
     * any response leaves status 0, no headers and a null body, and the exception is passed on as
     * the error.
     */
    private void send(String method, String url, String jsonBody) {
        int status = 0;
        Header[] headers = new Header[0];
        byte[] body = null;
        Throwable error = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            if (jsonBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(jsonBody.getBytes("UTF-8"));
                out.close();
            }
            status = connection.getResponseCode();
            List<Header> received = new ArrayList<Header>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection reports the status line under a null key, so skipping that key
                // keeps only the named headers.
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        received.add(new BasicHeader(field.getKey(), value));
                    }
                }
            }
            // The empty array serves only as a type hint; toArray returns a new array whenever
            // there are headers.
            headers = received.toArray(headers);
            // An error status delivers its body on the error stream, which can be null; in that
            // case an empty array is used.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            body = in == null ? new byte[0] : readAll(in);
        } catch (IOException e) {
            error = e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Called after the finally block, so the connection is already closed when the handler
        // runs.
        deliver(status, headers, body, error);
    }

    private void deliver(final int status, final Header[] headers, final byte[] body, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only a 2xx status without an error counts as success: 204 goes to onSuccess,
                // while 304 or 404 go to onFailure.
                if (error == null && status >= 200 && status < 300) {
                    handler.onSuccess(status, headers, body);
                } else {
                    // A non-2xx reply throws no exception, so one is created that names the
                    // status, for example "HTTP 404".
                    handler.onFailure(status, headers, body,
                            error != null ? error : new IOException("HTTP " + status));
                }
            }
        });
    }

    /**
     * Reads to the end of the stream in 8192-byte chunks and closes it. It is also called by
     * AnalyticsHelper in this package.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toByteArray();
    }
}
