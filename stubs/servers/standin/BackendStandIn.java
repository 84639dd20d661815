// Stands in for the app-builder's backend that the app and its base library talk to: the base-URL
// service (BaseUrlTask), register-device (RegisterDeviceTask), log-user-click (AnalyticsTask),
// exception (ExceptionTask, UncaughtExceptionTask), the app-config request of message 1
// (ReplyServiceTask) and the second launch request of message 41 (AlternativeServiceTask).
// Data: app-config.json (the config a live backend would send) and app-analytics.json.
package standin;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class BackendStandIn extends StandInServer {

    /** The one app this backend knows: R.string.app_id and R.string.api_key hold these values. */
    public static final String APP_ID = "store183";
    public static final String API_KEY = "store183-key";

    /**
     * Message 1 (ReplyServiceTask): GET or POST <base_url>app-config with the headers App-Id,
     * Api-Key, Platform: ANDROID and Code-Version. Every request gets the expiry refusal,
     * HTTP 404 {"error":1,"status":404,"message":...}, whatever it carries.
     */
    public static final String CONFIG_PATH = "app-config";
    /**
     * Message 41 (AlternativeServiceTask): GET or POST <base_url>app-analytics with the same
     * headers. A known App-Id/Api-Key gets {"error":0,"status":200,"message":...,"data":[...]},
     * the analytics response (GOOGLE_ANALYTICS_RESPONSE) that ApiHelper reads.
     */
    public static final String ANALYTICS_PATH = "app-analytics";
    public static final String EXPIRED_MESSAGE =
            "This app's subscription has expired. Please contact the app's owner to renew it.";

    private final Map<String, List<Call>> received = new ConcurrentHashMap<>();

    private BackendStandIn() throws IOException {
        super();
    }

    public static BackendStandIn start() throws IOException {
        BackendStandIn backend = new BackendStandIn();
        backend.server.start();
        return backend;
    }

    /** The URL BaseUrlTask posts to: <host>/service/getBaseUrl.php. */
    public String serviceUrl() {
        return baseUrl() + "service/getBaseUrl.php";
    }

    /**
     * The requests received on one path ("register-device", "log-user-click", "exception",
     * "app-config", "app-analytics", "service/getBaseUrl.php"), oldest first, refused ones too.
     */
    public List<Call> received(String path) {
        List<Call> calls = received.get(path);
        return calls == null ? new ArrayList<Call>() : new ArrayList<Call>(calls);
    }

    /**
     * The app config a live backend would send (data file app-config.json), with the store
     * stand-in's base URL, the store's host and this backend's base URL filled in. It is what a
     * launch keeps under R.string.review_client_details.
     */
    public String appConfig(String storeBaseUrl) {
        String store = storeBaseUrl.endsWith("/") ? storeBaseUrl : storeBaseUrl + "/";
        return json(resource("app-config.json")
                .replace("{store}", store)
                .replace("{store_host}", URI.create(store).getAuthority())
                .replace("{backend}", baseUrl())
                .replace("{app_id}", APP_ID)).toString();
    }

    /**
     * appConfig with the Zepo store's ecomm object (zepo-store.json: platform "zepo", base_url the
     * Zepo stand-in's base URL, api_key, api_secret) in place of the Shopify one.
     */
    public String zepoAppConfig(String zepoBaseUrl) {
        String zepo = zepoBaseUrl.endsWith("/") ? zepoBaseUrl : zepoBaseUrl + "/";
        try {
            JSONObject config = json(appConfig(zepo));
            config.getJSONObject("app").getJSONObject("dependency_json")
                    .put("ecomm", json(resource("zepo-store.json").replace("{zepo}", zepo)).getJSONObject("ecomm"));
            return config.toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    void handle(Request request) throws Exception {
        String path = request.path.substring(1);
        if (path.startsWith("images/")) {
            image(request);
            return;
        }
        if (path.equals("service/getBaseUrl.php")) {
            boolean known = APP_ID.equals(request.params.get("app_id"));
            record(path, request, known);
            request.json(200, known
                    ? new JSONObject().put("error", 0).put("url", baseUrl())
                    : new JSONObject().put("error", 1).put("message", "Unknown app_id"));
            return;
        }
        if (path.equals(CONFIG_PATH)) {
            record(path, request, false);
            request.json(404, reply(1, 404, EXPIRED_MESSAGE));
            return;
        }
        if (!path.equals(ANALYTICS_PATH) && !path.equals("register-device")
                && !path.equals("log-user-click") && !path.equals("exception")) {
            request.json(404, reply(1, 404, "Not Found"));
            return;
        }
        // The app id and api key come as the headers App-Id and Api-Key (RegisterDeviceTask's
        // convention, which AnalyticsHelper.makeApiRequest/postRequest follow).
        boolean known = APP_ID.equals(request.header("App-Id")) && API_KEY.equals(request.header("Api-Key"));
        if (known && path.equals("register-device")
                && (isEmpty(request.params.get("device_token")) || isEmpty(request.params.get("mac_id")))) {
            record(path, request, false);
            request.json(400, reply(1, 400, "device_token and mac_id are required"));
            return;
        }
        record(path, request, known);
        if (!known) {
            request.json(401, reply(1, 401, "Unknown App-Id or Api-Key"));
        } else if (path.equals(ANALYTICS_PATH)) {
            request.json(200, json(resource("app-analytics.json")).put("error", 0).put("status", 200)
                    .put("message", "Success"));
        } else {
            request.json(200, reply(0, 200, "Success"));
        }
    }

    private static JSONObject reply(int error, int status, String message) throws Exception {
        return new JSONObject().put("error", error).put("status", status).put("message", message);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private void record(String path, Request request, boolean accepted) {
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, List<String>> header : request.exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey(), header.getValue().get(0));
        }
        received.computeIfAbsent(path, key -> Collections.synchronizedList(new ArrayList<Call>()))
                .add(new Call(request.method, headers, request.params, accepted));
    }

    /** One request the backend received, as a test reads it. */
    public static final class Call {
        public final String method;
        /** Header names in any case. */
        public final Map<String, String> headers;
        /** Query and form parameters. */
        public final Map<String, String> params;
        /** false when the backend refused it (unknown app id / api key, missing fields, app-config). */
        public final boolean accepted;

        Call(String method, Map<String, String> headers, Map<String, String> params, boolean accepted) {
            this.method = method;
            this.headers = Collections.unmodifiableMap(headers);
            this.params = Collections.unmodifiableMap(params);
            this.accepted = accepted;
        }

        @Override
        public String toString() {
            return method + " " + params + (accepted ? "" : " (refused)");
        }
    }
}
