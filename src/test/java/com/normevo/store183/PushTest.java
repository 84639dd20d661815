/*
 * Delivers push messages through the app's GCM receive path and checks the notifications that
 * result. It covers their title and text, where a tap leads with and without the app running, the
 * notification setting turned off, and the CALL and SHARE actions together with the call
 * permission. push broadcasts the message and picks GCMIntentService out of the started services.
 * It then runs that service until it stops itself and reads the notification by id. tap sends the
 * content intent, builds the HandleNotificationActivity it starts and returns the screen that
 * activity starts next.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import com.normevo.store183.activities.HandleNotificationActivity;
import com.normevo.store183.activities.SplashActivity;
import com.normevo.store183.background.GCMIntentService;

/** Push notifications: a push message shown as a notification, its tap and its CALL and SHARE buttons. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private AppHarness harness;

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void aPushIsShownAsANotificationWhoseTapOpensTheMainMenuOnTheFeatureItNames() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        harness.start(MainMenuTypeThree.class);
        // The running menu's controller is kept so the tap's intent can be delivered to this same
        // activity.
        ActivityController<? extends Activity> menu = harness.controller;

        Notification notification = push(new Intent().putExtra("title", "Sale").putExtra("message", "Shoes are 20% off")
                .putExtra("app_feature_id", "1832").putExtra("notification_id", "77"), 77);
        // The notification title is the app name, and the push's own title goes before its message
        // on a separate line.
        assertEquals(harness.context.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sale\nShoes are 20% off", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent next = tap(notification.contentIntent);
        assertEquals(MainMenuTypeThree.class.getName(), next.getComponent().getClassName());
        // Feature 1832 is the tab at position 1, so the menu switches there on the new intent.
        menu.newIntent(next);
        harness.settle();
        assertEquals(1, ((ViewPager) menu.get().findViewById(R.id.mainViewpager)).getCurrentItem());
    }

    @Test
    public void aPushTappedWhileTheAppIsNotRunningStartsItFromTheSplash() throws Exception {
        harness = AppHarness.behindCheck("shopify");

        Notification notification = push(new Intent().putExtra("message", "New arrivals").putExtra("app_feature_id", "1832")
                .putExtra("notification_id", "78"), 78);

        // With no menu running, the tap goes to SplashActivity instead of the main menu.
        assertEquals(SplashActivity.class.getName(), tap(notification.contentIntent).getComponent().getClassName());
    }

    @Test
    public void pushesSwitchedOffInTheSettingsShowNoNotification() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        // The notification flag is false in the package preferences, and id -1 below skips the
        // notification lookup.
        harness.context.getSharedPreferences(harness.context.getPackageName(), 0).edit().putBoolean("notification", false).commit();

        push(new Intent().putExtra("message", "New arrivals").putExtra("notification_id", "79"), -1);

        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void theCallButtonAsksForTheCallPermissionThenDialsThePushsNumberAndTheShareButtonSharesItsText() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        Notification notification = push(new Intent().putExtra("message", "Call us for the sale").putExtra("notification_id", "80")
                .putExtra("actions", "+15550100183").putExtra("share", "Shoes are 20% off at Store 183"), 80);
        // The actions extra carries the number and share the text; together they give two buttons,
        // CALL first.
        assertEquals(2, notification.actions.length);
        assertEquals("CALL", notification.actions[0].title.toString());
        assertEquals("SHARE", notification.actions[1].title.toString());

        // Without CALL_PHONE, the first press opens the app's details settings; after the grant,
        // the second press opens the dialer with the number.
        notification.actions[0].actionIntent.send();
        harness.settle();
        Intent settings = shadowOf(harness.context).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.normevo.store183", settings.getDataString());
        shadowOf(harness.context).grantPermissions(Manifest.permission.CALL_PHONE);
        notification.actions[0].actionIntent.send();
        harness.settle();
        Intent dial = shadowOf(harness.context).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+15550100183", dial.getDataString());

        // SHARE starts a send intent whose text is the push's share extra.
        notification.actions[1].actionIntent.send();
        harness.settle();
        Intent share = shadowOf(harness.context).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Shoes are 20% off at Store 183", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Delivers a push message as GCM does (the RECEIVE broadcast), runs the service the receiver
     * starts until it stops itself, and returns the notification shown under the id (null for -1).
     */
    private Notification push(Intent message, int id) throws Exception {
        // The RECEIVE action and the app's own package direct the broadcast to the app's GCM
        // receiver.
        harness.context.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(harness.context.getPackageName()));
        harness.settle();
        Intent started = shadowOf(harness.context).getNextStartedService();
        // Skips other services started earlier, so only GCMIntentService's intent is run.
        while (started != null && !started.getComponent().getClassName().equals(GCMIntentService.class.getName())) {
            started = shadowOf(harness.context).getNextStartedService();
        }
        // Runs the service on the intent the receiver started, with flags 0 and start id 1.
        ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
        // Polls every 20 ms for up to 10 seconds, since the service stops itself asynchronously;
        // the assertion after fails if it never did.
        long end = System.currentTimeMillis() + 10000;
        while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // A negative id returns null for callers that expect no notification.
        return id < 0 ? null : shadowOf(notifications()).getNotification(id);
    }

    /** Taps a notification: its intent opens HandleNotificationActivity, which returns the screen it starts. */
    private Intent tap(PendingIntent content) throws Exception {
        content.send();
        Intent opened = shadowOf(harness.context).getNextStartedActivity();
        assertEquals(HandleNotificationActivity.class.getName(), opened.getComponent().getClassName());
        HandleNotificationActivity handler = Robolectric.buildActivity(HandleNotificationActivity.class, opened).create().get();
        // The handler finishes during onCreate, after it has started the next screen.
        assertTrue(handler.isFinishing());
        return shadowOf(handler).getNextStartedActivity();
    }

    private NotificationManager notifications() {
        return (NotificationManager) harness.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
