/*
 * Checks the share and rate actions under Robolectric. The fifth tab's share and rate rows each
 * start an intent that the test reads back rather than launches. Opening the About Us feature
 * screen raises a rate prompt, whose positive button opens the store page. Once its checkbox is
 * ticked, the prompt must not come back when the screen is opened again.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.normevo.store183.view.SlidingTabLayout;
import privaza.android.baselib.util.ApiHelper;

/** Share and rate: the More tab's Share app and Rate us rows, and the rate prompt of the feature screens. */
@RunWith(RobolectricTestRunner.class)
public class ShareRateTest {

    /**
     * Expected store page URL; it ends the shared text and is the data of the Rate us view intent.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.normevo.store183";

    private AppHarness harness;

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void shareAppSharesTheShopsMessageWithTheStoreLinkAndRateUsOpensTheStorePage() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);
        ((ViewGroup) ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(4).performClick();
        harness.settle();

        menu.findViewById(R.id.layout_share_app).performClick();
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, so the SEND intent is read from the chooser's
        // EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Check out this app for our latest collection and offers.\n\n" + STORE_PAGE,
                share.getStringExtra(Intent.EXTRA_TEXT));

        menu.findViewById(R.id.layout_rate_us).performClick();
        Intent rate = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getDataString());
    }

    @Test
    public void theRatePromptOpensTheStorePageAndStaysAwayOnceToldNotToShowAgain() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuContainerActivity feature = openAboutUs();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(feature.getString(R.string.rate_our_app), shadowOf(prompt).getTitle().toString());
        ((CheckBox) prompt.findViewById(R.id.checkbox)).setChecked(true);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        harness.settle();
        assertFalse(prompt.isShowing());
        assertEquals(STORE_PAGE, shadowOf(feature).getNextStartedActivity().getDataString());

        openAboutUs();
        // Identity check: the latest dialog is still the first prompt, so opening the screen again
        // created no new dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == prompt);
    }

    private MainMenuContainerActivity openAboutUs() {
        // The screen gets its feature through the "feature_details" extra, which holds the JSON
        // that ApiHelper returns for id "1835".
        Intent intent = new Intent(harness.context, MainMenuContainerActivity.class)
                .putExtra("feature_details", ApiHelper.getInstance(harness.context).getFeatureJson("1835"));
        return harness.start(MainMenuContainerActivity.class, intent);
    }
}
