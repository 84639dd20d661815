/*
 * Covers the Contact us screen under the shopify setup, and how screens release their service
 * binding. The first test goes from the More tab to the Contact us row and waits on the main
 * looper for the delayed request. It then checks the address and phone texts, and the permission
 * request and grant that come before the call intent. The second test starts each of two screens
 * bound to the service, reports the service as disconnected and closes the screen. It then counts
 * the unbindings.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.normevo.store183.activities.ContactUsActivity;
import com.normevo.store183.activities.SearchProductActivity;
import com.normevo.store183.services.ShopifyService;
import com.normevo.store183.view.SlidingTabLayout;

/** Contact us: the More tab's Contact us row, the shop's address and phone, and the call row. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    private AppHarness harness;

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void contactUsShowsTheShopsAddressAndPhoneAndTheCallRowCallsTheShopOnceAllowed() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);
        ((ViewGroup) ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(4).performClick();
        harness.settle();
        menu.findViewById(R.id.layout_contact_us).performClick();
        ContactUsActivity contact = harness.start(ContactUsActivity.class, shadowOf(menu).getNextStartedActivity());
        // The screen asks for the details three seconds after it binds to the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        harness.settle();

        assertTrue(AppHarness.texts(contact).contains(
                "183 Market Street, \nSpringfield, \nOregon, \nUnited States, \nPin - 97477"));
        assertTrue(AppHarness.texts(contact).contains("+1 555 0100 183"));

        contact.findViewById(R.id.layout_contact_number).performClick();
        // The call row first asks for CALL_PHONE; Robolectric records that request as a started
        // permission activity.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(contact).getNextStartedActivity().getAction());
        // Granting request code 1 starts the call to the shop's number, with its spaces kept in
        // the tel: URI.
        contact.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+1 555 0100 183", call.getDataString());
    }

    @Test
    public void aScreenWhoseServiceDiedUnbindsItOnceWhenClosed() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        for (Class<? extends Activity> screen : List.of(ContactUsActivity.class, SearchProductActivity.class)) {
            harness.start(screen);
            // Copied before the disconnects, so the check below compares against the list as it
            // was.
            List<ServiceConnection> bound = new ArrayList<>(shadowOf(harness.context).getBoundServiceConnections());
            for (ServiceConnection connection : bound) {
                // Every binding is told the service disconnected, and the screen must not unbind
                // in response.
                connection.onServiceDisconnected(new ComponentName(harness.context, ShopifyService.class));
            }
            // The bindings stay, so the system reconnects them once the service is back.
            assertEquals(bound, shadowOf(harness.context).getBoundServiceConnections());
            // Closes the screen through its controller, which brings the unbinding counted at the
            // end.
            harness.controller.pause().stop().destroy();
        }
        // Each screen's binding is unbound once, when it closes.
        assertEquals(2, shadowOf(harness.context).getUnboundServiceConnections().size());
    }
}
