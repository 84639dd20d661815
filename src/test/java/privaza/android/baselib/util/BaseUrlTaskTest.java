/*
 * Runs BaseUrlTask against the local HTTP backend from BackendStandIn, whose address is passed
 * through the privaza.baseUrlService system property. The tests check the URL saved under base_url
 * in BaseUrlPreference, the order of listener callbacks and the request parameters. The backend
 * lives for the whole class, so it keeps calls from both tests.
 */
package privaza.android.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import privaza.android.baselib.listener.RequestListener;
import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class BaseUrlTaskTest {

    private static BackendStandIn backend;
    /**
     * Callbacks are recorded in arrival order; a new list is made per test instance.
     */
    private final List<String> calls = new ArrayList<String>();
    private final RequestListener listener = new RequestListener() {
        public void onStart() {
            calls.add("start");
        }

        public void onSuccess(Object result) {
            calls.add("success");
        }

        public void onFailure(Object error) {
            calls.add("failure");
        }
    };

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
        System.setProperty("privaza.baseUrlService", backend.serviceUrl());
    }

    @AfterClass
    public static void stopBackend() {
        System.clearProperty("privaza.baseUrlService");
        backend.stop();
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private String storedBaseUrl() {
        return context().getSharedPreferences("BaseUrlPreference", 0).getString("base_url", null);
    }

    private void fetch(String appId) throws Exception {
        // get waits up to 10 seconds for the background work and throws TimeoutException if it
        // takes longer.
        new BaseUrlTask(context(), appId, "1", listener).execute().get(10, TimeUnit.SECONDS);
        // AsyncTask delivers its result on the main thread, so the looper must be idled before the
        // recorded success or failure appears.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storesTheBaseUrlTheServiceNamesForTheApp() throws Exception {
        fetch(BackendStandIn.APP_ID);

        assertEquals(backend.baseUrl(), storedBaseUrl());
        assertEquals(Arrays.asList("start", "success"), calls);
        List<BackendStandIn.Call> received = backend.received("service/getBaseUrl.php");
        // The last call is taken because the backend may hold calls from the other test.
        Map<String, String> params = received.get(received.size() - 1).params;
        assertEquals("1", params.get("api_version"));
        assertEquals("ANDROID", params.get("platform"));
        assertEquals("LIVE", params.get("app_env"));
    }

    @Test
    public void failsOnAnErrorAnswerOrAnEmptyUrl() throws Exception {
        fetch("unknown-app");
        // Called directly, handleResponse skips onStart. So the expected list is start and failure
        // from the unknown app, then one more failure for error 0 with an empty url.
        new BaseUrlTask(context(), BackendStandIn.APP_ID, "1", listener).handleResponse("{\"error\":0,\"url\":\"\"}");

        // Neither a failed fetch nor an empty url writes base_url.
        assertNull(storedBaseUrl());
        assertEquals(Arrays.asList("start", "failure", "failure"), calls);
    }
}
