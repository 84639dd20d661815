/*
 * Checks how feature screens built from the app config look and behave. It covers an info feature
 * with its name and contact elements, and a gallery whose tapped image opens full screen and
 * shares its caption with the image URL. It also covers a gallery moved into the first four
 * features so that it becomes a main tab, and a feature opened again replacing its earlier
 * fragment. Each test builds an AppHarness through behindCheck and opens MainMenuContainerActivity
 * with the feature JSON that ApiHelper holds for an app feature id. The harness is settled before
 * views are asserted, and stop() in the @After releases it.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.normevo.store183.view.SlidingTabLayout;
import privaza.android.baselib.util.ApiHelper;
import privaza.android.contacts.FullImageActivity;

/** A feature module: the About Us and Gallery features of the app config, in the feature screen and as a main tab. */
@RunWith(RobolectricTestRunner.class)
public class FeatureTabTest {

    /**
     * Assigned at the start of every test rather than in an initializer, so stop() depends on each
     * test setting it first.
     */
    private AppHarness harness;

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    @Config(qualifiers = "w411dp-h900dp")
    public void theAboutUsFeatureShowsItsNameAndElements() throws Exception {
        harness = AppHarness.behindCheck("shopify");

        // Feature id 1835 is the one the assertions below expect to render as About Us.
        MainMenuContainerActivity screen = open("1835");

        // The page header is checked on its own because containsAll below ignores order and would
        // also accept "About Us" found elsewhere.
        assertEquals("About Us", ((TextView) screen.findViewById(R.id.feature_page_name)).getText().toString());
        // containsAll lets the labels and values appear in any order and among other texts on the
        // screen.
        assertTrue(AppHarness.texts(screen).containsAll(List.of("About Us", "About", "Store 183 sells home and kitchen goods.",
                "Phone", "+1 555 0183", "Email", "hello@store183.example", "Hours", "Mon-Fri: 9:00-18:00", "Sat: 10:00-14:00")));
    }

    @Test
    public void theGalleryShowsItsImagesAndATappedImageOpensFullScreenWithItsCaptionAndShare() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuContainerActivity screen = open("1836");
        assertTrue(AppHarness.texts(screen).contains("Our store"));
        // Only shown image views with a click listener are counted, so the three are the gallery's
        // tappable images.
        List<ImageView> images = images(screen.findViewById(R.id.main_frame_container));
        assertEquals(3, images.size());

        // Tapping index 1 must open the full-screen pager at page 1, so the tapped position
        // travels in the intent.
        images.get(1).performClick();
        // Robolectric only records started intents, so the recorded one is taken from the shadow
        // and started through the harness.
        FullImageActivity full = harness.start(FullImageActivity.class, shadowOf(screen).getNextStartedActivity());

        assertEquals(1, ((ViewPager) full.findViewById(R.id.ui_full_image_pager)).getCurrentItem());
        assertTrue(AppHarness.texts(full).contains("Our store"));
        full.findViewById(R.id.ui_full_image_share_textView).performClick();
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does, so the
        // text is read from the inner one.
        Intent share = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the caption, a newline, then the image path resolved against the
        // store's base URL.
        assertEquals("Our store\n" + harness.store.baseUrl() + "images/2a9d8f.png", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aGalleryAmongTheFirstFourFeaturesIsAMainTabShowingItsImages() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        SharedPreferences prefs = harness.context.getSharedPreferences(harness.context.getPackageName(), 0);
        String key = harness.context.getString(R.string.review_client_details);
        // The app config is JSON in the package's shared preferences under the
        // review_client_details key, edited here before any screen reads it.
        JSONObject config = new JSONObject(prefs.getString(key, ""));
        JSONArray features = config.getJSONObject("app").getJSONArray("features_json");
        // put(index) overwrites, so the element at 3 is saved before position 5 is copied over it.
        Object cart = features.get(3);
        // Swaps features 3 and 5, so the feature the assertions expect to be the gallery moves
        // into the first four, which become the main tabs.
        features.put(3, features.get(5)).put(5, cart);
        // commit() writes synchronously, so the menu started next reads the swapped order.
        prefs.edit().putString(key, config.toString()).commit();

        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);
        ((ViewGroup) ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(3).performClick();
        harness.settle();

        assertTrue(AppHarness.texts(menu).contains("Gallery"));
        // The gallery's three images are now found under the main pager instead of a container
        // screen.
        assertEquals(3, images(menu.findViewById(R.id.mainViewpager)).size());
    }

    @Test
    public void aFeatureOpenedAgainReplacesItsEarlierScreen() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuContainerActivity screen = open("1835");
        // Opens the gallery on top of About Us, then About Us again; the second About Us must
        // replace the first rather than stack.
        screen.showFeature(new JSONObject(ApiHelper.getInstance(harness.context).getFeatureJson("1836")));
        screen.showFeature(new JSONObject(ApiHelper.getInstance(harness.context).getFeatureJson("1835")));
        harness.settle();
        // Fragment tags are the feature names, so the list shows both the order and that only one
        // About Us remains, now last.
        assertEquals(List.of("Our store", "About Us"), screen.getFragmentManager().getFragments().stream().map(f -> f.getTag()).toList());
        assertTrue(AppHarness.texts(screen).contains("Store 183 sells home and kitchen goods."));
    }

    /**
     * Builds the intent the feature screen expects: the feature's JSON string under
     * feature_details, looked up by app feature id.
     */
    private MainMenuContainerActivity open(String appFeatureId) {
        Intent intent = new Intent(harness.context, MainMenuContainerActivity.class)
                .putExtra("feature_details", ApiHelper.getInstance(harness.context).getFeatureJson(appFeatureId));
        return harness.start(MainMenuContainerActivity.class, intent);
    }

    /** The shown image views under a view. */
    private static List<ImageView> images(View view) {
        List<ImageView> images = new ArrayList<>();
        // A matching view is collected and not searched further; any other ViewGroup is searched
        // depth first, so images come back in layout order.
        if (view instanceof ImageView && view.isShown() && view.hasOnClickListeners()) {
            images.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                images.addAll(images(((ViewGroup) view).getChildAt(i)));
            }
        }
        return images;
    }
}
