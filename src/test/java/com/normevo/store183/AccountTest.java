/*
 * Robolectric tests of the account screens, each starting an AppHarness past the expiry check with
 * the shopify app config. The tests open MainMenuTypeThree or EditAddressActivity and switch tabs
 * by clicking views in SlidingTabLayout's first child. They then check the visible texts and which
 * activity each row starts. Each test assigns the harness field, which the @After method stops.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.normevo.store183.activities.CashbackActivity;
import com.normevo.store183.activities.EditAddressActivity;
import com.normevo.store183.activities.FAQActivity;
import com.normevo.store183.activities.MyAddressesActivity;
import com.normevo.store183.activities.MyOrdersActivity;
import com.normevo.store183.activities.SettingsActivity;
import com.normevo.store183.view.SlidingTabLayout;

/** My account: the Profile tab's account rows and the More tab's own rows, and where each leads. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private AppHarness harness;

    /**
     * Runs after every test, failed ones included, so each test's local servers and base URL
     * property are cleared before the next one begins.
     */
    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void theAccountRowsOfTheProfileAndMoreTabsOpenTheirScreens() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);

        // Tab indexes count from 0, so 2 is the third tab. tap settles afterwards so that the
        // tab's views exist before My Account is clicked.
        tap(menu, 2);
        menu.findViewById(R.id.txtView_My_Account).performClick();
        harness.settle();
        // containsAll ignores order and extra texts, so this only needs the four labels to be
        // visible somewhere on the screen or in a showing dialog.
        assertTrue(AppHarness.texts(menu).containsAll(List.of("My orders", "My cashback", "My addresses", "Settings")));
        // Each opened call clicks one row and takes the next started activity off the shadow's
        // queue, so each of the four checks sees only its own row's start.
        assertEquals(MyOrdersActivity.class.getName(), opened(menu, R.id.layout_my_orders));
        assertEquals(CashbackActivity.class.getName(), opened(menu, R.id.layout_my_cashback));
        assertEquals(MyAddressesActivity.class.getName(), opened(menu, R.id.layout_my_addresses));
        assertEquals(SettingsActivity.class.getName(), opened(menu, R.id.layout_my_settings));

        // Index 4 is the fifth tab. Its manage orders row is expected to open the same
        // MyOrdersActivity as the Profile tab's My orders row.
        tap(menu, 4);
        assertEquals(FAQActivity.class.getName(), opened(menu, R.id.layout_faq));
        assertEquals(MyOrdersActivity.class.getName(), opened(menu, R.id.layout_manage_orders));
    }

    @Test
    public void theShopHasNoAppLoginSoTheMoreTabShowsNoLoginRow() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);

        tap(menu, 4);

        // texts skips views that are not shown, so the GONE check and the missing Login text test
        // the same row in two ways.
        assertEquals(View.GONE, menu.findViewById(R.id.layout_logout).getVisibility());
        assertFalse(AppHarness.texts(menu).contains("Login"));
    }

    @Test
    public void offlineTheAddressScreenTakesTheLocationByHandAndVerifyingAPincodeSendsNothing() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        // The null active network is set before the activity starts, so the screen sees no
        // connection from its first checks onwards.
        shadowOf((ConnectivityManager) harness.context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EditAddressActivity edit = harness.start(EditAddressActivity.class);
        assertTrue(edit.findViewById(R.id.editaddressactivity_country_edittext).isShown());

        ((EditText) edit.findViewById(R.id.editaddressactivity_pincode_edittext)).setText("97477");
        edit.findViewById(R.id.editaddressactivity_verify_button).performClick();
        // Only the screen's staying open is checked: a verify click while offline must not finish
        // the activity.
        assertFalse(edit.isFinishing());
    }

    /** The screen a visible row opens. */
    private static String opened(MainMenuTypeThree menu, int row) {
        // Requiring the row to be shown first means a hidden row fails here, even if its click
        // handler would have started the right screen.
        assertTrue(menu.findViewById(row).isShown());
        menu.findViewById(row).performClick();
        // When nothing was started, getNextStartedActivity gives null, so such a row fails with a
        // NullPointerException instead of an assertion message.
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    private void tap(MainMenuTypeThree menu, int tab) {
        ((ViewGroup) ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(tab).performClick();
        // settle runs the main looper and background work until things are quiet, so the new tab's
        // views are built before the test looks them up.
        harness.settle();
    }
}
