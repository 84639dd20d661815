/*
 * Runs SplashActivity under Robolectric in three start-up cases: the backend answers with its
 * expiry message, the base URL lookup fails, or the device has no network. Each test checks which
 * error view or dialog shows. It also counts the config requests the backend received, which must
 * be zero when start-up stops before asking.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.normevo.store183.activities.SplashActivity;
import privaza.android.baselib.util.GlobalState;
import standin.BackendStandIn;

/** Start-up: SplashActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    private AppHarness harness;

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void theBackendsExpiryAnswerShowsTheExpiryViewAndClearsThePlatform() throws Exception {
        harness = AppHarness.launch();
        // Set beforehand so the test can see the expiry answer reset it to the empty string.
        GlobalState.config.setPlatform("shopify");

        SplashActivity splash = harness.start(SplashActivity.class);

        assertEquals(View.VISIBLE, splash.findViewById(R.id.rlErrorView).getVisibility());
        assertEquals(BackendStandIn.EXPIRED_MESSAGE, ((TextView) splash.findViewById(R.id.ui_expire_textView)).getText().toString());
        assertEquals("", GlobalState.config.getPlatform());
        // Exactly one config request and no next activity: start-up stops at the expiry view.
        assertEquals(1, harness.backend.received(BackendStandIn.CONFIG_PATH).size());
        assertTrue(shadowOf(splash).getNextStartedActivity() == null);
    }

    @Test
    public void noBaseUrlGivesTheRetryDialog() throws Exception {
        harness = AppHarness.launch();
        // Points the base URL service at missing.php on the backend; the failed lookup shows the
        // base_url_failure dialog, and no config request follows.
        System.setProperty("privaza.baseUrlService", harness.backend.baseUrl() + "service/missing.php");

        SplashActivity splash = harness.start(SplashActivity.class);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.base_url_failure), shadowOf(dialog).getMessage().toString());
        assertEquals(0, harness.backend.received(BackendStandIn.CONFIG_PATH).size());
    }

    @Test
    public void noNetworkGivesTheErrorLayout() throws Exception {
        harness = AppHarness.launch();
        ConnectivityManager connectivity = (ConnectivityManager) harness.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network sends the splash screen down its no-internet path without
        // contacting the backend.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        SplashActivity splash = harness.start(SplashActivity.class);

        assertEquals(View.VISIBLE, splash.findViewById(R.id.error_Splash).getVisibility());
        assertEquals(splash.getString(R.string.check_internet),
                ((TextView) splash.findViewById(R.id.error_screen_description)).getText().toString());
        assertEquals(0, harness.backend.received(BackendStandIn.CONFIG_PATH).size());
    }
}
