package com.normevo.store183;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.normevo.store183.callbacks.AppServiceBridge;
import com.normevo.store183.services.AlternativeServiceTask;
import com.normevo.store183.services.ShopifyService;
import privaza.android.baselib.util.ApiHelper;
import privaza.android.baselib.util.BaseUrlTask;
import standin.BackendStandIn;
import standin.ShopifyStandIn;
import standin.ZepoStandIn;

/**
 * Runs the app in Robolectric against the stand-in servers, doing the host's part: the stand-ins
 * (backend, Shopify store, Zepo) on this machine, the base-URL service pointed at the backend,
 * ShopifyService created for the screens' binds, the main looper and the background work run
 * until the screen settles. Use inside a Robolectric test and stop() it afterwards.
 */
public final class AppHarness {

    public final BackendStandIn backend;
    public final ShopifyStandIn store;
    public final ZepoStandIn zepo;
    public final Application context;
    /** The controller of the activity start() started last. */
    public ActivityController<? extends Activity> controller;
    private ShopifyService service;

    private AppHarness() throws Exception {
        // Runs first so the helpers cleared here are rebuilt with this test's application rather
        // than the last test's.
        resetSingletons();
        context = RuntimeEnvironment.getApplication();
        backend = BackendStandIn.start();
        store = ShopifyStandIn.start();
        zepo = ZepoStandIn.start();
        // The backend's URL is only known once it has started. stop() clears this property, so
        // each harness points it at its own backend.
        System.setProperty("privaza.baseUrlService", backend.serviceUrl());
    }

    /** The stand-ins running and nothing stored: a launch meets the backend's expiry check. */
    public static AppHarness launch() throws Exception {
        return new AppHarness();
    }

    /**
     * Begins behind the expiry check: stores what a launch keeps from a good app-config answer
     * (the stand-in's app config for platform "shopify" or "zepo"), as SplashActivity would have.
     */
    public static AppHarness behindCheck(String platform) throws Exception {
        AppHarness harness = new AppHarness();
        // Any platform other than "zepo" gets the Shopify store's config.
        harness.storeConfig("zepo".equals(platform)
                ? harness.backend.zepoAppConfig(harness.zepo.baseUrl())
                : harness.backend.appConfig(harness.store.baseUrl()));
        return harness;
    }

    /** The base URL (BaseUrlTask), the app config (SplashActivity.handleConfigJson) and the analytics answer (message 41). */
    private void storeConfig(String config) throws Exception {
        // Waits at most 10 seconds; get() throws a TimeoutException rather than letting the test
        // hang.
        new BaseUrlTask(context, context.getString(R.string.app_id), context.getString(R.string.api_version))
                .execute().get(10, TimeUnit.SECONDS);
        // AsyncTask delivers its result on the main looper, so the looper is idled for that result
        // to run before the config is read.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject json = new JSONObject(config);
        ApiHelper api = ApiHelper.getInstance(context);
        // mac_id is saved only when the config carries one.
        if (json.has("mac_id")) {
            api.saveMacId(json.getString("mac_id"));
        }
        // commit() writes synchronously, so the reads that follow see this config.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.review_client_details), config).commit();
        api.resetConfig();
        AppServiceBridge bridge = AppServiceBridge.getInstance(context);
        bridge.loadReviewDetails();
        // run() is called here, on the test thread, rather than handed to an executor.
        new AlternativeServiceTask(null, context, bridge.buildAppInfo()).run();
    }

