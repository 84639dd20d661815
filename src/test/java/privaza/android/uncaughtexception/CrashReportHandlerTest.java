/*
 * Checks under Robolectric that CrashReportHandler turns an uncaught exception into a broadcast to
 * the app's own package. The broadcast must carry the app id, the error text, a device-information
 * block and a firmware block. It also checks that the handler then passes the same Throwable on to
 * the default uncaught-exception handler the test installs.
 */
package privaza.android.uncaughtexception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportHandlerTest {

    @Test
    public void broadcastsTheReportThenHandsTheErrorOn() {
        Application application = RuntimeEnvironment.getApplication();
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // This recording handler replaces the JVM-wide default so the hand-off can be seen without
        // ending the test process.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable error) {
                handedOn.add(error);
            }
        });
        try {
            RuntimeException error = new RuntimeException("product list crashed");
            new CrashReportHandler(application, "store183").uncaughtException(Thread.currentThread(), error);

            List<Intent> sent = shadowOf(application).getBroadcastIntents();
            // Robolectric's shadow keeps every intent the application has broadcast, so the report
            // is read as the newest one.
            Intent report = sent.get(sent.size() - 1);
            assertEquals(CrashReportHandler.ACTION_CRASH, report.getAction());
            assertEquals(application.getPackageName(), report.getPackage());
            assertEquals("store183", report.getStringExtra("app_id"));
            assertTrue(report.getStringExtra("error").contains("product list crashed"));
            assertTrue(report.getStringExtra("deviceInfo").contains("DEVICE INFORMATION"));
            assertTrue(report.getStringExtra("firmware").contains("FIRMWARE"));
            assertSame(error, handedOn.get(0));
        } finally {
            // Putting the old default back in finally stops this JVM-wide change from leaking into
            // later tests, even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
