/*
 * Sends an exception report through ExceptionTask and inspects what the local backend recorded on
 * its exception path. The report goes to the base URL saved in BaseUrlPreference. The second test
 * saves none, and since each Robolectric test gets a new application, no URL is present and
 * nothing is sent.
 */
package privaza.android.baselib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.normevo.store183.R;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class ExceptionTaskTest {

    private static BackendStandIn backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendStandIn.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Reports a fixed exception for a fixed app id, API key and layout name. It then waits up to
     * 10 seconds and idles the main looper so post-execute work finishes.
     */
    private void report(Context context) throws Exception {
        new ExceptionTask(context, new IllegalStateException("cart total went negative"),
                BackendStandIn.APP_ID, BackendStandIn.API_KEY, "ShoppingCartFragment").execute().get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsTheExceptionToTheStoredBaseUrl() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Saving base_url first is what gives the task an address to post to.
        context.getSharedPreferences("BaseUrlPreference", 0).edit().putString("base_url", backend.baseUrl()).commit();

        report(context);

        List<BackendStandIn.Call> received = backend.received("exception");
        assertEquals(1, received.size());
        assertTrue(received.get(0).accepted);
        Map<String, String> params = received.get(0).params;
        // The reported type is CaughtException, not the class name of the exception passed in.
        assertEquals("CaughtException", params.get("type"));
        assertEquals("ShoppingCartFragment", params.get("layout_id"));
        assertEquals(BackendStandIn.APP_ID, params.get("app_id"));
        assertEquals(context.getString(R.string.app_name), params.get("app_name"));
        assertTrue(params.get("cause_of_error").contains("cart total went negative"));
        assertTrue(params.get("device_info").contains("DEVICE INFORMATION"));
    }

    @Test
    public void sendsNothingWithoutABaseUrl() throws Exception {
        // The count is taken first because the shared backend may already hold the other test's
        // report.
        int before = backend.received("exception").size();

        report(RuntimeEnvironment.getApplication());

        assertEquals(before, backend.received("exception").size());
    }
}
