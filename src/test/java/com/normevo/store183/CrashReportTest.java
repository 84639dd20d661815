package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import privaza.android.uncaughtexception.CrashReportHandler;
import standin.BackendStandIn;

/**
 * Crash report: an uncaught exception reaches the backend stand-in's exception path through
 * CrashReportHandler's broadcast, UncaughtExceptionRecevier and UncaughtExceptionTask. The task's
 * last step (on the main looper, after the report is accepted) restarts the app and ends the
 * process; the test stops before it by not running the main looper again.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /**
     * Saved when the test is built, so the handler the app installs can be put back afterwards.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
    private AppHarness harness;

    @After
    public void stop() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        harness.stop();
    }

    @Test
    public void anUncaughtExceptionIsReportedToTheBackend() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        harness.start(MainMenuTypeThree.class);
        // Starting the main menu installs the crash handler as the default.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReportHandler);

        // Thrown on a thread of its own, so it reaches the default handler instead of failing the
        // test.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("cart total went negative");
        });
        crashing.start();
        // Waits at most five seconds for the thread and its handler.
        crashing.join(5000);
        // The only run of the main looper. Running it again after the report would reach the step
        // that ends the process.
        shadowOf(Looper.getMainLooper()).idle();

        List<BackendStandIn.Call> reports = reports();
        assertEquals(1, reports.size());
        BackendStandIn.Call report = reports.get(0);
        assertTrue(report.accepted);
        assertEquals("UncaughtException", report.params.get("type"));
        assertEquals(BackendStandIn.APP_ID, report.params.get("app_id"));
        assertEquals("ANDROID", report.params.get("platform"));
        // Only the start of the cause is fixed.
        assertTrue(report.params.get("cause_of_error").startsWith("java.lang.IllegalStateException: cart total went negative"));
        assertTrue(report.params.get("device_info").length() > 0);
    }

    /** The reports the backend has received once the task's background part is done (10 seconds at most). */
    private List<BackendStandIn.Call> reports() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        // Waits for a report and for the pool to go idle. A report still being sent is then
        // counted, and the list is final.
        while ((harness.backend.received("exception").isEmpty() || pool.getActiveCount() > 0)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return harness.backend.received("exception");
    }
}