    /** Starts the activity (created, started, resumed and visible) and settles. */
    public <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(context, activity));
    }

    public <T extends Activity> T start(Class<T> activity, Intent intent) {
        // Created and registered once per harness; every later screen that binds gets this same
        // instance.
        if (service == null) {
            service = Robolectric.setupService(ShopifyService.class);
            shadowOf(context).setComponentNameAndServiceForBindService(
                    new ComponentName(context, ShopifyService.class), service.onBind(new Intent(context, ShopifyService.class)));
        }
        ActivityController<T> started = Robolectric.buildActivity(activity, intent).setup().visible();
        // Replaced on each start, so it always holds the latest screen.
        controller = started;
        settle();
        return started.get();
    }

    /**
     * Runs the main looper (its clock moving with real time) until neither it nor the background
     * threads (AsyncTask pool, the app's threads, Picasso) have had work for half a second; 15
     * seconds at most.
     */
    public void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // If the work never goes quiet, the loop gives up after 15 seconds without failing; the
        // assertions that follow then decide.
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        // It takes 20 quiet rounds of 25 ms each, about half a second. One busy round resets the
        // count to 0.
        while (quiet < 20 && System.currentTimeMillis() < end) {
            // Checked before idling, so a round that finds queued work counts as busy even though
            // idleFor runs it.
            boolean busy = !main.isIdle() || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || threadsAtWork();
            // The looper clock moves 25 ms per round, matching the sleep, so delayed posts fall
            // due at about real-time pace.
            main.idleFor(Duration.ofMillis(25));
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller and stops settling.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The app's own threads (new Thread: "Thread-n") and Picasso's loading an image. */
    private static boolean threadsAtWork() {
        // Every live thread is seen, so any thread with a default "Thread-n" name counts as work,
        // whoever started it.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            // && binds tighter than ||, so the exclusion applies only to Picasso's names. Its
            // long-lived idle, dispatcher, stats and reference-queue threads would otherwise keep
            // settle busy forever.
            if (name.matches("Thread-\\d+") || name.startsWith("Picasso-")
                    && !name.matches("Picasso-(Idle|Dispatcher|Stats|refQueue)")) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the visible views of the activity and of a dialog showing over it, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        // Only the most recent dialog is checked. Its texts come after the activity's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or fully clipped view is skipped together with all its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the rest are trimmed, so whitespace never decides a
            // match.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** stop(), after checking that the app reported no caught error to the backend stand-in. */
    public void stopWithoutCaughtErrors() {
        try {
            org.junit.Assert.assertEquals("caught errors reported", "[]", backend.received("exception").toString());
        } finally {
            stop();
        }
    }

    public void stop() {
        System.clearProperty("privaza.baseUrlService");
        backend.stop();
        store.stop();
        zepo.stop();
    }

    /**
     * The app's process-wide helpers keep the first context they are given; Robolectric gives each
     * test a new application, so they start again.
     */
    private static void resetSingletons() throws Exception {
        // Class.forName throws if any of these classes is absent, and then the harness is never
        // built.
        String[] names = {"privaza.android.baselib.util.ApiHelper", "privaza.android.baselib.util.AppState",
                "privaza.android.baselib.util.TimeAgoFormatter", "privaza.android.baselib.network.NetworkHelper",
                "privaza.android.baselib.network.AnalyticsHelper", "com.normevo.store183.callbacks.AppServiceBridge",
                "ecommerce.privaza.shopify.common.Utility", "ecommerce.privaza.zepo.common.Utility",
                "com.google.android.gms.b.b", "com.google.android.gms.analytics.GoogleAnalytics",
                "com.squareup.picasso.Picasso"};
        for (String name : names) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                // Only static, non-final fields typed as the class itself or as Context are
                // cleared. Other statics keep their values.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && (field.getType() == type || field.getType() == Context.class)) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Rebuilt after the clearing, so it holds this test's application.
        ApiHelper.getInstance(RuntimeEnvironment.getApplication()).resetConfig();
        // The cart, the wish list and the categories a process holds in memory (AppState's static
        // lists) start empty.
        privaza.android.baselib.util.AppState state = privaza.android.baselib.util.AppState.getInstance(RuntimeEnvironment.getApplication());
        state.setNavItems(new ArrayList<privaza.android.baselib.model.CartItem>());
        state.setHistory(new ArrayList<privaza.android.baselib.model.WishItem>());
        state.getPendingClicks().clear();
        // These statics of the screen are set back to their starting values: false, "", false.
        MainMenuTypeThree.hasMenuPosition = false;
        MainMenuTypeThree.featureId = "";
        MainMenuTypeThree.isNavigating = false;
        // A crash handler a screen installed belongs to the last test's app: none is left in place.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
