/*
 * Exercises the More tab of MainMenuTypeThree: its Info and More lists, filled from the store's
 * pages and policies. A row opens MainActivityContainer with the entry's HTML in a web view, and
 * an SSL error shows a screen that offers only going back. Offline, the responses kept in shared
 * preferences still fill the lists; once they are removed, the lists, their headings and their
 * spinners are hidden. moreTab starts the menu and taps tab 4, the fifth, while open taps a row,
 * checks its container_id and starts the screen the row asked for.
 */
package com.normevo.store183;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.normevo.store183.activities.MainActivityContainer;
import com.normevo.store183.view.SlidingTabLayout;

/** Pages and policies: the More tab's Info and More lists, each entry opening its text. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private AppHarness harness;

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void theMoreTabListsTheShopsPagesAndPoliciesAndAPageOpensWithItsText() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = moreTab();

        // Pages fill the Info list, and policies fill the More list.
        assertEquals(List.of("About us", "Shipping"), rows(menu, R.id.more_info_LinearLayout));
        assertEquals(List.of("Refund policy", "Privacy policy"), rows(menu, R.id.more_LinearLayout));

        // Row 1 of the Info list is Shipping, and its HTML reaches the web view with its tags
        // intact.
        MainActivityContainer page = open(menu, R.id.more_info_LinearLayout, 1);
        assertEquals("Shipping", page.getTitle().toString());
        assertTrue(shownText(page).contains("<p>Orders ship within two working days.</p>"));
    }

    @Test
    public void aPolicyOpensWithItsBodyTextWholeAndAnUntrustedCertificateOffersOnlyGoingBack() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        MainMenuTypeThree menu = moreTab();

        MainActivityContainer policy = open(menu, R.id.more_LinearLayout, 1);

        assertEquals("Privacy policy", policy.getTitle().toString());
        // The body is checked whole, so the percent sign and the # reference must come through the
        // data load unaltered.
        assertTrue(shownText(policy).contains("We use your details only to fulfil your orders. 100% of card details stay with the payment provider: see #payments."));

        WebView web = (WebView) policy.findViewById(R.id.more_page_webview);
        // The SSL hook is called by hand on the web view's client, since the page is loaded from
        // data and no real certificate is checked.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler(), new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://example.com/"));
        harness.settle();
        List<String> shown = AppHarness.texts(policy);
        assertTrue(shown.containsAll(List.of("The security certificate of this site is not trusted.", "Back to safety")));
        // Without Proceed, the only way out of the untrusted certificate is back.
        assertFalse(shown.contains("Proceed"));
    }

    @Test
    public void withTheStoreUnreachableThePagesKeptFromTheLastVisitStillShowAndWithoutThemTheListsHide() throws Exception {
        harness = AppHarness.behindCheck("shopify");
        // The first visit, online, fills the lists and keeps the responses; only then is the store
        // stopped.
        moreTab();
        harness.store.stop();

        // A second menu, offline, must show the same rows from the kept responses.
        MainMenuTypeThree offline = moreTab();
        assertEquals(List.of("About us", "Shipping"), rows(offline, R.id.more_info_LinearLayout));
        assertEquals(List.of("Refund policy", "Privacy policy"), rows(offline, R.id.more_LinearLayout));

        // PAGE_RESPONSE and POLICIES_RESPONSE are the preference keys the lists are restored from;
        // with both gone there is nothing to show.
        harness.context.getSharedPreferences(harness.context.getPackageName(), 0).edit()
                .remove("PAGE_RESPONSE").remove("POLICIES_RESPONSE").commit();
        MainMenuTypeThree empty = moreTab();
        // Headings, lists and progress bars must all be GONE, not just empty, so no spinner is
        // left showing.
        for (int id : new int[]{R.id.txtview_info, R.id.more_info_LinearLayout, R.id.more_info_progressBar,
                R.id.txtview_more, R.id.more_LinearLayout, R.id.more_progressBar}) {
            assertEquals(View.GONE, empty.findViewById(id).getVisibility());
        }
    }

    private MainMenuTypeThree moreTab() {
        MainMenuTypeThree menu = harness.start(MainMenuTypeThree.class);
        ((ViewGroup) ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(4).performClick();
        harness.settle();
        return menu;
    }

    /** The titles of a list's rows, the list being shown. */
    private static List<String> rows(MainMenuTypeThree menu, int list) {
        ViewGroup rows = (ViewGroup) menu.findViewById(list);
        // Asserting the list is shown first stops a hidden list with rows from passing.
        assertTrue(rows.isShown());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.more_list_item_TextView)).getText().toString());
        }
        return titles;
    }

    /** Taps a row and starts the screen it opens. */
    private MainActivityContainer open(MainMenuTypeThree menu, int list, int row) throws Exception {
        ((ViewGroup) menu.findViewById(list)).getChildAt(row).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // Pages and policies alike open container 3.
        assertEquals("3", new JSONObject(next.getStringExtra("feature_details")).getString("container_id"));
        return harness.start(MainActivityContainer.class, next);
    }

    /** What the page's web view was given to show. */
    private static String shownText(MainActivityContainer page) {
        WebView web = (WebView) page.findViewById(R.id.more_page_webview);
        assertTrue(web.isShown());
        // Robolectric's shadow keeps the data of the last loadDataWithBaseURL call, the HTML
        // handed to the web view.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }
}
